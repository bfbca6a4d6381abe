/*
 * Shows the wdyq layout with a clickable text view and a back image that closes the screen. It
 * also holds a member_info fetch that runs on a worker thread, keeps three fields from the reply
 * and posts a runnable that closes its progress dialog.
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

public class wdyqActivity extends BaseActivity2 {
	String hm1, hm2, hm3, hm4;
	TextView ed_name, text_yqhy;
	Button btn_xgmm, btn_logout;
	ImageView btn_return;
	ProgressDialog pg;
	String dl_msg, sos, ljtztc, ljkhjl, tjyf;
	LinearLayout l_tjyf;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wdyq);
		text_yqhy = (TextView) findViewById(R.id.wdyq_text_yqhy);
		text_yqhy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			
			}
		});
		
		btn_return = (ImageView) findViewById(R.id.wdyq_btn_return);
		btn_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	/**
	 * Bound to the main looper because the activity is built on the main thread, so posted
	 * runnables may touch the dialog.
	 */
	final Handler cwjHandler = new Handler();

	public void handle_getUserInfo() {
		pg = ProgressDialog.show(this, "", "正在获取用户信息...", true, true);
		Thread t = new Thread() {
			public void run() {
				try {
					// memberID and IMEI are appended raw; only the login name and password are
					// URL-encoded.
					String urlStr = Chuli.yuming + "/App/AppPost.aspx?action="
							+ "member_info" + "&memberID=" + BaseActivity.now_userid
							+ "&mobile=" + URLEncoder.encode(BaseActivity.now_userloginname, "UTF-8") + "&password="
							+ URLEncoder.encode(BaseActivity.now_userpwd, "UTF-8") + "&IMEI=" + BaseActivity.now_imei;
					String ret = Chuli.getHtml(urlStr);
					android.util.Log.v("用户信息返回：", "***"); // masked: the reply holds the ID number
					JSONObject jb1 = new JSONObject(ret);
					// The nested data object arrives as text and is parsed a second time.
					String status = jb1.getString("data");
					JSONObject tt = new JSONObject(status);

					ljtztc = tt.getString("IDCardName");
					ljkhjl = tt.getString("IDCardNo");
					tjyf = tt.getString("memberLevel");

					cwjHandler.post(mUpdateResults_success_info);
				} catch (Exception e) {
					// No runnable is posted on failure, so the dialog stays open until the user
					// cancels it.
					e.printStackTrace();
				}
			}
		};
		t.start();
	}

	final Runnable mUpdateResults_success_info = new Runnable() {
		public void run() {
			pg.dismiss();
		}
	};

}
