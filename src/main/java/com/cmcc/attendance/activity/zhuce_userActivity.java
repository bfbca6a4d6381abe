/*
 * Self-registration screen. One button asks the server to text a code to the entered mobile. The
 * other submits mobile, password, invite code, code and BaseActivity.now_imei as query parameters.
 * Both requests run on a new thread and hand results to the UI thread by posting Runnables to
 * cwjHandler; they share loadingDialog and zc_msg. A failure shows either the server's message or
 * a fixed network-error text.
 */
package com.cmcc.attendance.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.quatavo.R;
import com.quarara.tools.Chuli;

import org.json.JSONObject;

import java.net.URLEncoder;

public class zhuce_userActivity extends Activity {

	EditText ed_name, ed_pwd1, ed_pwd2, ed_yzm, ed_yqm;
	Button btn_zc, btn_fsyzm;
	// 申明一个处理ui的线程handler
	public static Handler handler_ui;

	// 需要进度条时
	ProgressDialog loadingDialog;

	// 查询后台异常提示的后台返回
	String zc_code;
	String zc_msg;
	String nowsex, now_type;
	ImageView btn_back;
	/**
	 * Created on the main thread during construction, so posted Runnables update the UI safely
	 * from the worker threads.
	 */
	final Handler cwjHandler = new Handler();

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		setContentView(R.layout.zhuce);

