/*
 * Shows the signed-in member's profile and offers logout. onCreate binds the six text views, wires
 * the back and logout buttons, then starts handle_getUserInfo. That method fetches member_info on
 * a worker thread and fills string fields from the reply. The worker then posts one of two
 * runnables: mUpdateResults_success_info, which writes the fields into the views, or an inline
 * runnable that shows a failure toast. Both close the progress dialog on the main thread.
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
import android.widget.Toast;

public class wdxxActivity extends BaseActivity2 {
	String hm1, hm2, hm3, hm4;
	TextView ed_name;
	Button btn_xgmm, btn_logout;
	ImageView btn_return;
	ProgressDialog pg;
	String dl_msg, sos;
	String IDCardName, IDCardNo, memberLevel, memberLevelName, mobile, email,
			address;

	TextView text_IDCardName, text_IDCardNo, text_memberLevel, text_mobile,
			text_email, text_address;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wdxx);

		text_IDCardName = (TextView) findViewById(R.id.wdxx_text_zsxm);
		text_IDCardNo = (TextView) findViewById(R.id.wdxx_text_sfzh);
		text_memberLevel = (TextView) findViewById(R.id.wdxx_text_dqdj);
		text_mobile = (TextView) findViewById(R.id.wdxx_text_sjhm);
		text_email = (TextView) findViewById(R.id.wdxx_text_dzyx);
		text_address = (TextView) findViewById(R.id.wdxx_text_sjdz);


		btn_return = (ImageView) findViewById(R.id.wdxx_btn_return);
		btn_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		btn_logout = (Button) findViewById(R.id.wdxx_btn_tcdl);
		btn_logout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Logout clears the stored user id and switches Home_areaActivity's static tab
				// controls back to the home tab. It also smooth-scrolls that activity's pager to
				// page 0 before closing this screen, so those static fields must already be set or
				// this throws.
				BaseActivity.now_userid= "";
				Home_areaActivity.mHome.setChecked(true);
				Home_areaActivity.mAttendance.setChecked(false);
				Home_areaActivity.mAccount.setChecked(false);
				Home_areaActivity.mMe.setChecked(false);
				Home_areaActivity.mViewPage.setCurrentItem(0,true );
				finish();
			}
		});

		// 获取用户信息
		handle_getUserInfo();

	}

	final Handler cwjHandler = new Handler();

	public void handle_getUserInfo() {
		pg = ProgressDialog.show(this, "", "正在获取用户信息...", true, true);
		Thread t = new Thread() {
			public void run() {
				try {
					// String.valueOf turns a null value into the text null, so the encoder never
					// receives null; all four parameters are encoded as UTF-8.
					String urlStr = Chuli.yuming + "/App/AppPost.aspx?action="
							+ "member_info" + "&memberID=" + URLEncoder.encode(String.valueOf(BaseActivity.now_userid), "UTF-8")
							+ "&mobile=" + URLEncoder.encode(String.valueOf(BaseActivity.now_userloginname), "UTF-8") + "&password="
							+ URLEncoder.encode(String.valueOf(BaseActivity.now_userpwd), "UTF-8") + "&IMEI=" + URLEncoder.encode(String.valueOf(BaseActivity.now_imei), "UTF-8");
					String ret = Chuli.getHtml(urlStr);
					android.util.Log.v("用户信息返回：", "***"); // masked: the reply holds the ID number
					JSONObject jb1 = new JSONObject(ret);
					String status = jb1.getString("data");
					JSONObject tt = new JSONObject(status);

					// Each getString throws if its key is absent, so a reply missing any of these
					// seven keys takes the failure path.
					IDCardName = tt.getString("IDCardName");
					IDCardNo = tt.getString("IDCardNo");
					memberLevel = tt.getString("memberLevel");
					memberLevelName = tt.getString("memberLevelName");
					mobile = tt.getString("mobile");
					email = tt.getString("email");
					address = tt.getString("address");

					cwjHandler.post(mUpdateResults_success_info);
				} catch (Exception e) {
					e.printStackTrace();
					// The failure path also goes through the handler, so the dialog and the toast
					// are touched on the main thread.
					cwjHandler.post(new Runnable() {
						public void run() {
							pg.dismiss();
							Toast.makeText(wdxxActivity.this, "获取用户信息失败",
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		};
		t.start();
	}

	final Runnable mUpdateResults_success_info = new Runnable() {
		public void run() {
			pg.dismiss();

			String txt_zsxm = "", txt_sfzh = "", txt_dzyx = "", txt_sjdz = "";

			// An empty string is shown as the placeholder 未设置. The same rule applies to the ID
			// number, email and address, while the mobile number is shown as received.
			if (IDCardName.equals("")) {
				txt_zsxm = "未设置";
			} else {
				txt_zsxm = IDCardName;
			}
			text_IDCardName.setText(txt_zsxm);

			if (IDCardNo.equals("")) {
				txt_sfzh = "未设置";
			} else {
				txt_sfzh = IDCardNo;
			}
			text_IDCardNo.setText(txt_sfzh);

			// The level gets a suffix, so a memberLevel of 3 is shown as 3级用户.
			text_memberLevel.setText(memberLevel + "级用户");
			text_mobile.setText(mobile);

			if (email.equals("")) {
				txt_dzyx = "未设置";
			} else {
				txt_dzyx = email;
			}
			text_email.setText(txt_dzyx);

			if (address.equals("")) {
				txt_sjdz = "未设置";
			} else {
				txt_sjdz = address;
			}
			text_address.setText(txt_sjdz);
		}
	};

}
