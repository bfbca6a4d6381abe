/*
 * Fetches a profile from the server's /user/home/index endpoint and shows it. onCreate binds the
 * text views and a back button, then handle_getDetail posts the request on a worker thread while a
 * progress dialog runs. The worker parses name, phone, mail, department and number into fields and
 * posts mUpdateResults_success through cwjHandler, which closes the dialog and fills the views on
 * the main thread.
 */
package com.cmcc.attendance.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quatavo.R;
import com.quarara.tools.Chuli;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class grxxActivity  extends Activity {
	
	
	ImageView btn_return,btn_add;
	TextView text_name,text_phone,text_email,text_department,text_number;
	
	String name,phone,email,number,department,dl_msg;
	public  static String keyword;
	public static String orderby;
	TextView text_orderby;
	FrameLayout f_orderby;
	public static String producttypename;
	public static String typememo;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grxx);
		
		
		text_name = (TextView) findViewById(R.id.grxx_text_name);
		text_phone = (TextView) findViewById(R.id.grxx_text_phone);
		text_email = (TextView) findViewById(R.id.grxx_text_email);
		text_department = (TextView) findViewById(R.id.grxx_text_department);
		text_number = (TextView) findViewById(R.id.grxx_text_number);
		

		btn_return = (ImageView) findViewById(R.id.grxx_btn_return);
		btn_return.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				//返回
				grxxActivity.this.finish();
				}

			
			});
		handle_getDetail();
	}
	/**
	 * Shows a cancelable progress dialog, then posts to the server on a worker thread. On an
	 * exception the dialog closes with a failure toast and the fields keep their previous values.
	 */
	public  void handle_getDetail(){
	
	// The last two arguments make the dialog indeterminate and cancelable; cancelling it does not
	// stop the worker thread.
	pg = ProgressDialog.show(grxxActivity.this, "", "正在获取信息...", true,true);
	 
	  Thread thread = new Thread() {
		   public void run() {
		    try {
				 String _url = Chuli.yuming+"/user/home/index";
					// The parameter list is empty, so the POST carries no form fields.
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					String result1 = Chuli.postData(_url, params);
					Log.v("个人信息返回：","kk "+result1);
						// The response is expected to look like {data:{username, phone, mail,
						// department:[{name}], number}}; a missing key jumps to the catch.
						JSONObject json = new JSONObject(result1);
						String data = json.getString("data");
				
							JSONObject d = new JSONObject(data);
							 name = d.getString("username");
							 phone = d.getString("phone");
							 email = d.getString("mail");
							 department = d.getString("department");
							// 部门为数组，取最后一项的名称
							JSONArray jsonarray = new JSONArray(department);
							// For [{"name":"A"},{"name":"B"}] department ends as "B"; an empty
							// array leaves department holding the raw text "[]".
							for(int i=0;i<jsonarray.length();i++){
							JSONObject obj = jsonarray.getJSONObject(i);
							 department = obj.getString("name");}
							
							 number = d.getString("number");							
							
							// The fields are written on this thread before the post; the main
							// thread reads them only inside the posted runnable.
							cwjHandler.post(mUpdateResults_success);
				} catch(Exception e){		
			
				e.printStackTrace();
				cwjHandler.post(new Runnable() {
					public void run() {
						pg.dismiss();
						Toast.makeText(grxxActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
					}
				});
				}	
		  }
		 };
		 thread.start();
	} 
	
	ProgressDialog pg;

	@Override
	protected void onDestroy() {
		// A dialog still open when the screen goes would be dismissed later on a window that is gone.
		pg.dismiss();
		super.onDestroy();
	}

	/**
	 * The Handler is created during instance setup on the thread that constructs the activity, the
	 * main thread, so every posted runnable runs there and may touch views.
	 */
	final Handler cwjHandler = new Handler();
	//在主线程中更新界面
	final Runnable mUpdateResults_success = new Runnable() {
	    public void run() { 			
	    	pg.dismiss();
	    	
	    	text_name.setText("姓名："+name);
			text_phone.setText("电话："+phone);
			text_department.setText("部门："+department);
			text_email.setText("邮箱："+email);
			text_number.setText("工号："+number);
	    	
	    }
	};
	
	
}
