/*
 * Collects a "求" (want) or "售" (sell) listing from a form, posts it to the server, and then
 * uploads the pictures the user chose. Pressing the submit button runs handle_submit on a worker
 * thread, which sends the form as a GET request and parses the JSON reply. On success, cwjHandler
 * posts mUpdateResults_success, which starts handle_postPic; that method compresses each chosen
 * picture, saves it locally, and sends each one through upload. Picture paths live in the static
 * BaseActivity2.now_pics_chosed list. handler_ui redraws the picture grid from that list, and the
 * list is cleared when a post completes or the activity is destroyed.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.quatavo.R;
import com.quarara.tools.Chuli;
import com.quarara.tools.FileUtils;
import com.kj.MyGridView;
import com.kj.PictureAdapter;
import com.lorlevan.MyAdapter;
import com.lorlevan.lorlevanActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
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
public class fqsx_nolxfsActivity extends Activity {

	/**
	 * Read only once, in onCreate, to fill text_type, so it must be assigned before the activity
	 * starts.
	 */
	public static String title;
	public static TextView text_type;	
	ImageView btn_return;
	private EditText ed_title,ed_sj,ed_qq,ed_wx,ed_nr,ed_time;
	LinearLayout l_type;
	/**
	 * Not set in this class; handle_submit sends it unchanged as the TypeId parameter.
	 */
	public static String now_typeid;//当前发布信息的类型ID
	ToggleButton btn_zd;
	Spinner mSpinner;
	EditText ed_jyfs;
	/**
	 * Spinner position from 0 to 4, written by the item listener and read by handle_submit to
	 * build jyfs.
	 */
	Integer now_jyfs_chose_i;//当前交易方式
	Button btn_ljxd;
	/**
	 * Static, so it always holds the handler of the most recently created instance; sending it a
	 * message with what 9394 rebuilds the picture grid.
	 */
	public static Handler handler_ui;
	String SAVE_KEY;
	MyGridView listpic;
	FileUtils f_c;
	ImageView imgchose,jsrchose;
	RadioButton rbtn1,rbtn2;
	ImageView btn_nz;//拍照按钮
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// These are shared static lists, so clearing them here means the next instance starts with
		// no pictures selected.
		MyAdapter.mSelectedImage.clear();
		BaseActivity2.now_pics_chosed.clear();
		youpai_picpath.clear();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fqsx_nolxfs);
		f_c=new FileUtils(this);
		ed_jyfs=(EditText) findViewById(R.id.fqsx_ed_jyfs);
		// Stays hidden until the spinner selects position 0 (cash amount) or position 4 ("我想要"
		// text).
		ed_jyfs.setVisibility(View.INVISIBLE);
		mSpinner = (Spinner) findViewById(R.id.fqsx_spinner1);
		String[] mItems = { "现金交易", "请吃饭", "看电影", "喝咖啡", "我想要"};
		ArrayAdapter<String> _Adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, mItems);
		mSpinner.setPrompt("请选择交易方式");
		mSpinner.setAdapter(_Adapter);
		mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					now_jyfs_chose_i=position;
					if(position==0){
						ed_jyfs.setHint("请输入现金金额");
						ed_jyfs.setVisibility(View.VISIBLE);
					}else if(position==4){
						//我想要
						ed_jyfs.setHint("请输入我想要的事情");
						ed_jyfs.setVisibility(View.VISIBLE);
					}else{
						ed_jyfs.setVisibility(View.INVISIBLE);
					}
				}
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		rbtn1=(RadioButton) findViewById(R.id.fqsx_rbtn1);
		rbtn2=(RadioButton) findViewById(R.id.fqsx_rbtn2);
		ed_title=(EditText) findViewById(R.id.fqsx_ed_title);
		ed_sj=(EditText) findViewById(R.id.fqsx_ed_sj);
		ed_qq=(EditText) findViewById(R.id.fqsx_ed_qq);
		ed_wx=(EditText) findViewById(R.id.fqsx_ed_wx);
		ed_nr=(EditText) findViewById(R.id.fqsx_ed_nr);
		text_type=(TextView) findViewById(R.id.fqsx_text_type);
		text_type.setText(fqsx_nolxfsActivity.title);
		l_type=(LinearLayout) findViewById(R.id.fqsx_l_type);
		btn_return=(ImageView) findViewById(R.id.fqsx_btn_return);
		btn_return.setOnClickListener(new View.OnClickListener (){
			@Override
			public void onClick(View v) {
				finish();
			}});
		btn_zd=(ToggleButton) findViewById(R.id.fqsx_btn_zd);
		btn_ljxd=(Button) findViewById(R.id.fqsx_btn_ljxd);
		btn_ljxd.setOnClickListener(new View.OnClickListener (){
			public void onClick(View v){
				// Only the title and content are required; the phone, QQ, WeChat and trade-detail
				// fields may be left empty.
				if(ed_title.getText().toString().equals("")||ed_nr.getText().toString().equals("")){
					new AlertDialog.Builder(fqsx_nolxfsActivity.this)
					.setTitle("提示")
					.setMessage("请先填写选择完整资料！")
					.setNegativeButton("确定", null).show();
				}else{
				handle_submit();//发布信息
				}
			}});
		imgchose=(ImageView) findViewById(R.id.fqsx_imgchose);
		imgchose.setOnClickListener(new View.OnClickListener (){
			public void onClick(View v){
				// Tells lorlevanActivity which screen opened it.
				lorlevanActivity.come="fqsxActivity";
				Intent it=new Intent(fqsx_nolxfsActivity.this,lorlevanActivity.class);
				startActivity(it);
			}
		});
		
		handler_ui = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (!Thread.currentThread().isInterrupted()) {
					switch (msg.what) {
					case 9394:
							// The grid is rebuilt from the full list each time, with labels k0,
							// k1, and so on, so three chosen pictures yield k0, k1 and k2.
							String [] titles = new String[BaseActivity2.now_pics_chosed.size()];
							String [] imagePaths = new String[BaseActivity2.now_pics_chosed.size()];
							for(int i=0;i<BaseActivity2.now_pics_chosed.size();i++){
								imagePaths[i]=BaseActivity2.now_pics_chosed.get(i);
								titles[i]="k"+i;
							}
							// listpic is assigned only here, so it stays null until the first 9394
							// message arrives.
							listpic = (MyGridView)findViewById(R.id.fqsx_listpic);
					        PictureAdapter adapter = new PictureAdapter(titles, imagePaths, fqsx_nolxfsActivity.this);
					        listpic.setAdapter(adapter);				        
						break;
					}
				}
				super.handleMessage(msg);
			}
		};
		// Makes "求" the default, matching the fallback value in handle_submit.
		rbtn1.setChecked(true);
	}
	 /**
	  * Deletes a file, or deletes a directory tree depth-first; a path that does not exist is
	  * ignored.
	  */
	 public void deleteFile(File file) {    
	        if (file.exists()) {    
	            if (file.isFile()) {    
	                file.delete();    
	            } else if (file.isDirectory()) {    
	                File files[] = file.listFiles();    
	                // Children are removed first because a directory can only be deleted once it
	                // is empty.
	                for (int i = 0; i < files.length; i++) {    
	                    this.deleteFile(files[i]);    
	                }    
	            }    
	            file.delete();    
	        }    
	    } 
	    /**
	     * Writes the bitmap as a JPEG at quality 100 under the external-storage folder
	     * mlmo/yasuopic, overwriting any file with the same name.
	     */
	    public void saveFile(Bitmap bm, String fileName) throws IOException {
	        //保存图片(压缩版图片)这里保存后就可以拿去用了
	        File dirFile = new File(Environment.getExternalStorageDirectory() + "/mlmo/yasuopic/");
	        if(!dirFile.exists()){
	            // mkdir creates only the last directory, so the mlmo parent must already exist.
	            dirFile.mkdir();
	        }
	        File myCaptureFile = new File(Environment.getExternalStorageDirectory() + "//mlmo/yasuopic/" + fileName);
	        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
	        bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
	        bos.flush();
	        bos.close();
	    }
	String fb_msg,wz_id;
	/**
	 * Runs on a worker thread; all UI feedback goes back through cwjHandler, and fb_msg carries
	 * the text shown in the dialog.
	 */
	public void handle_postPic(final String wzid) {//上传发帖时的图片集合
			pg = ProgressDialog.show(this, "", "正在上传图片...",true,false);
			Thread t3 = new Thread() {
				public void run() {
					int i=0;
					ArrayList<String> now_pics = new ArrayList<String>();
					for( i=0;i<BaseActivity2.now_pics_chosed.size();i++){
						FileInputStream f=null;
						try {
							f=new FileInputStream(BaseActivity2.now_pics_chosed.get(i));
							BitmapFactory.Options options=new BitmapFactory.Options();
							 options.inSampleSize = 1;
							 Bitmap photo=BitmapFactory.decodeStream(new BufferedInputStream(f), null, options);
							 photo =Chuli.comp(photo);
							 // The file name comes from the index in the whole chosen list, so
							 // each run overwrites 0.jpg, 1.jpg, and so on.
							 f_c.savaBitmap(i+".jpg", photo);
							 now_pics.add( f_c.getBitmapUrl(i+".jpg"));//图片保存本地的路径赋值给数组，上传时用
									 
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							Chuli.closeQuietly(f);
						}
					}
					try {
						// Uploading stops at the first null result; pictures sent before that
						// point stay on the server.
						for(i=0;i<now_pics.size();i++){ 
							if(upload(Chuli.yuming+"/App/AppPost.aspx?action=UploadArticlePic&HouZhui=jpg&ArticleId="+wzid,now_pics.get(i))==null){
								fb_msg="图片上传失败！";
								cwjHandler.post(mUpdateResults_fail);
								return;
							}
						}
						// The success dialog reuses fb_msg from the article-post reply, not any
						// upload reply.
						cwjHandler.post(mUpdateResults_success_pic);
					} catch (Exception e) {
						e.printStackTrace();
						fb_msg="图片上传失败！";
						cwjHandler.post(mUpdateResults_fail);
					}

				}
			};
			t3.start();
	}
	/**
	 * POSTs the file's bytes as the request body and returns the response body as a string, or
	 * null if any step throws.
	 */
	private String upload(String actionUrl,String img) {
		String result="";
		HttpURLConnection con = null;
		DataOutputStream ds = null;
		FileInputStream fStream = null;
		InputStream is = null;
		try {
			URL url = new URL(actionUrl);
			con = (HttpURLConnection) url.openConnection();
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.setRequestMethod("POST");
			con.setRequestProperty("Charset", "UTF-8");
			con.setRequestProperty("Content-Type","multipart/form-data;boundary=*****");
			ds = new DataOutputStream(con.getOutputStream());
			//new一个可读取文件的Stream，具体请查阅输入输出流
			fStream = new FileInputStream(img);
			int bufferSize = 1024;
			byte[] buffer = new byte[bufferSize];
			int length = -1;
			//从文件读取数据到流
			int br=0;//传送次数统计
			// Copies the file in 1024-byte chunks, so a 2500-byte file takes three writes and br
			// ends at 3.
			while ((length = fStream.read(buffer)) != -1) {
				br++;
				//将数据写到DataOutputStream中
				ds.write(buffer, 0, length);
			}
			fStream.close();
			ds.flush();
			//下面这是获取返回Server返回的结果
			is = con.getInputStream();
			int ch;
			StringBuffer sbuf = new StringBuffer();
			while ((ch = is.read()) != -1) {
				sbuf.append((char) ch);
			}
			Log.v("上传图片返回：", sbuf.toString());
			result=sbuf.toString();
			ds.close();
			return result;
		} catch (Exception e) {
			Log.v("上传图片失败！","失败!");
			e.printStackTrace();
			try {
				// handle_postPic treats this null as a failed upload.
				return null;
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} finally {
			Chuli.closeQuietly(is);
			Chuli.closeQuietly(fStream);
			Chuli.closeQuietly(ds);
			if (con != null) {
				con.disconnect();
			}
		}
		return result;
	}
	String now_postpic = null;
	final Handler cwjHandler = new Handler();
	/**
	 * Clears every shared selection before closing, so the picker does not reopen with pictures
	 * that were already posted.
	 */
	final Runnable mUpdateResults_success_pic = new Runnable() {//上传图片成功，发出通知
		public void run() {
			pg.dismiss();
			new AlertDialog.Builder(fqsx_nolxfsActivity.this)
					.setTitle("提示").setMessage(fb_msg)
					.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							MyAdapter.mSelectedImage.clear();
							BaseActivity2.now_pics_chosed.clear();
							youpai_picpath.clear();
							try {
								listpic.setAdapter(null);
							} catch (Exception e) {
								e.printStackTrace();
							}
							finish();
						}}).show();
		}
	};
	/**
	 * Posting this starts the whole submission again, with a new progress dialog.
	 */
	final Runnable mUpdateResults_success_ly = new Runnable() {
		public void run() {
			handle_submit();
		}
	};
	/**
	 * Dismisses whichever progress dialog pg currently refers to and shows fb_msg.
	 */
	final Runnable mUpdateResults_fail = new Runnable() {
		public void run() {
			pg.dismiss();
			new AlertDialog.Builder(fqsx_nolxfsActivity.this)
					.setTitle("提示").setMessage(fb_msg)
					.setNegativeButton("确定", null).show();
		}
	};

	/**
	 * Reads the form and sends it as a GET request, with user credentials and text fields
	 * URL-encoded as UTF-8.
	 */
	public void handle_submit() {
		// This dialog can be cancelled, but the picture-upload dialog cannot.
		pg = ProgressDialog.show(this, "", "正在发布...", true,true);
		Thread t3 = new Thread() {
			public void run() {
		try {
			String isZD;
			// The toggle maps to IsTop, sending "1" when checked and "0" otherwise.
			if(btn_zd.isChecked()){
				isZD="1";
			}else{
				isZD="0";
			}
		// rbtn2 overrides the default, so "售" is sent only when the second radio button is
		// checked.
		String qs="求";
		if(rbtn1.isChecked()){
			qs="求";
		}
		if(rbtn2.isChecked()){
			qs="售";
		}
		try {
			jyfs="";
			// With position 0 and an amount of 50, jyfs becomes "现金交易(元)：50"; with position 2, it
			// becomes the item text "看电影".
			if(now_jyfs_chose_i==0){
				//现金交易
				jyfs="现金交易(元)："+ed_jyfs.getText().toString();
			}else if(now_jyfs_chose_i==4){
				//我想要
				jyfs="我想要"+ed_jyfs.getText().toString();
			}else{
				jyfs=mSpinner.getItemAtPosition(now_jyfs_chose_i).toString();
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		String response = Chuli.getHtml(Chuli.yuming+"/App/AppPost.aspx?action=AddArticle&UserId=" + BaseActivity2.now_userid+ "&LoginName=" +URLEncoder.encode(BaseActivity2. now_userloginname, "UTF-8")+ "&PassWord="+URLEncoder.encode(BaseActivity2.now_userpwd, "UTF-8")+"&Title="+URLEncoder.encode(ed_title.getText().toString(),"UTF-8")+"&IsTop="+isZD+"&SchoolId="+BaseActivity2.now_schoolid+"&TypeId="+now_typeid+"&Lx_Mobile="+URLEncoder.encode(ed_sj.getText().toString(),"UTF-8")+"&Lx_QQ="+URLEncoder.encode(ed_qq.getText().toString(),"UTF-8")+"&Lx_WeiXing="+URLEncoder.encode(ed_wx.getText().toString(),"UTF-8")+"&JiaoYiFangShi="+URLEncoder.encode(jyfs,"UTF-8")+"&Content="+URLEncoder.encode(ed_nr.getText().toString(),"UTF-8")+"&GongQiu="+qs);
		Log.v("返回：",response);
		// The first and last characters are dropped before parsing, so a body wrapped as
		// [{"State":"1"}] becomes {"State":"1"}; a reply that is too short throws and ends in the
		// failure dialog.
		response = response.substring(0, response.length() - 1);
		response = response.substring(1, response.length());
		JSONObject json = new JSONObject(response);
		String state = json.getString("State");
		// Only State "0" counts as failure; any other value is treated as success and must include
		// ArticleId.
		if(state.equals("0")){
			//发布失败
			fb_msg = json.getString("Message");
			cwjHandler.post(mUpdateResults_fail);
		}else{
			//发布成功
			fb_msg = json.getString("Message");
			// The server's article ID is kept so the pictures can be attached to this article.
			wz_id=json.getString("ArticleId");
			cwjHandler.post(mUpdateResults_success);
		}
		} catch (Exception e) {
			// Covers network, encoding, substring and JSON errors, all of which show the same
			// generic message.
			e.printStackTrace();
			fb_msg = "发布失败，请稍后重试！";
			cwjHandler.post(mUpdateResults_fail);
		}
			}
		};
		t3.start();		
	}
	/**
	 * cwjHandler is created while the activity is constructed on the main thread, so this runs on
	 * the UI thread; pg is dismissed before handle_postPic replaces it with a new dialog.
	 */
	final Runnable mUpdateResults_success = new Runnable() {//发布信息成功，发出通知，并上传图片
		public void run() {
			pg.dismiss();
			handle_postPic(wz_id);//发布信息时图片一起上传
		}
	};
	/**
	 * Shared by both background steps; each step's runnable dismisses the dialog that is current
	 * at that moment.
	 */
	ProgressDialog pg;//等待框
	private String DateTime="2015年01月01日 12:00";
	/**
	 * In the shown code this list is only cleared, alongside the other selection lists.
	 */
	ArrayList<String> youpai_picpath=new ArrayList<String>();//上传图片的路径的集合
	Boolean isYX=false;//是否有选图片（录音，照片）
	Boolean isNZ=false;//是否拍照
	String jyfs;
}
