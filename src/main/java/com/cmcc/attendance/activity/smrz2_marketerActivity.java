/*
 * Collects a shop name and phone number, offers the districts of the province and city passed in
 * through static fields, then uploads four images and submits the certification. onCreate parses
 * the bundled address JSON into the parallel arrays items_t and items_tid and preselects the first
 * district. The next button calls postPic, whose worker thread fills now_sfz1 to now_yyzz from the
 * upload replies and posts a runnable back through cwjHandler. On success that runnable calls
 * handle_save, which posts the JSON on a second thread; a reply with code "0" opens shzActivity
 * and closes both this screen and smrz1_marketerActivity.
 */
package com.cmcc.attendance.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatavo.R;
import com.quarara.tools.Chuli;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 填写手机号、代理点名称与添加服务区域

public class smrz2_marketerActivity extends Activity {
	// 传递进来的变量
	public static String fullname;
	/**
	 * Must be assigned before this activity is created, because onCreate compares province and
	 * city against the address data. The pic_ values are local file paths handed to uploadFile,
	 * and sfz is sent as idCard.
	 */
	public static String sfz, pic_sfz1, pic_sfz2, pic_sfz3, pic_yyzz;
	public static String province, city, district;
	
	// 回退按钮
	ImageView btn_return;
	// 代理点名称EditText、手机号EditText
	EditText ed_dpmc, ed_sjh;
	/**
	 * Hold the "file" value from each upload reply. postPic resets them to "" at the start of
	 * every run, and handle_save sends them as the image URLs.
	 */
	String now_sfz1, now_sfz2, now_sfz3, now_yyzz;
	
	// 下一步按钮
	Button btn_next;
	
	/**
	 * Progress dialog shared by the upload and save steps; each success or failure runnable
	 * dismisses whichever dialog is currently assigned here.
	 */
	Dialog pg;
	
	// 服务区域、市区/县
	TextView text_fwqy, text_sqqx;
	String provincedatas; // 全国地址数据
	String now_adcode; // 所选区域编号
	/**
	 * Parallel arrays: items_t[i] is the district name shown in the picker and items_tid[i] is its
	 * "code", so one picked index yields both the label and now_adcode.
	 */
	String[] items_t, items_tid;
	
	// 跳转到区域选择服务
	LinearLayout l_fwqy;
	
