/*
 * Collects a real name, card number and chosen pictures, then submits them as an identity check to
 * the server at Chuli.yuming. Picked picture paths live in the shared list
 * BaseActivity2.now_pics_chosed, and message 9394 on handler_ui redraws the thumbnail grid from
 * that list. The submit button starts handle_postPic on a worker thread, which compresses and
 * uploads each picture and keeps the returned PicPath in pic1. Results come back as Runnables
 * posted to cwjHandler, which dismiss the shared progress dialog pg. After a successful upload,
 * handle_submit sends the text fields with pic1 in a second request.
 */
package com.cmcc.attendance.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.quatavo.R;
import com.quarara.tools.Chuli;
import com.quarara.tools.FileUtils;
import com.kj.PictureAdapter;
import com.lorlevan.MyAdapter;
import com.lorlevan.lorlevanActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

@SuppressLint("SdCardPath")
public class renzhengActivity extends Activity {
	ImageView btn_nz,btn_return;
	Button btn_ljxd;
	String tj_msg,fb_msg;
	FileUtils f_c;
	/**
	 * Paths of the compressed copies made by handle_postPic, holding one entry per picture that
	 * decoded and saved without error, in upload order.
	 */
	ArrayList<String> now_pics;//选择了的图片
	ImageView imgchose,jsrchose;
	private String DateTime="2015年01月01日 12:00";
	
	ProgressDialog pg;
	/**
	 * Set from each successful upload's PicPath, so with several pictures each one overwrites the
	 * previous and only the last reaches handle_submit.
	 */
	String pic1,pic2,pic3;
	private EditText ed_cardnum,ed_name;
	ToggleButton btn_zd;
	Boolean isYX=false;
	Boolean isNZ=false;
	public static TextView text_type;
	public static String now_typeid;
	com.kj.MyGridView listpic;
	/**
	 * Public and static so code outside this class can send message 9394; nulled in onDestroy so
	 * that reference no longer points at a destroyed screen.
	 */
	public static Handler handler_ui;
	String SAVE_KEY,now_postpic=null;
	