		btn_back=(ImageView)this.findViewById(R.id.zhuce_btn_return);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}});

		ed_name = (EditText) this.findViewById(R.id.zhuce_ed_username);
		ed_pwd1 = (EditText) this.findViewById(R.id.zhuce_ed_userpwd1);
		ed_pwd2 = (EditText) this.findViewById(R.id.zhuce_ed_userpwd2);
		ed_yqm = (EditText) this.findViewById(R.id.zhuce_ed_useryqm);
		ed_yzm = (EditText) this.findViewById(R.id.zhuce_ed_useryzm);

		btn_fsyzm = (Button) this.findViewById(R.id.zhuce_btn_fsyzm);
		btn_fsyzm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				handle_fsyzm();
			}
		});

		btn_zc = (Button) this.findViewById(R.id.zhuce_btn_zhuce);
		btn_zc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// All fields except the invite code must be filled in; the invite code may be
				// empty.
				if (!ed_name.getText().toString().equals("")
						&& !ed_pwd1.getText().toString().equals("")
						&& !ed_pwd2.getText().toString().equals("")
						&& !ed_yzm.getText().toString().equals("")) {
					// A password mismatch returns before any request or progress dialog is
					// started.
					if (!ed_pwd1.getText().toString().equals(ed_pwd2.getText().toString())) {
						new AlertDialog.Builder(zhuce_userActivity.this)
								.setTitle("提示").setMessage("两次输入的密码不一致！")
								.setNegativeButton("确定", null).show();
						return;
					}
					handle_getzhuce();
				} else {
					new AlertDialog.Builder(zhuce_userActivity.this)
							.setTitle("提示").setMessage("请先填写完整注册信息！")
							.setNegativeButton("确定", null).show();
				}
			}

		});

		

	

	}

	public void handle_getzhuce() {
		// Indeterminate and cancelable, so the user can dismiss it with back while the request is
		// still running.
		loadingDialog = ProgressDialog.show(this, "", "正在提交注册信息...", true, true);
		Thread t3 = new Thread() {
			public void run() {
				try {

					// Every user value is URL-encoded, while the IMEI is appended as it is.
					String a = Chuli.getHtml(Chuli.yuming
							+ "/App/AppPost.aspx?action=register&mobile="
							+ URLEncoder.encode(ed_name.getText().toString(), "UTF-8") + "&password="
							+ URLEncoder.encode(ed_pwd1.getText().toString(), "UTF-8") + "&yqm="
							+ URLEncoder.encode(ed_yqm.getText().toString(), "UTF-8") + "&yzm="
							+ URLEncoder.encode(ed_yzm.getText().toString(), "UTF-8")
							+ "&IMEI="+BaseActivity.now_imei);
					// The logged URL masks the password and code as "***" but shows mobile and
					// invite code in plain text.
					Log.v("注册链接", Chuli.yuming
							+ "/App/AppPost.aspx?action=register&mobile="
							+ ed_name.getText().toString() + "&password="
							+ "***" + "&yqm="
							+ ed_yqm.getText().toString() + "&yzm="
							+ "***"
							+ "&IMEI="+BaseActivity.now_imei);
					Log.v("注册返回：", a);

					JSONObject p = new JSONObject(a);
					String dl_code = p.getString("code");
					// Code "0" means success; any other code shows the server's msg.
					if (dl_code.equals("0")) {

						cwjHandler.post(mUpdateResults_success);

					} else {
						zc_msg = p.getString("msg");
						cwjHandler.post(mUpdateResults_fail);
					}

				} catch (Exception e) {
					e.printStackTrace();
					// Any exception, network or JSON, replaces zc_msg with a fixed text and reuses
					// the same failure dialog.
					zc_msg = "注册失败，请检查网络后重试！";
					cwjHandler.post(mUpdateResults_fail);
				}
			}
		};
		t3.start();
	}

	final Runnable mUpdateResults_success = new Runnable() {
		public void run() {
			loadingDialog.dismiss();
			new AlertDialog.Builder(zhuce_userActivity.this).setTitle("提示")
					.setMessage("注册成功！").setNegativeButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							finish();
						}
					})
					.show();
		}

		

	};
	
	/**
	 * The OK listener does nothing, so the dialog only closes and the form stays open.
	 */
	final Runnable mUpdateResults_success_yzm = new Runnable() {
		public void run() {
			loadingDialog.dismiss();
			new AlertDialog.Builder(zhuce_userActivity.this).setTitle("提示")
					.setMessage("验证码发送成功！").setNegativeButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							
						}
					})
					.show();
		}

		

	};

	final Runnable mUpdateResults_fail = new Runnable() {
		public void run() {
			loadingDialog.dismiss();
			new AlertDialog.Builder(zhuce_userActivity.this).setTitle("提示")
					.setMessage(zc_msg).setNegativeButton("确定", null).show();
		}

	};

	/**
	 * Sends only ed_name. This reply uses the keys State ("1" means success) and Message, unlike
	 * the register reply.
	 */
	public void handle_fsyzm() {
		loadingDialog = ProgressDialog.show(this, "", "正在发送验证码...", true, true);
		Thread t3 = new Thread() {
			public void run() {
				try {

					String a = Chuli.getHtml(Chuli.yuming
							+ "/App/AppPost.aspx?action=L_SendMoblieMsg&Mobile="
							+ URLEncoder.encode(ed_name.getText().toString(), "UTF-8"));
					Log.v("验证码链接", Chuli.yuming
							+ "/App/AppPost.aspx?action=L_SendMoblieMsg&Mobile="
							+ ed_name.getText().toString());
					Log.v("验证码返回：", a);
					// 去掉返回内容首尾各一个字符后再解析
					a = a.substring(1, a.length());
					// Together with the line above, this drops the first and last characters: for
					// an n-character reply only indices 1 to n-2 are kept. A reply shorter than
					// two characters throws, which leads to the network-error message.
					a = a.substring(0, a.length() - 1);
					JSONObject p = new JSONObject(a);
					String dl_code = p.getString("State");
					if (dl_code.equals("1")) {

						cwjHandler.post(mUpdateResults_success_yzm);

					} else {
						zc_msg = p.getString("Message");
						cwjHandler.post(mUpdateResults_fail);
					}

				} catch (Exception e) {
					e.printStackTrace();
					zc_msg = "验证码发送失败，请检查网络后重试！";
					cwjHandler.post(mUpdateResults_fail);
				}
			}
		};
		t3.start();
	}

}
