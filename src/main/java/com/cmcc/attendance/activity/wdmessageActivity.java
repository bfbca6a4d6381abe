/*
 * Shows a profile screen whose return button closes it and which can load the member's details
 * from the server. handle_getUserInfo shows a cancelable progress dialog and fetches member_info
 * on a new thread. It stores the IDCardName, IDCardNo and memberLevel values in fields, then posts
 * mUpdateResults_success_info through cwjHandler so the dialog is dismissed and the text views are
 * filled on the UI thread.
 */
package com.cmcc.attendance.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatavo.R;
import com.quarara.tools.Chuli;

import org.json.JSONObject;
import java.net.URLEncoder;

public class wdmessageActivity extends BaseActivity2 {
	
	ImageView btn_return;
	
	TextView ed_name;
	TextView text_ljtztc;
	TextView text_ljkhjl;
	TextView text_tjyf;
	
	Button btn_xgmm;
	Button btn_logout;
	
	LinearLayout l_tjyf;
	
	/**
	 * Created with the activity, so it is tied to the main thread's looper and runs posted
	 * Runnables there.
	 */
	final Handler cwjHandler = new Handler();
	
	ProgressDialog pg; 
	
	String dl_msg,sos;
	
	String hm1,hm2,hm3,hm4;
	
	String ljtztc,ljkhjl,tjyf;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wdmessage);
		
		btn_return=(ImageView) findViewById(R.id.wdmessage_btn_return);
		btn_return.setOnClickListener(new View.OnClickListener() { 
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
    } 
	
	public void handle_getUserInfo() {

		pg = ProgressDialog.show(wdmessageActivity.this, "","正在获取用户信息...",true,true);

		Thread tempthread = new Thread() {
			public void run() {

				try {

					String searchurl = Chuli.yuming + "/App/AppPost.aspx?action=member_info&memberID="
							+ BaseActivity.now_userid + "&mobile=" + URLEncoder.encode(BaseActivity.now_userloginname, "UTF-8") + "&password="
							+ URLEncoder.encode(BaseActivity.now_userpwd, "UTF-8") + "&IMEI=" + BaseActivity.now_imei;
					String result = Chuli.getHtml(searchurl);
					Log.v("用户信息返回：", "***"); // masked: the reply holds the ID number

					JSONObject jsonObj_status = new JSONObject(result);
					String status_new = jsonObj_status.getString("data");

					JSONObject jsonitem = new JSONObject(status_new);

					ljtztc = jsonitem.getString("IDCardName");
					ljkhjl = jsonitem.getString("IDCardNo");
					tjyf = jsonitem.getString("memberLevel");

					// Posting only after all three values are read means a failed request or a
					// missing key skips the update entirely, leaving the progress dialog for the
					// user to cancel.
					cwjHandler.post(mUpdateResults_success_info);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
		tempthread.start();

	}
	
	final Runnable mUpdateResults_success_info = new Runnable() {
		public void run() {
			pg.dismiss();
			
			text_ljtztc.setText(ljtztc);
			text_ljkhjl.setText(ljkhjl);
			text_tjyf.setText(tjyf);
		}
	};
	
 
}
