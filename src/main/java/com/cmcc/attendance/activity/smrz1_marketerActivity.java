/*
 * An activity collects a name, a text number from ed_sfz, and four images keyed "sfz1", "sfz2",
 * "sfz3" and "yyzz", then hands them to smrz2_marketerActivity. Tapping an image area sets
 * now_pictype to that key and opens a chooser for the gallery or the camera. onActivityResult then
 * decodes the picked or captured picture, compresses it through Chuli and saves it as a PNG in the
 * app's internal files directory. It stores the file's path in the matching now_ field and shows
 * the image as that area's background. The Next button checks that all six values are non-empty
 * and copies them, along with the static province, city and district, into static fields of the
 * next activity before starting it.
 */
package com.cmcc.attendance.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quatavo.R;
import com.quarara.tools.Chuli;
import com.quarara.tools.getPhotoFromPhotoAlbum;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class smrz1_marketerActivity extends Activity {
	//一些配置
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int RESULT_REQUEST_CODE = 2;
    //照片的存储目录
    private static final String ALBUM_PATH= android.os.Environment.getExternalStorageDirectory()+"/";
    private static final String IMAGE_FILE_NAME = "headimg.png";
    /**
     * Folder where toCamera asks the camera app to write the photo. onActivityResult reads the
     * photo back from this folder using camera_photo_name.
     */
    private String camera_path = Environment.getExternalStorageDirectory().toString() + "/Photo_LJ/";
    /**
     * The order must match the switch in showDialog: index 0 opens the gallery and index 1 opens
     * the camera.
     */
    private String[] items = new String[] { "选择本地图片", "拍照" };
    /**
     * Set by toCamera just before the camera is launched, and kept in the saved state so the
     * captured file can still be found if the activity is recreated meanwhile.
     */
    private String camera_photo_name;
    /**
     * Points at the most recently created instance, assigned in onCreate.
     */
    public static smrz1_marketerActivity instance;
    private Uri imageUri;
	private File tempFile = null;
	Button btn_next;
	ImageView btn_return;
	EditText ed_name,ed_sfz;
	/**
	 * Saved file paths for the four images plus the key of the image being chosen. An empty string
	 * means not chosen yet, and the Next check relies on that.
	 */
	String now_sfz1="",now_sfz2="",now_sfz3="",now_yyzz="",now_pictype="";
	LinearLayout lpic1,lpic2,lpic3,lpic4;
	RelativeLayout img_sfz1,img_sfz2,img_sfz3,img_yyzz;
	public static String province,city,district;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.smrz1_marketer);
		instance = this;
		// Restores the two values written in onSaveInstanceState. Without them, a result arriving
		// after recreation could not find the camera file, and no key would match, so nothing
		// would be saved.
		if (savedInstanceState != null) {
			camera_photo_name = savedInstanceState.getString("camera_photo_name");
			now_pictype = savedInstanceState.getString("now_pictype", "");
		}
		
		ed_name=(EditText)findViewById(R.id.ed_name);
		ed_sfz=(EditText)findViewById(R.id.ed_sfz);
		
		lpic1=(LinearLayout)findViewById(R.id.lpic1);
		lpic2=(LinearLayout)findViewById(R.id.lpic2);
		lpic3=(LinearLayout)findViewById(R.id.lpic3);
		lpic4=(LinearLayout)findViewById(R.id.lpic4);
		
		img_sfz1=(RelativeLayout)findViewById(R.id.r_sfz1);
		img_sfz1.setOnClickListener(new Button.OnClickListener(){//创建监听
			  public void onClick(View v){
				  now_pictype="sfz1";
				  showDialog();
			  }
			});
		img_sfz2=(RelativeLayout)findViewById(R.id.r_sfz2);
		img_sfz2.setOnClickListener(new Button.OnClickListener(){//创建监听
			  public void onClick(View v){
				  now_pictype="sfz2";
				  showDialog();
			  }
			});
		img_sfz3=(RelativeLayout)findViewById(R.id.r_sfz3);
		img_sfz3.setOnClickListener(new Button.OnClickListener(){//创建监听
			  public void onClick(View v){
				  now_pictype="sfz3";
				  showDialog();
			  }
			});
		img_yyzz=(RelativeLayout)findViewById(R.id.r_yyzz);
		img_yyzz.setOnClickListener(new Button.OnClickListener(){//创建监听
			  public void onClick(View v){
				  now_pictype="yyzz";
				  showDialog();
			  }
			});
		

		btn_next=(Button)this.findViewById(R.id.btn_next);
		btn_next.setOnClickListener(new Button.OnClickListener(){//创建监听
			public void onClick(View v) {
				// Trimmed text fields and all four image paths must be non-empty. If any is empty,
				// a notice is shown and nothing is passed on.
				if(ed_name.getText().toString().trim().equals("") || ed_sfz.getText().toString().trim().equals("") || now_sfz1.equals("") || now_sfz2.equals("") || now_sfz3.equals("") || now_yyzz.equals("")){
					new AlertDialog.Builder(smrz1_marketerActivity.this,R.style.dialog).setTitle("提示")
					.setMessage("请输入完整信息！").
					setNegativeButton("确定", null).show();
					return;
				}	
				// Values reach the next screen through its static fields rather than through
				// Intent extras, so they must be set before startActivity.
				smrz2_marketerActivity.fullname=ed_name.getText().toString().trim();
				smrz2_marketerActivity.sfz=ed_sfz.getText().toString().trim();
				smrz2_marketerActivity.pic_sfz1=now_sfz1;
				smrz2_marketerActivity.pic_sfz2=now_sfz2;
				smrz2_marketerActivity.pic_sfz3=now_sfz3;
				smrz2_marketerActivity.pic_yyzz=now_yyzz;
				smrz2_marketerActivity.province=smrz1_marketerActivity.province;
				smrz2_marketerActivity.city=smrz1_marketerActivity.city;
				smrz2_marketerActivity.district=smrz1_marketerActivity.district;
				Intent intent = new Intent(smrz1_marketerActivity.this, smrz2_marketerActivity.class);
				startActivity(intent);
			}
		});
		
		btn_return=(ImageView)this.findViewById(R.id.btn_return);
		btn_return.setOnClickListener(new Button.OnClickListener(){//创建监听
			public void onClick(View v) {
				finish();
			}
		});
		
	}	
	
    /**
     * Saves the pending photo name and image key so that onCreate can restore them if the activity
     * is recreated while the gallery or camera is in front.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("camera_photo_name", camera_photo_name);
        outState.putString("now_pictype", now_pictype);
    }

    /**
     * Shows the two-item chooser. The caller must have set now_pictype first, because
     * onActivityResult uses it to decide which image slot receives the result.
     */
    private void showDialog() {
        new AlertDialog.Builder(this,R.style.dialog)
                .setTitle("选择图片")
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                Intent intentFromGallery = new Intent();
                                intentFromGallery.setType("image/*"); // 设置文件类型
                                intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
                                startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
                                break;
                            case 1:                         	
                                toCamera();
                                break;
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }
        
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled gallery pick or camera capture returns here, so the code never reads a null
        // Intent or a photo file that was not written.
        if (resultCode == RESULT_CANCELED) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        switch (requestCode) {
            case IMAGE_REQUEST_CODE: {
            	// The content Uri is turned into a file path with a helper chosen by API level,
            	// and the file is then opened as a file Uri.
            	Uri imgCur = data.getData();
    			//不同系统版本获取图片真实路径的方式不同
    			String newPath="";
    			if(Build.VERSION.SDK_INT>19){
    				newPath =getPhotoFromPhotoAlbum.getRealPathFromUriAboveApi19(this,imgCur);
               } 
               else{
            	   newPath = Chuli.getFilePath_below19(this, imgCur);
               }           	    		
              
    			Bitmap bm=null;
    			try {
    				 InputStream is = getContentResolver().openInputStream(Uri.fromFile(new File(newPath)));
    				 try {
    					 bm = BitmapFactory.decodeStream(is);
    				 } finally {
    					 Chuli.closeQuietly(is);
    				 }
    			} catch (FileNotFoundException e) {
    				e.printStackTrace();
    			}  
                
    			// A file that cannot be opened or decoded leaves every field unchanged.
    			if (bm == null) {
    				break;
    			}
    			// Only the block whose key equals now_pictype runs. If saving fails, that slot's
    			// path is cleared and the break leaves the switch, so the image is neither
    			// recorded nor displayed.
    			if(now_pictype.equals("sfz1")){
    				bm=Chuli.compressScale(bm); 
    				try {
    	            	saveDocument(bm,"sfz1.png");
    	            } catch (Exception e) {
    	            	Log.v("保存图片出错", "1");
    	            	e.printStackTrace();
    	            	now_sfz1="";
    	            	break;
    	            }
    				// The path is recorded only when saving succeeds.
    				now_sfz1=new File(getFilesDir(),"sfz1.png").getAbsolutePath();
                    img_sfz1.setBackground(new BitmapDrawable(bm)); 
                    lpic1.setVisibility(View.INVISIBLE);
                }
                // Same steps as the "sfz1" block, but for slot "sfz2".
                if(now_pictype.equals("sfz2")){
                	bm=Chuli.compressScale(bm); 
    				try {
    	            	saveDocument(bm,"sfz2.png");
    	            } catch (Exception e) {
    	            	Log.v("保存图片出错", "1");
    	            	e.printStackTrace();
    	            	now_sfz2="";
    	            	break;
    	            }
    				now_sfz2=new File(getFilesDir(),"sfz2.png").getAbsolutePath();
                    img_sfz2.setBackground(new BitmapDrawable(bm)); 
                    lpic2.setVisibility(View.INVISIBLE);
                }
                // Same steps as the "sfz1" block, but for slot "sfz3".
                if(now_pictype.equals("sfz3")){
                	bm=Chuli.compressScale(bm); 
    				try {
    	            	saveDocument(bm,"sfz3.png");
    	            } catch (Exception e) {
    	            	Log.v("保存图片出错", "1");
    	            	e.printStackTrace();
    	            	now_sfz3="";
    	            	break;
    	            }
    				now_sfz3=new File(getFilesDir(),"sfz3.png").getAbsolutePath();
                    img_sfz3.setBackground(new BitmapDrawable(bm)); 
                    lpic3.setVisibility(View.INVISIBLE);
                }
                // Same steps as the "sfz1" block, but for slot "yyzz", whose placeholder is lpic4.
                if(now_pictype.equals("yyzz")){
                	bm=Chuli.compressScale(bm); 
    				try {
    	            	saveDocument(bm,"yyzz.png");
    	            } catch (Exception e) {
    	            	Log.v("保存图片出错", "1");
    	            	e.printStackTrace();
    	            	now_yyzz="";
    	            	break;
    	            }
    				now_yyzz=new File(getFilesDir(),"yyzz.png").getAbsolutePath();
                    img_yyzz.setBackground(new BitmapDrawable(bm)); 
                    lpic4.setVisibility(View.INVISIBLE);
                }
                break;
            }
            case CAMERA_REQUEST_CODE: {              
            	// Reads the full-size photo that the camera app wrote to the file named in
            	// toCamera. It is compressed once here, before the key checks, unlike the gallery
            	// case, which compresses inside each block.
            	String files=camera_path+"/"+camera_photo_name;
            	Bitmap bm=Chuli.compressImageFromFile(files);
            	bm=Chuli.compressScale(bm);
                if(now_pictype.equals("sfz1")){               
            		try {
    	            	saveDocument(bm,"sfz1.png");
    	            } catch (Exception e) {
    	            	Log.v("保存图片出错", "1");
    	            	e.printStackTrace();
    	            	now_sfz1="";
    	            	break;
    	            }
    	            now_sfz1=new File(getFilesDir(),"sfz1.png").getAbsolutePath();
                    img_sfz1.setBackground(new BitmapDrawable(bm)); 
                    lpic1.setVisibility(View.INVISIBLE);
                }
                if(now_pictype.equals("sfz2")){               
            		try {
    	            	saveDocument(bm,"sfz2.png");
    	            } catch (Exception e) {
    	            	Log.v("保存图片出错", "1");
    	            	e.printStackTrace();
    	            	now_sfz2="";
    	            	break;
    	            }
    	            now_sfz2=new File(getFilesDir(),"sfz2.png").getAbsolutePath();
                    img_sfz2.setBackground(new BitmapDrawable(bm)); 
                    lpic2.setVisibility(View.INVISIBLE);
                }
                if(now_pictype.equals("sfz3")){               
            		try {
    	            	saveDocument(bm,"sfz3.png");
    	            } catch (Exception e) {
    	            	Log.v("保存图片出错", "1");
    	            	e.printStackTrace();
    	            	now_sfz3="";
    	            	break;
    	            }
    	            now_sfz3=new File(getFilesDir(),"sfz3.png").getAbsolutePath();
                    img_sfz3.setBackground(new BitmapDrawable(bm)); 
                    lpic3.setVisibility(View.INVISIBLE);
                }
                if(now_pictype.equals("yyzz")){               
            		try {
    	            	saveDocument(bm,"yyzz.png");
    	            } catch (Exception e) {
    	            	Log.v("保存图片出错", "1");
    	            	e.printStackTrace();
    	            	now_yyzz="";
    	            	break;
    	            }
    	            now_yyzz=new File(getFilesDir(),"yyzz.png").getAbsolutePath();
                    img_yyzz.setBackground(new BitmapDrawable(bm)); 
                    lpic4.setVisibility(View.INVISIBLE);
                }
                break;
            }
            // Saves the bitmap from the result's extras as a fixed file name and leaves the four
            // image slots and the fields untouched.
            case RESULT_REQUEST_CODE: {
            	Log.v("当前图片URI", "3:");
                if (data != null) {
                    getImageToView(data);
                }
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
 
    /**
     * Reads the Parcelable under "data" as a Bitmap. A save failure is only printed, and a missing
     * extras Bundle skips the save.
     */
    private void getImageToView(Intent data) {
        Bundle extras = data.getExtras();
        
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            
            try {
            	saveFile(photo,IMAGE_FILE_NAME);
            } catch (Exception e) {
            	e.printStackTrace();
            }
        }
    }
    
    /**
     * Creates only the last folder level, because it calls mkdir rather than mkdirs. It then
     * writes the bitmap as PNG, where the quality value 100 has no effect since PNG is lossless. A
     * file with the same name is overwritten.
     */
    public void saveFile(Bitmap bm, String fileName) throws IOException {
        File dirFile = new File(ALBUM_PATH);
        if(!dirFile.exists()){
            dirFile.mkdir();
        }
        File myCaptureFile = new File(ALBUM_PATH + fileName);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
        bos.flush();
        bos.close();
    }

    /**
     * Writes to the app's internal files directory under a fixed name, so choosing the same slot
     * again overwrites the earlier file. The finally block closes the stream even when compress or
     * flush throws, and the IOException still reaches the caller, which then clears that slot's
     * path.
     */
    private void saveDocument(Bitmap bm, String fileName) throws IOException {
        File docFile = new File(getFilesDir(), fileName);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(docFile));
        try {
            bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
        } finally {
            bos.close();
        }
    }
 
    /**
     * Creates the whole folder path if it is missing. It then names the photo after the current
     * time in milliseconds plus ".jpg", so each capture gets a new file, and asks the camera to
     * write the photo directly into that file.
     */
    private void toCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File cameraDir = new File(camera_path);
        if (!cameraDir.exists()) {
            cameraDir.mkdirs();
        }
        camera_photo_name = String.valueOf(System.currentTimeMillis()) + ".jpg";
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraDir, camera_photo_name)));
        startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }
    
    /**
     * Sends a Message whose what field is flag to the static handler of tab4_areaFragement. Any
     * exception from the call, including a null handler, is printed and not rethrown.
     */
    private void sendMsg(int flag) {
		Message msg = new Message();
		msg.what = flag;
		try {
			tab4_areaFragement.handler_ui.sendMessage(msg);
		} catch (Exception e) {			
			e.printStackTrace();
		}
	}
    
}
