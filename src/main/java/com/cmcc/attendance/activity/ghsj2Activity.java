/*
 * Binds a new phone number after ghsj1Activity has verified the old one and left it in the static
 * oldsjh. The get-code label requests an SMS code for the new number. The next button sends the
 * old number, the new number and the code as a JSON body to an endpoint chosen by
 * BaseActivity.now_usertype. Worker threads report through Runnables posted to cwjHandler, which
 * share the progress dialog pg and the error text dl_msg. On success, confirming the dialog
 * notifies the role tabs, writes the new number into the profile screens and finishes both this
 * screen and ghsj1Activity.
 */
package com.cmcc.attendance.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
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

public class ghsj2Activity extends Activity {
	EditText ed_newsjh, ed_yzm;
	Button btn_next;
	CountDownTimerUtils countDownTimer;

	public static ghsj2Activity instance;
	TextView text_hqyzm;
	ImageView btn_return;
	/**
	 * Set by ghsj1Activity before this screen starts, and sent by handle_tj as mobileOld.
	 */
	public static String oldsjh;
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.ghsj2);
		instance = this;

		ed_newsjh = (EditText) findViewById(R.id.ed_newsjh);
		ed_yzm = (EditText) findViewById(R.id.ed_yzm);

		text_hqyzm = (TextView) findViewById(R.id.text_hqyzm);
		text_hqyzm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (!ed_newsjh.getText().toString().equals("")) {
					handle_getyzm(ed_newsjh.getText().toString());
				} else {
					new AlertDialog.Builder(ghsj2Activity.this).setTitle("提示")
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
				// Only the code is checked for emptiness here. The new number is sent trimmed, and
				// the code is sent as typed.
				if (!ed_yzm.getText().toString().equals("")) {
					handle_tj(oldsjh, ed_newsjh.getText().toString().trim(), ed_yzm.getText().toString());
				} else {
					new AlertDialog.Builder(ghsj2Activity.this).setTitle("提示")
					.setMessage("请输入验证码").setNegativeButton("确定", null)
					.show();
				}
			}
		});

	}

	/**
	 * Picks the path by user type: "4", "3" and "2" each select their own updateMobile endpoint,
	 * and for any other type urlPath stays empty. Keys are added with accumulate on a fresh
	 * object, so each one holds a single value.
	 */
	public void handle_tj(String oldsjh,String newsjh,String yzm) {
		pg = Chuli.c_pg(this, "正在更换绑定...");
		pg.show();
		final String oldsjh1 = oldsjh;
		final String newsjh1 = newsjh;
		final String yzm1 = yzm;
		
		Thread t3 = new Thread() {
			public void run() {

				try {
					String urlPath = "";
					if (BaseActivity.now_usertype.equals("4")) {
						urlPath = Chuli.yuming + "/app/ceo/updateMobile";
					}
					if (BaseActivity.now_usertype.equals("3")) {
						urlPath = Chuli.yuming + "/app/marketer/updateMobile";
					}
					if (BaseActivity.now_usertype.equals("2")) {
						urlPath = Chuli.yuming + "/app/worker/updateMobile";
					}

					JSONObject q = new JSONObject();
					q.accumulate("mobile", newsjh1);
					q.accumulate("mobileOld", oldsjh1);
					q.accumulate("validCode", yzm1);
					
					String qingqiubao = q.toString();

					// 返回json结果
					String k = Chuli.postJSONByToken(BaseActivity.now_token, urlPath,
							qingqiubao);
					Log.v("更换绑定手机号JSON", qingqiubao);
					Log.v("更换绑定手机号返回：", "k:" + k);
					JSONObject jb = new JSONObject(k);
					String code = jb.getString("code");// 错误码
					// As in the code requests, only the string "0" counts as success. Any other
					// code shows the server's msg.
					if (!code.equals("0")) {
						dl_msg = jb.getString("msg");
						cwjHandler.post(mUpdateResults_fail);
						return;
					}

					// Success is posted only after "ent" parses as a JSON object. A reply without
					// it ends in the catch, which posts the failure result.
					String data = jb.getString("ent");
					JSONObject user = new JSONObject(data);
					cwjHandler.post(mUpdateResults_success);
				} catch (Exception e) {
					e.printStackTrace();
					dl_msg = "更换手机号失败，请稍后重试！";
					cwjHandler.post(mUpdateResults_fail);
				}
			}
		};
		t3.start();
	}
	
	/**
	 * Makes the same send-code request as ghsj1Activity, but passes the number untrimmed.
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
	 * Bound to the UI thread at construction, so the posted Runnables can safely show dialogs and
	 * start the timer.
	 */
	final Handler cwjHandler = new Handler();

	final Runnable mUpdateResults_success = new Runnable() {
		public void run() {
			pg.dismiss();

			new AlertDialog.Builder(ghsj2Activity.this).setTitle("提示")
					.setMessage("更换手机号成功！")
					.setNegativeButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// The tabs are notified first, then each profile screen's number label
							// is set. Each step has its own try, so an exception in one does not
							// skip the rest or the finishing of both screens.
							sendMsg(0);
							try {
								bjgrxx_ceoActivity.text_wdsj.setText(ed_newsjh.getText().toString().trim());
							}catch(Exception e)
							{
								e.printStackTrace();
							}
							try {
								bjgrxx_workerActivity.text_wdsj.setText(ed_newsjh.getText().toString().trim());
							}catch(Exception e)
							{
								e.printStackTrace();
							}
							try {
								bjgrxx_areaActivity.text_wdsj.setText(ed_newsjh.getText().toString().trim());
							}catch(Exception e)
							{
								e.printStackTrace();
							}

							try {
								// Closes the verification screen through its static instance, so
								// both steps of the change end together.
								ghsj1Activity.instance.finish();
							}catch(Exception e)
							{
								e.printStackTrace();
							}
							
							
							ghsj2Activity.this.finish();
						}
					})
					.show();
		}
	};

	String dl_msg;

	final Runnable mUpdateResults_fail = new Runnable() {
		public void run() {
			pg.dismiss();

			new AlertDialog.Builder(ghsj2Activity.this).setTitle("提示")
					.setMessage(dl_msg).setNegativeButton("确定", null).show();
		}
	};
	
	final Runnable mUpdateResults_success_yzm = new Runnable() {
		public void run() {
			pg.dismiss();
			 new AlertDialog.Builder(ghsj2Activity.this)
             .setTitle("提示")
             .setMessage("验证码发送成功！")
             .setNegativeButton("确定",null)
             .show();
			// Created only after a successful send, with the get-code label, 60000 ms in total and
			// 1000 ms per tick.
			countDownTimer = new CountDownTimerUtils(text_hqyzm, 60000, 1000);
			countDownTimer.start();
		}
	};

	final Runnable mUpdateResults_fail_yzm = new Runnable() {
		public void run() {
			pg.dismiss();

			new AlertDialog.Builder(ghsj2Activity.this).setTitle("提示")
					.setMessage(dl_msg).setNegativeButton("确定", null).show();
		}
	};
	
	/**
	 * Sends flag as msg.what to the handler of each role's "me" tab. Each send is tried separately, so one
	 * failure does not block the others.
	 */
	private void sendMsg(int flag) {
		// Each handler gets its own copy from Message.obtain, because a single Message object can
		// be queued only once.
		Message msg=new Message();
		msg.what=flag;
		try {
			tab3_ceoFragement.handler_ui.sendMessage(Message.obtain(msg));
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
		try {
			tab4_areaFragement.handler_ui.sendMessage(Message.obtain(msg));
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
		try {
			tab3_workerFragement.handler_ui.sendMessage(Message.obtain(msg));
		}catch(Exception e)
		{
			e.printStackTrace();
		}

	}
	
	public static Handler handler_ui;
}
