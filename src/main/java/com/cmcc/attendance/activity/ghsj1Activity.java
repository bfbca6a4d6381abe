/*
 * Verifies the user's current phone number before it is changed. Tapping the get-code label
 * requests an SMS code for the entered number on a worker thread, and tapping next checks the
 * number and code with the server. Each worker posts a result Runnable to cwjHandler, which
 * dismisses the shared progress dialog pg and shows the outcome, reading dl_msg for errors. A
 * passed check stores the number in ghsj2Activity.oldsjh and opens ghsj2Activity, which later
 * finishes this screen through the static instance.
 */
package com.cmcc.attendance.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatavo.R;
import com.quarara.tools.Chuli;

import org.json.JSONObject;

public class ghsj1Activity extends Activity {
	EditText ed_sjh, ed_yzm;
	Button btn_next;
	CountDownTimerUtils countDownTimer;

	public static ghsj1Activity instance;
	TextView text_hqyzm;
	ImageView btn_return;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.ghsj1);
		// The static reference lets ghsj2Activity finish this screen once the new number has been
		// saved.
		instance = this;

		ed_sjh = (EditText) findViewById(R.id.ed_sjh);
		ed_yzm = (EditText) findViewById(R.id.ed_yzm);

		text_hqyzm = (TextView) findViewById(R.id.text_hqyzm);
		text_hqyzm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The emptiness check and the request both use the trimmed number.
				if (!ed_sjh.getText().toString().trim().equals("")) {
					handle_getyzm(ed_sjh.getText().toString().trim());
				} else {
					new AlertDialog.Builder(ghsj1Activity.this).setTitle("提示")
							.setMessage("请先输入正确的手机号！")
							.setNegativeButton("确定", null)
							.show();
				}
			}
		});

		btn_return = (ImageView) findViewById(R.id.btn_return);
		btn_return.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});

		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Both fields must be non-empty before the check runs, and the values sent are
				// trimmed.
				if (!ed_sjh.getText().toString().equals("")
						&& !ed_yzm.getText().toString().equals("")) {
					handle_checkyzm(ed_sjh.getText().toString().trim(), ed_yzm
							.getText().toString().trim());
				} else {
					new AlertDialog.Builder(ghsj1Activity.this).setTitle("提示")
							.setMessage("请输入完整信息！").setNegativeButton("确定", null)
							.show();
				}
			}
		});

	}

	/**
	 * Shows a progress dialog, then fetches the send-code URL on a new thread with the current
	 * token. A reply whose code is the string "0" posts the success Runnable. Any other code posts
	 * the failure Runnable with the server's msg, and a network or JSON error posts it with a
	 * fixed retry message.
	 */
	public void handle_getyzm(String sjh) {
		pg = Chuli.c_pg(this, "正在获取验证码...");
		pg.show();
		final String sjh1 = sjh;
		Thread t3 = new Thread() {
			public void run() {

				try {
					String urlPath = Chuli.yuming + "/app/common/sendValidCodeMsg?mobile="+sjh1;
					// 返回json结果
					String k = Chuli.getHtmlByToken(BaseActivity.now_token,
							urlPath);

					Log.v("验证码返回：", "k:" + k);
					JSONObject jb = new JSONObject(k);
					String code = jb.getString("code");// 错误码
					if (!code.equals("0")) {
						dl_msg = jb.getString("msg");
						cwjHandler.post(mUpdateResults_fail_yzm);
						return;
					}
					cwjHandler.post(mUpdateResults_success_yzm);
				} catch (Exception e) {
					e.printStackTrace();
					dl_msg = "获取验证码失败，请稍后重试！";
					cwjHandler.post(mUpdateResults_fail_yzm);
				}
			}
		};
		t3.start();
	}

	Dialog pg;
	/**
	 * Created with the activity, so it is bound to the UI thread. The workers post here because
	 * dialogs and views may only be touched on that thread.
	 */
	final Handler cwjHandler = new Handler();

	
	/**
	 * Follows the same request pattern as handle_getyzm, but calls the check endpoint with mobile
	 * and validCode as query parameters. Only its success path leads on to the next screen.
	 */
	public void handle_checkyzm(String sjh, String yzm) {
		pg = Chuli.c_pg(this, "正在检查验证码...");
		pg.show();
		final String sjh1 = sjh;
		final String yzm1 = yzm;
		Thread t3 = new Thread() {
			public void run() {

				try {
					String urlPath = Chuli.yuming + "/app/common/checkValidCodeMsg?mobile="+sjh1+"&validCode="+yzm1;
					// 返回json结果
					String k = Chuli.getHtmlByToken(BaseActivity.now_token,
							urlPath);
					
					Log.v("验证码返回：", "k:" + k);
					JSONObject jb = new JSONObject(k);
					String code = jb.getString("code");// 错误码
					if (!code.equals("0")) {
						dl_msg = jb.getString("msg");
						cwjHandler.post(mUpdateResults_fail_checkyzm);
						return;
					}
					cwjHandler.post(mUpdateResults_success_checkyzm);
				} catch (Exception e) {
					e.printStackTrace();
					dl_msg = "检查验证码失败，请稍后重试！";
					cwjHandler.post(mUpdateResults_fail_checkyzm);
				}
			}
		};
		t3.start();
	}

	final Runnable mUpdateResults_success_yzm = new Runnable() {
		public void run() {
			pg.dismiss();
			 new AlertDialog.Builder(ghsj1Activity.this)
             .setTitle("提示")
             .setMessage("验证码发送成功！")
             .setNegativeButton("确定",null)
             .show();
			// The timer is created only after a successful send, with the get-code label, 60000 ms
			// in total and 1000 ms per tick. Failure paths never create it.
			countDownTimer = new CountDownTimerUtils(text_hqyzm, 60000, 1000);
			countDownTimer.start();
		}
	};

	final Runnable mUpdateResults_success_checkyzm = new Runnable() {
		public void run() {
			pg.dismiss();
			// Reads the number field again at this point, so ghsj2Activity receives the trimmed
			// value the field holds when the check succeeds.
			ghsj2Activity.oldsjh = ed_sjh.getText().toString().trim();
			Intent it = new Intent(ghsj1Activity.this, ghsj2Activity.class);
			startActivity(it);
		}
	};

	/**
	 * A worker thread writes this just before it posts a failure Runnable, which then shows it in
	 * a dialog.
	 */
	String dl_msg;

	final Runnable mUpdateResults_fail_checkyzm = new Runnable() {
		public void run() {
			pg.dismiss();
			new AlertDialog.Builder(ghsj1Activity.this).setTitle("提示")
					.setMessage(dl_msg).setNegativeButton("确定", null).show();
		}
	};

	final Runnable mUpdateResults_fail_yzm = new Runnable() {
		public void run() {
			pg.dismiss();

			new AlertDialog.Builder(ghsj1Activity.this).setTitle("提示")
					.setMessage(dl_msg).setNegativeButton("确定", null).show();
		}
	};
	public static String oldsj;
}