	@Override
	protected void onDestroy() {
		// Clearing both shared selection lists makes the next opening of this screen, and the
		// picker adapter, start with nothing selected.
		super.onDestroy();
		handler_ui=null;
		MyAdapter.mSelectedImage.clear();
		BaseActivity2.now_pics_chosed.clear();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.renzheng);
		f_c=new FileUtils(this);
		ed_name=(EditText)findViewById(R.id.renzheng_ed_name);
		ed_cardnum=(EditText)findViewById(R.id.renzheng_ed_cardnum);
		btn_return=(ImageView)findViewById(R.id.renzheng_btn_return);
		btn_return.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		btn_ljxd=(Button)findViewById(R.id.renzheng_btn_ljxd);
		btn_ljxd.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Both fields must be non-empty before anything is uploaded; pictures are not
				// checked here.
				if(ed_name.getText().toString().equals("")||ed_cardnum.getText().toString().equals("")){
					new AlertDialog.Builder(renzhengActivity.this)
					.setTitle("提示")
					.setMessage("请先填写选择完整资料！")
					.setNegativeButton("确定",
							null).show();
				}else{
					handle_postPic();
				}
			}
			
		});
		imgchose=(ImageView)findViewById(R.id.renzheng_imgchose);
		imgchose.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Stores this screen's name in a static field of the picker before starting it.
				lorlevanActivity.come="renzhengActivity";
				Intent intent=new Intent(renzhengActivity.this,lorlevanActivity.class);
				startActivity(intent);	
			}
			
		});
		handler_ui=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if (!Thread.currentThread().isInterrupted()){
					switch(msg.what){	
					case 9394:{
						// Rebuilds the grid from scratch on each message, e.g. two picks give
						// titles "k0","k1" with their two paths.
						String titles[]=new String[BaseActivity2.now_pics_chosed.size()];
						String imagePaths[]=new String[BaseActivity2.now_pics_chosed.size()];
						for(int i=0;i<BaseActivity2.now_pics_chosed.size();i++){
		    				imagePaths[i]=BaseActivity2.now_pics_chosed.get(i);
		    				titles[i]="k"+i;
		    			}
						// listpic is only assigned here, so it stays null until the first 9394
						// message arrives.
						listpic=(com.kj.MyGridView)findViewById(R.id.renzheng_listpic);
						PictureAdapter adapter=new PictureAdapter(titles,imagePaths,renzhengActivity.this);
						listpic.setAdapter(adapter);
						
					}
					break;
					}
				}
				super.handleMessage(msg);
			}
		};
	}

	
	/**
	 * Recursive: a directory's children are deleted depth-first, then the directory itself, since
	 * a non-empty directory cannot be removed.
	 */
	public void deleteFile(File file) {  
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    this.deleteFile(files[i]);
                }
            }
            file.delete();    
        }
    }
	
	/**
	 * Writes the bitmap as a JPEG at quality 100 under mlmo/yasuopic on external storage, creating
	 * the folder first if absent.
	 */
	public void saveFile(Bitmap bm, String fileName) throws IOException {
		File dirFile = new File(Environment.getExternalStorageDirectory()+"/mlmo/yasuopic/");
		if(!dirFile.exists()){
			dirFile.mkdirs();
		}
		File myCaptureFile = new File(Environment.getExternalStorageDirectory()+"//mlmo/yasuopic/"+fileName);
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
		bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
		bos.flush();
		bos.close();
	}
	public void handle_postPic(){
    	// Indeterminate and not cancelable, so the user waits until a posted Runnable dismisses
    	// it.
    	pg = ProgressDialog.show(this, "","正在上传图片...", true,false);
    	Thread thread = new Thread(){
    		@Override
			public void run() {
				try {
					now_pics=new ArrayList<String>();
					// 压缩所选图片并保存，记录保存后的路径
    				for(int i=0;i<BaseActivity2.now_pics_chosed.size();i++){
    					// Per-picture try, so a picture that fails to open or decode is skipped
    					// and the others still go through.
    					try{
    						FileInputStream fis = new FileInputStream(BaseActivity2.now_pics_chosed.get(i));
    						BitmapFactory.Options options = new BitmapFactory.Options();  
	            			// A sample size of 1 decodes at full resolution; the size reduction is
	            			// left to Chuli.comp.
	            			options.inSampleSize = 1;
	            			Bitmap photo=BitmapFactory.decodeStream(new BufferedInputStream(fis), null, options);
	            			fis.close();
	            			photo=Chuli.comp(photo);
	            				        				
	            			// Files are named by index ("0.jpg", "1.jpg"), so each submit
	            			// overwrites the copies of the previous one.
	            			f_c.savaBitmap(i+".jpg", photo);
	            			now_pics.add(f_c.getBitmapUrl(i+".jpg"));
    					}catch(Exception ec){
    						ec.printStackTrace();
    					}
    				}
    				for(int i=0;i<now_pics.size();i++){
    					String p="";
    					p=upload(Chuli.yuming+"/App/AppPost.aspx?action=L_UploadPic&HouZhui=jpg",now_pics.get(i));
    					// 去掉返回内容首尾各一个字符
    					p=p.substring(0,p.length()-1);
    					p=p.substring(1,p.length());
						JSONObject json=new JSONObject(p);
    					// Any State other than "1" shows the server's Message and returns, so the
    					// remaining pictures are never uploaded.
    					if(json.getString("State").equals("1")){
    						pic1=json.getString("PicPath");
    					}else{
    						tj_msg=json.getString("Message");
    						cwjHandler.post(mUpdateResults_fail_pic1);
    						return;
    					}
    					
    				}
    				// When no picture could be compressed, nothing was uploaded and the failure
    				// dialog is shown instead of submitting.
    				if(now_pics.isEmpty()){
    					cwjHandler.post(mUpdateResults_fail_pic);
    				}else{
    					cwjHandler.post(mUpdateResults_pic_success);
    				}
				} catch (Exception e) {
					e.printStackTrace();
					pg.dismiss();
					cwjHandler.post(mUpdateResults_fail_pic);
				}
    		}
    	};
    	thread.start();
    }
	final Runnable mUpdateResults_test1 = new Runnable() {
		public void run() {
			pg.dismiss();
			AlertDialog.Builder builder1 = new AlertDialog.Builder(renzhengActivity.this);  
			builder1.setTitle("提示");  
			builder1.setMessage("k:"+now_pics.get(0));  
			builder1.setNegativeButton("确定", null).show();
		}  
	};
	final Runnable mUpdateResults_fail_pic1 = new Runnable() {
		public void run() {
			pg.dismiss();
			AlertDialog.Builder builder1 = new AlertDialog.Builder(renzhengActivity.this);  
			builder1.setTitle("提示");  
			builder1.setMessage(tj_msg);  
			builder1.setNegativeButton("确定", null).show();
		}  
	};
	final Runnable mUpdateResults_fail_pic = new Runnable() {
    	public void run() {
    		pg.dismiss();
			AlertDialog.Builder builder1 = new AlertDialog.Builder(renzhengActivity.this);  
			builder1.setTitle("提示");  
			builder1.setMessage("您的图片没有提交成功！");  
			builder1.setNegativeButton("确定", null).show();
    	}  
	};
	/**
	 * Chains the two phases: handle_submit runs only after every upload reported State "1".
	 */
	final Runnable mUpdateResults_pic_success = new Runnable() {
    	public void run() {
    		pg.dismiss();
    		handle_submit();
		}  
	};
    /**
     * Single-picture variant: strips every bracket rather than just the ends, and reads PicPath
     * without checking State.
     */
    public void postPic(final String picPath){
    	Thread thread = new Thread(){
    		@Override
			public void run() {
				try {
					pic1="";pic2="";pic3="";
					pic1=upload(Chuli.yuming+"/App/AppPost.aspx?action=L_UploadPic&HouZhui=jpg",picPath);
					pic1=pic1.replace("[", "");
					pic1=pic1.replace("]", "");
					JSONObject json=new JSONObject(pic1);
					pic1=json.getString("PicPath");
    				cwjHandler.post(mUpdateResults_pic_success);
				} catch (Exception e) {
					e.printStackTrace();
					cwjHandler.post(mUpdateResults_fail_pic);
				}
    		}
    	};
    	thread.start();
    }
    
    /**
     * Sends the file's raw bytes as the POST body, in 1024-byte chunks, and returns the whole
     * response decoded as UTF-8. On any exception it logs and returns "", leaving callers to fail
     * when parsing.
     */
    private String upload(String actionUrl, String img) {
		String back="";
		HttpURLConnection con = null;
		DataOutputStream dos = null;
		FileInputStream  fis = null;
		try {
			URL url = new URL(actionUrl);
			con = (HttpURLConnection) url.openConnection();
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.setRequestMethod("POST");
			con.setRequestProperty("Charset", "UTF-8");
			con.setRequestProperty("Content-Type","multipart/form-data;boundary=*****");
			dos = new DataOutputStream(con.getOutputStream());
			// 上传文件
			fis = new FileInputStream(img);
			byte[] buffer = new byte[1024];
			int count = 0;
			while ((count = fis.read(buffer)) != -1) {  
				dos.write(buffer, 0, count);
			}
			fis.close();
			
			dos.flush();

			// Reading the input stream is what actually sends the request and waits for the
			// server's reply.
			InputStream is = con.getInputStream();
			int ch;
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			while ((ch = is.read()) != -1) {
				b.write(ch);
			}
			Log.v("上传图片返回：", b.toString("UTF-8"));
			back=b.toString("UTF-8");
			dos.close();

		} catch (Exception e) {
			Log.v("上传图片失败！", "失败!");
			e.printStackTrace();
		} finally {
			Chuli.closeQuietly(fis);
			Chuli.closeQuietly(dos);
			if(con!=null) con.disconnect();
		}
		return back;
	}
    /**
     * Created while the activity is constructed on the main thread, so every Runnable posted from
     * the worker threads runs where dialogs may be shown.
     */
    final Handler cwjHandler = new Handler();
	public void handle_submit(){
    	// Unlike the upload dialog, this one may be cancelled with the back key.
    	pg = ProgressDialog.show(this, "","正在发布...", true,true);
    	Thread thread = new Thread(){
    		@Override
			public void run() {
				try {
    				// User id and the stored login name and password go in the query string; pic1
    				// is appended without encoding.
    				String getURL=Chuli.yuming+"/App/AppPost.aspx?action=L_UserRenZheng" +
    						"&UserId="+BaseActivity2.now_userid+"&LoginName="+URLEncoder.encode(BaseActivity2.now_userloginname, "UTF-8")+"&PassWord="+URLEncoder.encode(BaseActivity2.now_userpwd, "UTF-8")+
    						"&RZ_RealName="+URLEncoder.encode(ed_name.getText().toString(),"UTF-8")+"&RZ_RealCardNo="+URLEncoder.encode(ed_cardnum.getText().toString(),"UTF-8")+
    						"&RZ_Pic_CardSC="+pic1;
    				String b=Chuli.getHtml(getURL);//上传数据
    				Log.v("返回：",b);
    				// 去掉返回内容首尾各一个字符
    				b=b.substring(0,b.length()-1);
    				b=b.substring(1,b.length());
    				JSONObject json=new JSONObject(b);
    				// Only State "0" counts as failure; any other value is treated as success.
    				if(json.getString("State").equals("0")){
    					fb_msg=json.getString("Message");
    					cwjHandler.post(mUpdateResults_fail);
    				}else{
    					cwjHandler.post(mUpdateResults_success);
    				}
				} catch (Exception e) {
					e.printStackTrace();
					// Covers network errors and malformed replies with one fixed message.
					fb_msg="认证提交失败，请稍后重试！";
					cwjHandler.post(mUpdateResults_fail);
				}
    		}
    	};
    	thread.start();
    }
	final Runnable mUpdateResults_fail = new Runnable() {
    	public void run() {
    		pg.dismiss();
			AlertDialog.Builder builder1 = new AlertDialog.Builder(renzhengActivity.this);  
			builder1.setTitle("提示");  
			builder1.setMessage(fb_msg);  
			builder1.setNegativeButton("确定", null).show();
    	}  
	};
	final Runnable mUpdateResults_success = new Runnable() {
    	public void run() {
    		pg.dismiss();
			AlertDialog.Builder builder1 = new AlertDialog.Builder(renzhengActivity.this);  
			builder1.setTitle("提示");  
			builder1.setMessage("认证提交成功，请等待审核！");  
			builder1.setNegativeButton("确定", new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					// Clears the selection only after the user confirms, so the grid keeps showing
					// the pictures until then.
					MyAdapter.mSelectedImage.clear();
					BaseActivity2.now_pics_chosed.clear();
					try{
						// Wrapped in try because listpic is null if the grid was never filled.
						listpic.setAdapter(null);
					}catch(Exception ec){
						ec.printStackTrace();
					}
				}
			}).show();
    	}  
	};
}
