/*
 * Lets the user publish a post with a title, a body and up to three pictures. Tapping one of the
 * three image views stores its slot in the static now_img and opens a chooser. A gallery result, a
 * crop result or a what-0 message on handler_ui then shows a bitmap in that slot and keeps its
 * encoded string in str_pic1, str_pic2 or str_pic3. The publish button checks both text fields,
 * and handle_fb posts everything on a background thread, returning the outcome to the main thread
 * through cwjHandler.
 */
package com.cmcc.attendance.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.camera.cameraActivity;
import com.quatavo.R;
import com.quarara.tools.Base64Util;
import com.quarara.tools.Chuli;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class fbActivity extends Activity {
	
	/**
	 * Request codes matched in onActivityResult; CAMERA_REQUEST_CODE and CARMER_REQUEST_CODE are
	 * both 1, so a result started with CARMER_REQUEST_CODE lands in the CAMERA_REQUEST_CODE
	 * branch.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESULT_REQUEST_CODE = 2;
	private static final String IMAGE_FILE_NAME = "faceImage.jpg";
	Bitmap bmp_upload_headimg;
	/**
	 * Public static so code outside this activity can post to it; onDestroy sets it to null, so it
	 * holds no handler once the activity is gone.
	 */
	public static Handler handler_ui;

	private static int CARMER_REQUEST_CODE = 1;
	public static String pz_url;
	/**
	 * Slot 1, 2 or 3 that was last tapped; static, so it is shared across instances, and null
	 * until some slot is tapped.
	 */
	public static Integer now_img;
	Bitmap bmp_take;
    Bitmap bmp_zoom;
      /**
       * Encoded image per slot, where an empty string means no picture; onCreate sets all three to
       * empty so handle_fb can call equals on them.
       */
      String str_pic1,str_pic2,str_pic3;
    
	ImageView btn_back,img1,img2,img3;
	EditText ed_title,ed_info;
    Button btn_fb;
    Button btn_fbsp;
    TextView text_time,text_ys,text_zd;
    /**
     * Chooser entries: index 0 opens the gallery and index 1 the camera screen, matching the
     * switch in showDialog.
     */
    private String[] items = new String[] { "选择本地图片", "拍照" };
    ProgressDialog pg;

    
	@Override
	public void onStart() {
		super.onStart();


		


	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fbtz);
		ed_title=(EditText)findViewById(R.id.fbsp_ed_title);
		ed_info=(EditText)findViewById(R.id.fbsp_ed_info);
		 btn_back=(ImageView)findViewById(R.id.fbsp_btn_back);
		 btn_back.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					fbActivity.this.finish();
				}
			});
		 
		 img1=(ImageView)findViewById(R.id.fbsp_img1);
			img1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					now_img=1;
					showDialog();
				}
			});
			
			 img2=(ImageView)findViewById(R.id.fbsp_img2);
				img2.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						now_img=2;
						showDialog();
					}
				});
				
				 img3=(ImageView)findViewById(R.id.fbsp_img3);
					img3.setOnClickListener(new View.OnClickListener() {
						public void onClick(View arg0) {
							now_img=3;
							showDialog();
						}
					});
		

		
		
		 btn_fb=(Button)findViewById(R.id.fbsp_btn_fb);
		 btn_fb.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					// Only the two text fields are required; pictures are optional, so a post with
					// no images still goes through.
					if(ed_title.getText().toString().equals("")||ed_info.getText().toString().equals("")){
						new AlertDialog.Builder(fbActivity.this)
						.setTitle("提示")
						.setMessage("请选择并填写完整资料再发布！")
						.setNegativeButton("确定", null)
						.show();
					}
					else{
					handle_fb();
					}
				}
			});
		 
	
		
		// Created in onCreate on the main thread, so handleMessage can touch the views directly.
		handler_ui = new Handler() {

			public void handleMessage(Message msg) {

				if (!Thread.currentThread().isInterrupted()) {

					switch (msg.what) {

					case 0:

						 BitmapFactory.Options opts = new BitmapFactory.Options();
				            opts.inSampleSize = 1; //图片大小为原比例，图片质量为100%
				             // Reads the full-size file at the root of external storage, and
				             // inSampleSize 1 keeps every pixel.
				             bmp_take = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()
				            		+ "/zbjfb.jpg",  opts); 
							  Log.v("图片路径：", Environment.getExternalStorageDirectory()
				            			+ "/zbjfb.jpg");
				           bmp_zoom= Chuli.zoomBMP(bmp_take, 320, 530);
				            
				            // The original is freed once the 320x530 scaled copy exists; it must
				            // not be drawn or encoded after this.
				            bmp_take.recycle();
				    bmp_zoom=Chuli.convert(bmp_zoom,bmp_zoom.getWidth(),bmp_zoom.getHeight());

						// Only the slot equal to now_img gets the picture; any other value leaves
						// all three slots unchanged.
						if(now_img==1){
							img1.setImageBitmap(bmp_zoom);
							  str_pic1=Chuli.bmptoString(bmp_zoom);
						}
						if(now_img==2){
							img2.setImageBitmap(bmp_zoom);
							str_pic2=Chuli.bmptoString(bmp_zoom);
						}
						if(now_img==3){
							img3.setImageBitmap(bmp_zoom);
							str_pic3=Chuli.bmptoString(bmp_zoom);
						}
						break;
					

					}
				}
				super.handleMessage(msg);
			}
		};
		
		  str_pic1="";
		str_pic2="";
		str_pic3="";
		
		

	}
	
	
	
	public void handle_fb() {
		// Indeterminate and cancelable; both result runnables dismiss it.
		pg=ProgressDialog.show(this, "", "正在发布...", true, true);
		Thread t3 = new Thread() {
			public void run() {
				try {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					// Joins the non-empty slots with leading commas: slot 1 "A", slot 2 empty,
					// slot 3 "C" gives ",A,C", trimmed below to "A,C".
					String imgs="";
					if (!str_pic1.equals("")) {
						imgs = imgs + "," + str_pic1;
					}
					if (!str_pic2.equals("")) {
						imgs = imgs + "," + str_pic2;
					}
					if (!str_pic3.equals("")) {
						imgs = imgs + "," + str_pic3;
					}
					// With no pictures imgs is empty, so substring(0, 1) throws; the catch prints
					// it and the empty string is sent as is.
					try {
						// 去掉开头多余的逗号
						if (imgs.substring(0, 1).indexOf(",") != -1) {
							imgs = imgs.substring(1, imgs.length());
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					// All pictures travel in this single parameter as one comma-joined string.
					params.add(new BasicNameValuePair("imgDataList[]",
							imgs));
					params.add(new BasicNameValuePair("title",
							ed_title.getText().toString()));
					params.add(new BasicNameValuePair("body",
							ed_info.getText().toString()));
					params.add(new BasicNameValuePair("city",
							sgsqFragement.now_city));
			

					// Blocking network call, which is why this runs on a thread rather than in the
					// click handler.
					String b = Chuli.postData(Chuli.yuming+
							"?action=savePost", params);

					Log.v("发布返回", "k:" + b);

				

					JSONObject jsonObjs = new JSONObject(b);
					 // A status of "0" counts as success. Any other value goes to the failure
					 // path, as does a missing key or a non-JSON reply.
					 if(jsonObjs.getString("status").equals("0")){
						// Posted to cwjHandler so the dismissal and dialog run on the main thread
						// rather than on t3.
						cwjHandler.post(mUpdateResults_success);
						}else{
							cwjHandler.post(mUpdateResults_fail);
						}
					}
					
				 catch (Exception e) {
					e.printStackTrace();
					// Network, parsing or missing-field errors all end in the same failure dialog.
					cwjHandler.post(mUpdateResults_fail);

				}
			}
		};
		t3.start();
	}
	
	
	/**
	 * Created during field initialisation on the main thread, so runnables posted from t3 run
	 * there.
	 */
	final Handler cwjHandler = new Handler();
	final Runnable mUpdateResults_success = new Runnable() {
		public void run() {
			// Dismisses the progress dialog, then finishes the activity only after the user
			// confirms.
			pg.dismiss();
			new AlertDialog.Builder(fbActivity.this)
			.setTitle("提示")
			.setMessage("发布成功！")
			.setNegativeButton("确定",
					new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog,
						int which){
				   fbActivity.this.finish();
				}
			}).show();
		
		}
	};
	
	/**
	 * Leaves the activity open with the entered text intact, so the user can publish again.
	 */
	final Runnable mUpdateResults_fail = new Runnable() {
		public void run() {
			pg.dismiss();
			new AlertDialog.Builder(fbActivity.this)
			.setTitle("提示")
			.setMessage("发布失败！")
			.setNegativeButton("确定",
					null).show();
		
		}
	};
	
	
	

	/**
	 * 显示选择对话框
	 */
	private void showDialog() {

		new AlertDialog.Builder(this)
				.setTitle("设置头像")
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							Intent intentFromGallery = new Intent();
							// 设置文件类型
							intentFromGallery.setType("image/*");
							intentFromGallery
									.setAction(Intent.ACTION_GET_CONTENT);
							// The chosen image returns to onActivityResult under
							// IMAGE_REQUEST_CODE.
							startActivityForResult(intentFromGallery,
									IMAGE_REQUEST_CODE);
							break;
						case 1:
							// Started without a request code, so nothing comes back through
							// onActivityResult; a picture from that screen can reach this activity
							// only through handler_ui.
							Intent it = new Intent(fbActivity.this, cameraActivity.class);
							startActivity(it);
							break;
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 结果码为成功时

		if (resultCode == RESULT_OK) {

			// Every branch below picks its slot from now_img, so without a tapped slot the result
			// is dropped.
			if (now_img == null) {
				return;
			}
			switch (requestCode) {
			case IMAGE_REQUEST_CODE:


				Bitmap photo;
				Uri uri = data.getData();
				ContentResolver cr = this.getContentResolver();
				try {
					// The stream is closed in finally even if decoding throws.
					InputStream in = cr.openInputStream(uri);
					try {
						photo = BitmapFactory.decodeStream(in);
					} finally {
						Chuli.closeQuietly(in);
					}
					// decodeStream returns null for data it cannot decode; breaking out leaves the
					// slot unchanged.
					if (photo == null) {
						break;
					}
					photo=Chuli.zoomBMP(photo, 320, 530);
					photo=Chuli.convert(photo, photo.getWidth(), photo.getHeight());
					
					if(now_img==1){
					    // This branch encodes with Base64Util.bitmapToBase64, while the camera and
					    // crop paths use Chuli.bmptoString.
					    str_pic1=Base64Util.bitmapToBase64(photo);
					}
					if(now_img==2){
					    str_pic2=Base64Util.bitmapToBase64(photo);
					}
					if(now_img==3){
					    str_pic3=Base64Util.bitmapToBase64(photo);
					}
				
					Drawable drawable = new BitmapDrawable(photo);
					
					if(now_img==1){
						img1.setImageDrawable(drawable);
					}
					if(now_img==2){
						img2.setImageDrawable(drawable);
					}
					if(now_img==3){
						img3.setImageDrawable(drawable);
					}
				
				
					
				} catch (FileNotFoundException e) {
					// The URI could not be opened; the slot keeps its previous picture and string.
					e.printStackTrace();
				}

				break;

			case CAMERA_REQUEST_CODE:

				 // Same steps as case 0 of handler_ui: decode the root file, scale to 320x530,
				 // free the original, then fill the slot.
				 BitmapFactory.Options opts = new BitmapFactory.Options();
		            opts.inSampleSize = 1; //图片大小为原比例，图片质量为100%
		             bmp_take = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()
		            		+ "/zbjfb.jpg",  opts); 
					  Log.v("图片路径：", Environment.getExternalStorageDirectory()
		            			+ "/zbjfb.jpg");
		           bmp_zoom= Chuli.zoomBMP(bmp_take, 320, 530);
		            
		            bmp_take.recycle();
		    bmp_zoom=Chuli.convert(bmp_zoom,bmp_zoom.getWidth(),bmp_zoom.getHeight());

		if(now_img==1){
			img1.setImageBitmap(bmp_zoom);
			  str_pic1=Chuli.bmptoString(bmp_zoom);
		}
		if(now_img==2){
			img2.setImageBitmap(bmp_zoom);
			str_pic2=Chuli.bmptoString(bmp_zoom);
		}
		if(now_img==3){
			img3.setImageBitmap(bmp_zoom);
			str_pic3=Chuli.bmptoString(bmp_zoom);
		}

				break;

			case RESULT_REQUEST_CODE:
				// Without an intent there are no extras to read, so the slot is left as it was.
				if (data != null) {
					getImageToView(data);
				}
				break;

			}

		}
	}
	
	
	

	/**
	 * 通知系统去剪切图片
	 */
	public void startPhotoZoom(Uri uri) {

		// Sets only the URI and image type; a result returns under RESULT_REQUEST_CODE and is
		// handled by getImageToView.
		Intent intent = new Intent();

		intent.setDataAndType(uri, "image/*");

		// 发送裁剪信号
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}



	/**
	 * 获取到裁剪好的图片
	 */
	private void getImageToView(Intent data) {
		// Expects the bitmap under the "data" extra; unlike the other paths it is not scaled or
		// converted before encoding.
		Bundle extras = data.getExtras();
		// 如果裁剪之后有数据

		if (extras != null) {
			// 获取数据，并转成Bitmap类型
			Bitmap photo = extras.getParcelable("data");
			// 上传服务器时，将图片转成字符串
			
			if(now_img==1){
				
			str_pic1=Chuli.bmptoString(photo);
			}
			if(now_img==2){
				 str_pic2=Chuli.bmptoString(photo);
			}
			if(now_img==3){
				 str_pic3=Chuli.bmptoString(photo);
			}

			// 将Bitmap设置到头像控件
			Drawable drawable = new BitmapDrawable(photo);
			
			if(now_img==1){
				img1.setImageDrawable(drawable);
			}
			if(now_img==2){
				img2.setImageDrawable(drawable);
			}
			if(now_img==3){
				img3.setImageDrawable(drawable);
			}

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the static reference so messages can no longer reach this destroyed activity's
		// views.
		handler_ui = null;
	}

	/**
	 * Handles configuration changes only by passing them to the superclass.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
	}

	/**
	 * State used only by startCarmer to name and locate the capture file.
	 */
	private String filedirName = "sencondIDCard";
	private String picFileName = "";
	private File picFile = null;
	Uri imgUri = null;

	/**
	 * Creates the folder if missing and asks the camera app to write the photo to zbjfb.jpg.jpg
	 * inside it; the result returns under request code 1.
	 */
	private void startCarmer() {
		File dir = new File(Environment.getExternalStorageDirectory(),
				"zhubaojiePZ");
		if (!dir.exists())
			dir.mkdirs();
		SimpleDateFormat imageDateFormat = new SimpleDateFormat(
				"yyyyMMddHHmmss");
		Date date = new Date();
		// 生成文件名称
		picFileName ="zbjfb.jpg.jpg";
		picFile = new File(dir, picFileName);
		Uri u = Uri.fromFile(picFile);

		Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 照片旋转成类似用户使用的方向
		camera.putExtra("orientation", 0);
		// 指定照片存储位置
		camera.putExtra(MediaStore.EXTRA_OUTPUT, u);
		startActivityForResult(camera, CARMER_REQUEST_CODE);
	}
	
	

	

	

	/**
	 * Copies the stream into memory in 1024-byte chunks until read returns -1, and returns the
	 * bytes.
	 */
	public byte[] readStream(InputStream inStream) throws Exception {
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();
		// Closes both streams, including the one the caller passed in, so the caller must not read
		// it afterwards.
		outStream.close();
		inStream.close();
		return data;
	}
	


}
