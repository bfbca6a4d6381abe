package com.cmcc.attendance.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.quatavo.R;
import com.quarara.tools.Chuli;
import com.bradator.OnPasswordInputFinish;
import com.bradator.PasswordView;

import org.json.JSONObject;
import java.net.URLEncoder;

public class tzqzb2Activity extends BaseActivity2 {
	ImageView btn_return;
	Button btn_next;
	String dl_msg;
	PasswordView pwdView;
	Boolean isFinish = false;
	ProgressDialog pg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tzqzb2);
		pwdView = (PasswordView) findViewById(R.id.pwd_view);

		// 返回
		btn_return = (ImageView) this.findViewById(R.id.tzqzb1_btn_return);
		btn_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				finish();
			}
		});

		// 下一步
		btn_next = (Button) this.findViewById(R.id.btn_next);
		btn_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (pwdView.getPasswordLength() != 6) {

					new AlertDialog.Builder(tzqzb2Activity.this).setTitle("提示").setMessage("请输入完整密码")
							.setNegativeButton("确定", null).show();
				} else {
					handle_tj(pwdView.getText().toString());
				}
			}
		});

		pwdView.setOnFinishInput(new OnPasswordInputFinish() {
			@Override
			public void inputFinish() {
				isFinish = true;
			}
		});
	}

	public void handle_tj(final String pwd) {

		pg = ProgressDialog.show(tzqzb2Activity.this, "", "正在提交...", true, true);

		Thread t3 = new Thread() {
			public void run() {
				try {
					String url1 = Chuli.yuming + "/App/AppPost.aspx?action=IDCardCheck_2&paypassword="
							+ pwd + "&memberID=" + BaseActivity.now_userid + "&mobile="
							+ URLEncoder.encode(BaseActivity.now_userloginname, "UTF-8") + "&password=" + URLEncoder.encode(BaseActivity.now_userpwd, "UTF-8")
							+ "&IMEI=" + BaseActivity.now_imei;
					String response2 = Chuli.getHtml(url1);
					Log.v("用户信息返回：", response2);
					JSONObject jd2 = new JSONObject(response2);

					if (jd2.getString("code").equals("1")) {
						errmsg = jd2.getString("msg");
						cwjHandler.post(mUpdateResults_fail);
					} else {
						cwjHandler.post(mUpdateResults_success);
					}
				} catch (Exception e) {
					e.printStackTrace();
					errmsg = "提交失败，请稍后重试";
					cwjHandler.post(mUpdateResults_fail);
				}
			}
		};
		t3.start();

	}

	final Handler cwjHandler = new Handler();
	String errmsg = "";

	final Runnable mUpdateResults_success = new Runnable() {
		public void run() {
			pg.dismiss();

			Intent intent = new Intent(tzqzb2Activity.this, tzqzb3Activity.class);
			startActivity(intent);
		}
	};

	final Runnable mUpdateResults_fail = new Runnable() {
		public void run() {

			pg.dismiss();

			new AlertDialog.Builder(tzqzb2Activity.this).setTitle("提示").setMessage(errmsg)
					.setNegativeButton("确定", null).show();
		}
	};
}
