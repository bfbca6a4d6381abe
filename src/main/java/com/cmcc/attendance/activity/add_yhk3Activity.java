/*
 * Final step of adding a bank card: reads the phone, card number, holder and bank name from static
 * fields, can request a verification code for the phone, and submits the card with the code the
 * user types. Each network call runs on a new thread and posts a Runnable through cwjHandler back
 * to the UI thread. Every such Runnable dismisses the shared pg dialog, so pg must be shown before
 * the thread starts. On a successful save it sends what 0 to txActivity.handler_ui and finishes
 * all three add-card screens.
 */
package com.cmcc.attendance.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatavo.R;
import com.quarara.tools.Chuli;

import org.json.JSONObject;

public class add_yhk3Activity extends Activity {
	EditText ed_yzm;
	TextView text_yzm, text_hqyzm;
	Button btn_next;
	ImageView btn_return;
	Dialog pg;

	CountDownTimerUtils countDownTimer;
	public static String sjh, kh, ckr, bankname;
	String dl_msg;
	public static add_yhk3Activity instance;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_yhk3);

		instance = this;

		ed_yzm = (EditText) findViewById(R.id.ed_yzm);
		text_yzm = (TextView) findViewById(R.id.text_yzm);
		text_hqyzm = (TextView) findViewById(R.id.text_hqyzm);
		// The masking keeps the first three and last four characters: "13812345678" gives
		// "138****5678". It needs sjh to have at least 7 characters; add_yhk2Activity only passes
		// 11-character values.
		text_yzm.setText("接收验证码："+sjh.substring(0, 3)+"****"+sjh.substring(7,sjh.length()));
		text_hqyzm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				handle_getyzm(sjh);
			}
		});

		btn_return = (ImageView) findViewById(R.id.btn_return);
		btn_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only empty text is rejected here; any other text is sent exactly as typed.
				if (ed_yzm.getText().toString().equals("")) {
					new AlertDialog.Builder(add_yhk3Activity.this)
							.setTitle("提示").setMessage("请输入验证码")
							.setNegativeButton("确定", null).show();
				} else {
					handle_tj(kh,bankname,ckr,sjh,ed_yzm.getText().toString());
				}
			}
		});
	}
	/**
	 * The arguments become the request's bankNo, bankCode, fullname, tel and validCode, and
	 * bankAccountId is always "0". Each call replaces pg with a new dialog.
	 */
	public void handle_tj(final String bankno,final String bankname,final String fullname,final String mobile,final String yzm) {
		pg = Chuli.c_pg(this, "正在保存银行卡...");
		pg.show();
		Thread t3 = new Thread() {
			public void run() {
				try {
					String urlPath = Chuli.yuming
							+ "/app/finance/saveBankAccount";
					Log.v("bankAccountId","0");
					// The bank name is turned into a code by Chuli.getBankCode, which is called
					// once for the log and again for the request.
					Log.v("bankCode",Chuli.getBankCode(bankname));
					Log.v("bankNo", bankno);
					Log.v("fullname", fullname);
					Log.v("tel", mobile);
					JSONObject q = new JSONObject();
					q.accumulate("bankAccountId", "0");
					q.accumulate("bankCode", Chuli.getBankCode(bankname));
					q.accumulate("bankNo", bankno);
					q.accumulate("fullname", fullname);
					q.accumulate("tel", mobile);
					q.accumulate("validCode", yzm);
					String qingqiubao = q.toString();
					// The JSON body is posted together with the token held in
					// BaseActivity.now_token.
					String response = Chuli.postJSONByToken(BaseActivity.now_token,
							urlPath, qingqiubao);
					Log.v("保存银行卡返回：", "k:" + response);
					JSONObject p = new JSONObject(response);
					// Any code other than "0" counts as failure, and the server's msg is shown. A
					// network or parse exception is reported as a failed save.
					if (!p.getString("code").equals("0")) {
						// dl_msg is written on the worker thread before the post, and
						// mUpdateResults_fail reads it later on the UI thread.
						dl_msg = p.getString("msg");
						cwjHandler.post(mUpdateResults_fail);
					} else {
						String data = p.getString("ent");
						// parsed only to make sure the returned entity is valid JSON
						new JSONObject(data);
						cwjHandler.post(mUpdateResults_success);
					}
				} catch (Exception e) {
					e.printStackTrace();
					dl_msg = "保存银行卡失败";
					cwjHandler.post(mUpdateResults_fail);
				}
			}
		};
		t3.start();
	}
	/**
	 * Created during construction on the main thread, so every Runnable posted to it runs on the
	 * UI thread, where dialogs and views can be touched.
	 */
	final Handler cwjHandler = new Handler();
	final Runnable mUpdateResults_success = new Runnable() {
		public void run() {
			pg.dismiss();
			// The success message goes to txActivity before the screens close.
			sendMsg(0);
			// Each screen of the flow is closed through its static instance, and this activity is
			// closed last.
			add_yhk1Activity.instance.finish();
			add_yhk2Activity.instance.finish();
			add_yhk3Activity.instance.finish();
		}
	};
	final Runnable mUpdateResults_fail = new Runnable() {
		public void run() {
			pg.dismiss();
			new AlertDialog.Builder(add_yhk3Activity.this).setTitle("提示")
					.setMessage(dl_msg).setNegativeButton("确定", null).show();
		}
	};

	/**
	 * The sjh parameter hides the static field of the same name. It is appended straight into the
	 * query string of a request signed with the current token.
	 */
	public void handle_getyzm(final String sjh) {
		pg = Chuli.c_pg(this, "正在获取验证码...");
		pg.show();
		Thread t3 = new Thread() {
			public void run() {
				try {
					String url = Chuli.yuming
							+ "/app/common/sendValidCodeMsg?mobile=" + sjh;
					String response = Chuli.getHtmlByToken(BaseActivity.now_token, url);
					Log.v("验证码返回：", "k:" + response);
					JSONObject p2 = new JSONObject(response);
					// Unlike the save call, no server message is kept, so any code other than "0"
					// and any exception show the same generic failure alert.
					if (!p2.getString("code").equals("0")) {
						cwjHandler.post(mUpdateResults_fail_yzm);
					} else {
						cwjHandler.post(mUpdateResults_success_yzm);
					}
				} catch (Exception e) {
					e.printStackTrace();
					cwjHandler.post(mUpdateResults_fail_yzm);
				}
			}
		};
		t3.start();
	}

	final Runnable mUpdateResults_success_yzm = new Runnable() {
		public void run() {
			pg.dismiss();
			new AlertDialog.Builder(add_yhk3Activity.this).setTitle("提示")
					.setMessage("验证码发送成功！").setNegativeButton("确定", null).show();
			// The timer is created only after a successful send and is given text_hqyzm, a span of
			// 60000 ms and a tick of 1000 ms, which is 60 ticks.
			countDownTimer = new CountDownTimerUtils(text_hqyzm, 60000L, 1000L);
			countDownTimer.start();
		}
	};
	final Runnable mUpdateResults_fail_yzm = new Runnable() {
		public void run() {
			pg.dismiss();

			new AlertDialog.Builder(add_yhk3Activity.this).setTitle("提示")
					.setMessage("验证码发送失败！").setNegativeButton("确定", null).show();
		}
	};
	public static Handler handler_ui;
	/**
	 * Wraps flag in a Message's what field and sends it to txActivity's static handler; the only
	 * call passes 0 after a successful save.
	 */
	private void sendMsg(int flag) {
		Message msg = new Message();
		msg.what = flag;
		txActivity.handler_ui.sendMessage(msg);
	}

}
