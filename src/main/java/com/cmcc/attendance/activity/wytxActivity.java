/*
 * A screen whose return image finishes the activity, plus handle_getUserInfo, which loads the
 * member record. That method shows a cancelable spinner in pg and fetches the member_info action
 * on a worker thread, using the login data held statically in BaseActivity. It stores IDCardName,
 * IDCardNo and memberLevel in ljtztc, ljkhjl and tjyf, then posts through cwjHandler so that pg is
 * dismissed on the main thread.
 */
package com.cmcc.attendance.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatavo.R;
import com.quarara.tools.Chuli;

import org.json.JSONObject;
import java.net.URLEncoder;

public class wytxActivity extends BaseActivity2 {
	Button btn_wytx;
	Button btn_logout;
	ImageView btn_return;
	String sos;
	String hm1,hm2,hm3,hm4;
	
	String ljtztc;
	String ljkhjl;
	String tjyf;
	String dl_msg;
	TextView ed_name;
	ProgressDialog pg;
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wytx);
        btn_return=(ImageView) findViewById(R.id.wytx_btn_return);
        btn_return.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				wytxActivity.this.finish();
			}});
	}
  /**
   * Built together with the activity on the main thread, so runnables posted from the worker
   * thread run there and may touch pg.
   */
  final Handler cwjHandler = new Handler();
	
	//获取用户信息成功后在UI线程关闭进度框
	final Runnable mUpdateResults_success_info = new Runnable() {
		public void run() {
			pg.dismiss();
		}
	};
	
  public void handle_getUserInfo() {
		// pg is assigned before the thread starts, so it is already set when the success runnable
		// dismisses it.
		pg = ProgressDialog.show(wytxActivity.this, "", "正在获取用户信息...", true,true);
		Thread thread = new Thread() {
			public void run() {
				try {
					String info=Chuli.getHtml(Chuli.yuming+"/App/AppPost.aspx?action=member_info&memberID="+BaseActivity.now_userid+"&mobile="+URLEncoder.encode(BaseActivity.now_userloginname, "UTF-8")+"&password="+URLEncoder.encode(BaseActivity.now_userpwd, "UTF-8")+"&IMEI="+BaseActivity.now_imei);
					Log.v("用户信息返回：", "***"); // masked: the reply holds the ID number
		    		JSONObject url_info=new JSONObject(info);
		    		// The "data" value is read as text and parsed a second time; a missing key
		    		// throws into the catch below.
		    		String sub_data=url_info.getString("data");
					JSONObject sub_info=new JSONObject(sub_data);
					ljtztc=sub_info.getString("IDCardName");
					ljkhjl=sub_info.getString("IDCardNo");
					tjyf=sub_info.getString("memberLevel");
					cwjHandler.post(mUpdateResults_success_info);
		}catch(Exception e){
		  e.printStackTrace();
                           } }}; thread.start();
		}}