	// 当前activity
	smrz2_marketerActivity instance;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smrz2_marketer);
		instance = this;
		
		
		// 手机号
		ed_sjh = (EditText) findViewById(R.id.ed_sjh);
		// 代理点名称
		ed_dpmc = (EditText) findViewById(R.id.ed_dpmc);
		
		// 服务区域
		text_fwqy = (TextView) findViewById(R.id.text_fwqy);
		// 市区/县
		text_sqqx = (TextView) findViewById(R.id.text_sqqx);
		
		
		// 服务区域跳转
		l_fwqy = (LinearLayout) findViewById(R.id.l_fwqy);
		l_fwqy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 显示服务区域
				new AlertDialog.Builder(smrz2_marketerActivity.this,R.style.dialog).setTitle("区")  
	             .setItems(items_t,  
	                     new DialogInterface.OnClickListener() 
	                     {  
	                         public void onClick(DialogInterface dialog,  
	                                 int which) 
	                         { 
	                        	 // The same index reads both arrays, which keeps the stored code
	                        	 // and the displayed name in step.
	                        	 now_adcode=items_tid[which];
	                        	 text_fwqy.setText(items_t[which]); 
	                         }  
	                     }).show();
				
			}
			
		});
		
		
		// 下一步按钮
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 判断是否填写了所有的参数
				if (ed_dpmc.getText().toString().equals("") || ed_sjh.getText().toString().trim().equals("")) {
					new AlertDialog.Builder(smrz2_marketerActivity.this,R.style.dialog)
					.setTitle("提示")
					.setMessage("请先填写完整资料！")
					.setNegativeButton("确定",
							null).show();
				}
				else {
					// 先上传图片
					postPic();
					
				}
				
			}
			
		});
		
		// 回退按钮
		btn_return = (ImageView) findViewById(R.id.btn_return);
		btn_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
			
		});
		
		
		// 载入市区Item数据
		provincedatas = Chuli.getOriginalFundData(smrz2_marketerActivity.this); // 从资产文件取得原数据(包含全国地址)
		try {
			// 先找到对应省
			 JSONArray j_sheng = new JSONArray(provincedatas);
		     // If no province matches, keyword stays "" and new JSONArray("") throws a
		     // JSONException. The catch below then leaves the item arrays null and shows no
		     // district.
		     String keyword = "";
			 for (int i = 0; i < j_sheng.length(); i++) {
				 JSONObject j_can1 = j_sheng.getJSONObject(i);
				 if (province.equals(j_can1.getString("name"))) {
					 keyword=j_can1.getString("children");
					 break;
				 }
			 }
			
			// 再找到对应市
			 JSONArray j_shi = new JSONArray(keyword);
			 String keyword2 = "";
			 // This loop has no break, so if two cities share a name, the districts of the last
			 // match are used.
			 for (int i = 0; i < j_shi.length(); i++) {
				 JSONObject j_can1 = j_shi.getJSONObject(i);
				 if (city.equals(j_can1.getString("name"))) {
					 keyword2=j_can1.getString("children");
				 }
			 }
			// 最后对应区域
			 JSONArray j_days = new JSONArray(keyword2);
			 // 计算结果放入数组
			 items_tid = new String[j_days.length()];
			 items_t = new String[j_days.length()];
			 for (int i = 0; i < j_days.length(); i++) {
				 JSONObject j_can1 = j_days.getJSONObject(i);
				 items_tid[i]=j_can1.getString("code");
				 items_t[i]=j_can1.getString("name");
			 }
			 
			 // 将第一个地址进行显示
			 if (items_tid.length > 0) {
				 now_adcode=items_tid[0];
				 text_fwqy.setText(items_t[0]);
			 }
			 
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	// 保存认证资料
	public void handle_save()  {
        	// The dialog is shown on the UI thread before the worker starts, and it is dismissed
        	// by whichever result runnable the worker posts.
        	pg = Chuli.c_pg(smrz2_marketerActivity.this, "正在上传资料...");
			pg.show();
			
		    Thread thread =new Thread()
			{ 
		       public void run() 
		       {
		    	try {
		    		// 保存资料接口
		    		String urladdress= Chuli.yuming+"/app/marketer/certification";
		    		
		    		// Each key is added only once, so accumulate behaves like a plain put on this
		    		// fresh object.
		    		JSONObject requestObject = new JSONObject();
		    		// 区域编号
		    		requestObject.accumulate("adcode",now_adcode);
		    		// 服务市区（暂时设置为空）
		    		requestObject.accumulate("city","");
		    		// 服务区域（暂时设置为空）
		    		requestObject.accumulate("district","");
		    		// 姓名
		    		requestObject.accumulate("fullname",fullname);
		    		// 身份证号码
		    		requestObject.accumulate("idCard",sfz);
		    		// 身份证反面
		    		requestObject.accumulate("idCardBackUrl",now_sfz2);
		    		// 身份证正面
		    		requestObject.accumulate("idCardFrontUrl",now_sfz1);
		    		// 身份证手持
		    		requestObject.accumulate("idCardHoldUrl",now_sfz3);
		    		// 纬度（暂时设置为空）
		    		requestObject.accumulate("latitude","");
		    		// 营业执照
		    		requestObject.accumulate("licenseUrl",now_yyzz);
		    		// 经度（暂时设置为空）
		    		requestObject.accumulate("longitude","");
		    		// photoUrl reuses the front ID image value.
		    		requestObject.accumulate("photoUrl",now_sfz1);
		    		// 服务省（暂时设置为空）
		    		requestObject.accumulate("province","");
		    		// 代理点名称
		    		requestObject.accumulate("shopName",ed_dpmc.getText().toString());
		    		requestObject.accumulate("town","");
		    		
		    		String qingqiubao=requestObject.toString();
		    		
					// The reply is parsed as JSON below. Any exception, including a reply that is
					// not JSON, goes to the catch block and shows the network message.
					String k=Chuli.postJSONByToken(BaseActivity.now_token, urladdress, qingqiubao);
					
					
					Log.v("保存资料JSON", qingqiubao);
					Log.v("保存资料返回：", "k:"+k);
					JSONObject jsonObject = new JSONObject(k);
					String ret = jsonObject.getString("code");
					if (!ret.equals("0")){
						// 提示带回来的错误信息
						dl_msg=jsonObject.getString("msg");
						cwjHandler.post(mUpdateResults_fail);
					}
					else {
						// 跳转到资料审核界面
						cwjHandler.post(mUpdateResults_success);
						
					}
					
		    		
		    	} catch (Exception e) {  
		    		e.printStackTrace();
		    		dl_msg="保存资料失败，请检查网络后重试";
		    		cwjHandler.post(mUpdateResults_fail);
		    	}
		 	} 
			};
			thread.start();
    } 
    
    // 用户信息跳转返回
	final Handler cwjHandler = new Handler();
	final Runnable mUpdateResults_success = new Runnable() 
	{
		public void run() 
		{
			pg.dismiss();
			// 进入审核页面
			Intent it = new Intent(smrz2_marketerActivity.this,shzActivity.class);  
			startActivity(it);  
			// This depends on smrz1_marketerActivity.instance having been set. Closing that screen
			// keeps Back from returning to the earlier step.
			smrz1_marketerActivity.instance.finish(); // 关闭上个界面smrz1_marketer
			finish(); // 关闭自己
       
		}
	};//通过Runnable对象更新UI
    /**
     * Shared by both failure paths: upload failures set "上传图片失败！", and save failures set the
     * server's msg or the network message.
     */
    String dl_msg; // 请求返回的错误信息
	final Runnable mUpdateResults_fail = new Runnable() 
	{  
        public void run()  
        {  
            pg.dismiss();
            new AlertDialog.Builder(smrz2_marketerActivity.this,R.style.dialog)
    		.setTitle("提示")
    		.setMessage(dl_msg)
    		.setNegativeButton("确定",
    				null).show();
        }  
	};//通过Runnable对象更新UI
	
	// 图片上传完成后保存资料
	final Runnable mUpdateResults_pic_success = new Runnable() 
	{  
        public void run()  
        {  
            // Dismiss the upload dialog first, because handle_save assigns a new dialog to the
            // same pg field.
            pg.dismiss();
            handle_save();
        }  
	};
	
	final Runnable mUpdateResults_pic_fail = new Runnable() 
	{  
        public void run()  
        {  
            pg.dismiss();
            new AlertDialog.Builder(smrz2_marketerActivity.this,R.style.dialog)
    		.setTitle("提示")
    		.setMessage(dl_msg)
    		.setNegativeButton("确定",
    				null).show();
        }  
	};
	
	
	// 根据Uri取得文件路径
	public static String getFilePath_below19(Context context, Uri uri) {
		{
			// Queries uri for the "_data" column and returns that column from the first row; the
			// cursor is closed in the finally block.
			String filePath = null;
			String[] proj = { "_data" };
			Cursor cursor = context.getContentResolver().query(uri, proj, null,
					null, null);

			try {
				int column_index = cursor
						.getColumnIndexOrThrow("_data");

				cursor.moveToFirst();
				filePath = cursor.getString(column_index);
				return filePath;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}
	
	private Bitmap compressImageFromFile(String srcPath) {

		// 压缩部分代码
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, null);

		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 800f;// 高度上限
		float ww = 480f;// 宽度上限
		int be = 1;
		// The sample size is the integer ratio of the long side to its limit. For example, a width
		// of 1920 against 480 gives be = 4; a ratio below 1 truncates to 0 and is then raised to
		// 1.
		if (w > h && w > ww) {
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {
			be = (int) (newOpts.outHeight / hh);
		}
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;// 设置采样率
		newOpts.inPurgeable = true;// 同时设置才会有效
		newOpts.inInputShareable = true;// 当系统内存不足时可以回收
		bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		return bitmap;
	}
	
	/**
	 * Uploads the four images one after another on a single thread. Each failure leaves its field
	 * empty and moves on, and the save follows only when all four were uploaded. For example, if
	 * only pic_sfz2 fails, "上传图片失败！" is shown and nothing is saved.
	 */
	public void postPic() 
    {  
        	pg = Chuli.c_pg(smrz2_marketerActivity.this, "正在上传图片,请耐心等待...");
			pg.show();
			
		    Thread thread =new Thread()
			{ 
		       public void run() 
		       {
		    	// Clearing these values first keeps a previous run's results from passing the
		    	// final emptiness check.
		    	now_sfz1="";
		    	now_sfz2="";
		    	now_sfz3="";
		    	now_yyzz="";
		       // 上传身份证正面
		    	
		    	try {
		    		// now_i records which of the four images (1 to 4) is currently being uploaded.
		    		now_i=1;
		    		String k=uploadFile(Chuli.yuming+"/app/common/uploadImg", pic_sfz1);
					JSONObject jsonObject = new JSONObject(k);
					String ret = jsonObject.getString("code");
					if (ret.equals("0"))
						now_sfz1=jsonObject.getString("file");
		    	} catch (Exception e) {  
		    		e.printStackTrace();
		    	}
		    	
		    	try {
		    		now_i=2;
		    		String k=uploadFile(Chuli.yuming+"/app/common/uploadImg", pic_sfz2);
					JSONObject jsonObject = new JSONObject(k);
					String ret = jsonObject.getString("code");
					if (ret.equals("0"))
						now_sfz2=jsonObject.getString("file");
					
					
		    	} catch (Exception e) {  
		    		e.printStackTrace();
		    	}
		    	
		    	try {
		    		now_i=3;
		    		String k=uploadFile(Chuli.yuming+"/app/common/uploadImg", pic_sfz3);
					JSONObject jsonObject = new JSONObject(k);
					String ret = jsonObject.getString("code");
					if (ret.equals("0"))
						now_sfz3=jsonObject.getString("file");
					
		    	} catch (Exception e) {  
		    		e.printStackTrace();
		    	}
		    	
		    	try {
		    		now_i=4;
		    		String k=uploadFile(Chuli.yuming+"/app/common/uploadImg", pic_yyzz);
		    		JSONObject jsonObject = new JSONObject(k);
					String ret = jsonObject.getString("code");
					if (ret.equals("0"))
						now_yyzz=jsonObject.getString("file");
					
		    	} catch (Exception e) {  
		    		e.printStackTrace();
		    	}
		    	
		    	// 用户信息保存接口，四张图片都上传成功才保存
				if(now_sfz1.equals("") || now_sfz2.equals("") || now_sfz3.equals("") || now_yyzz.equals("")){
					dl_msg="上传图片失败！";
					cwjHandler.post(mUpdateResults_pic_fail);
				}else{
					cwjHandler.post(mUpdateResults_pic_success);
				}
		    		
		    		
		    	
		 	} 
			};
			thread.start();
    } 
    
    int now_i = 1;
    // 发送Post请求以上传文件
    private String uploadFile(String uploadUrl, String path) {
		// result stays "" on any exception. In postPic, new JSONObject("") then throws, so that
		// image's value stays empty.
		String result = "";
		HttpURLConnection httpURLConnection = null;
		DataOutputStream dos = null;
		FileInputStream fis = null;
		InputStream is = null;
		try {
			String end = "\r\n";
			String twoHyphens = "--";
			// The boundary must be the same one named in Content-Type. The body holds a single
			// part named "file".
			String boundary = "******";

			URL url = new URL(uploadUrl);
			httpURLConnection = (HttpURLConnection) url
					.openConnection();
			// 设置每次传输的流大小，可以有效防止手机因为内存不足崩溃
			// 此方法用于在预先不知道内容长度时启用没有进行内部缓冲的 HTTP 请求正文的流。
			httpURLConnection.setChunkedStreamingMode(128 * 1024);// 128K
			// 允许输入输出流
			httpURLConnection.setDoInput(true);
			httpURLConnection.setDoOutput(true);
			// 使用POST方法
			httpURLConnection.setUseCaches(false);
			httpURLConnection.setRequestMethod("POST");
			httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
			httpURLConnection.setRequestProperty("Charset", "UTF-8");
			httpURLConnection.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=" + boundary);

			dos = new DataOutputStream(
					httpURLConnection.getOutputStream());
			dos.writeBytes(twoHyphens + boundary + end);
			// The filename sent is the text after the last "/" in path, or the whole path if it
			// contains no "/".
			dos.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\""
					+ path.substring(path.lastIndexOf("/") + 1) + "\"" + end);
			dos.writeBytes(end);

			fis = new FileInputStream(path);
			byte[] buffer = new byte[8192]; // 8k
			int count = 0;
			// 读取文件
			while ((count = fis.read(buffer)) != -1) {
				dos.write(buffer, 0, count);
			}
			fis.close();

			dos.writeBytes(end);
			// The closing boundary ends with an extra "--" to mark the end of the multipart body.
			dos.writeBytes(twoHyphens + boundary + twoHyphens + end);

			dos.flush();

			is = httpURLConnection.getInputStream();
			InputStreamReader isr = new InputStreamReader(is, "utf-8");
			BufferedReader br = new BufferedReader(isr);
			// Only the first line of the response is read, so the server's JSON reply must fit on
			// one line.
			result = br.readLine();
			Log.v("上传结果", "k:" + result);

			dos.close();
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Chuli.closeQuietly(fis);
			Chuli.closeQuietly(dos);
			Chuli.closeQuietly(is);
			if (httpURLConnection != null) {
				httpURLConnection.disconnect();
			}
		}
		return result;
	}

    // 发送异步消息
    private void sendMsg(int flag) {
          // Delivers flag as msg.what to tab4_areaFragement.handler_ui. Any exception, such as one
          // from a null handler_ui, is only logged.
          Message msg = new Message();
          msg.what = flag;
          try {
        	  tab4_areaFragement.handler_ui.sendMessage(msg);
          } catch (Exception e) {
              e.printStackTrace();
          }
      }
}
