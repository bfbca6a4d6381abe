/*
 * Resets an account password in two steps: the user asks for a verification code for the entered
 * phone number, then submits the phone, two copies of the new password and the code. Each request
 * shows a progress dialog and then runs on a new background thread. That thread calls a Chuli
 * network helper with BaseActivity.now_token and parses a JSON reply whose "code" must be "0" for
 * success. It then posts one of four Runnables to cwjHandler, which dismisses the dialog and shows
 * the outcome on the UI thread. The pg and dl_msg fields pass the dialog and the error text from
 * the worker to those Runnables.
 */
package com.cmcc.attendance.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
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

import java.net.URLEncoder;

import org.json.JSONObject;

public class wjmmActivity extends Activity {
	Button btn_next;
	ImageView btn_return;
	EditText ed_phone,ed_pwd1,ed_pwd2,ed_yzm;
	/**
	 * Created on the UI thread when the activity is built, so Runnables posted to it run there and
	 * may touch views and dialogs.
	 */
	final Handler cwjHandler = new Handler();
	/**
	 * Overwritten by each request; the result Runnables dismiss whatever dialog it holds when they
	 * run.
	 */
	Dialog pg;
	/**
	 * Written on the worker thread just before mUpdateResults_fail is posted, which then reads it.
	 */
	String dl_msg;
	TextView text_hqyzm;
	CountDownTimerUtils countDownTimer;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wjmm);
		btn_return=(ImageView)findViewById(R.id.btn_return);
		btn_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		ed_phone=(EditText)findViewById(R.id.ed_phone);
		ed_pwd1=(EditText)findViewById(R.id.ed_pwd1);
		ed_pwd2=(EditText)findViewById(R.id.ed_pwd2);
		ed_yzm=(EditText)findViewById(R.id.ed_yzm);
		text_hqyzm=(TextView)findViewById(R.id.text_hqyzm);
		text_hqyzm.setOnClickListener(new View.OnClickListener() {//获取验证码
			@Override
			public void onClick(View arg0) {
				handle_getyzm(ed_phone.getText().toString());
			}
		});
		btn_next=(Button)findViewById(R.id.btn_next);
		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The phone and both passwords are checked after trimming, so a password of "   "
				// counts as empty; the code is checked as typed.
				if(!ed_yzm.getText().toString().equals("")&&!ed_phone.getText().toString().trim().equals("")
						&&!ed_pwd1.getText().toString().trim().equals("")&&!ed_pwd2.getText().toString().trim().equals("")){
					// Compares the untrimmed texts, so "abc" and "abc " count as different.
					if(ed_pwd1.getText().toString().equals(ed_pwd2.getText().toString())){
						handle_tj();
					}else{
						//两次密码不一致
						new AlertDialog.Builder(wjmmActivity.this,R.style.dialog)
						.setTitle("提示").setMessage("两次密码输入不一致！").setNegativeButton("确定",null).show();
					}
				}else{
					//输入不完整
					new AlertDialog.Builder(wjmmActivity.this,R.style.dialog)
					.setTitle("提示").setMessage("请输入完整资料！").setNegativeButton("确定",null).show();
				}
			}
		});
	}
	public void handle_tj(){//提交修改密码
		pg=Chuli.c_pg(this, "正在提交...");
		pg.show();
		Thread thread = new Thread(){
			@Override
			public void run() {
				try {
					String url=Chuli.yuming+"/app/user/resetPassword";
					
					// Request body keys are mobile, password, passwordConfirm and validCode, all
					// taken straight from the fields.
					JSONObject json=new JSONObject();
					json.accumulate("mobile", ed_phone.getText().toString());
					json.accumulate("password", ed_pwd1.getText().toString());
					json.accumulate("passwordConfirm", ed_pwd2.getText().toString());
					json.accumulate("validCode", ed_yzm.getText().toString());
					
					String param2=json.toString();
					String k=Chuli.postJSONByToken(BaseActivity.now_token,url, param2);
					Log.v("修改密码返回：", "k:"+k);
					
					JSONObject dl_json = new JSONObject(k);
					String dl_code=dl_json.getString("code");
					// Any code other than "0" is a failure, and the server's "msg" becomes the
					// dialog text; if "msg" is absent, getString throws and the catch supplies the
					// fixed text instead.
					if(!dl_code.equals("0")){
						dl_msg=dl_json.getString("msg");
						cwjHandler.post(mUpdateResults_fail);
					}else{
						cwjHandler.post(mUpdateResults_success);
					}
				} catch (Exception e) {
					e.printStackTrace();
					dl_msg="修改失败！";
					cwjHandler.post(mUpdateResults_fail);
				}
			}
		};
		thread.start();
	}
	public void handle_getyzm(final String sjh){//获取验证码
		pg=Chuli.c_pg(this, "正在获取验证码...");
		pg.show();
		Thread thread = new Thread(){
			@Override
			public void run() {
				try {
					// The phone number is URL-encoded as UTF-8 so that characters such as "+"
					// arrive intact in the query string.
					String url=Chuli.yuming+"/app/common/sendValidCodeMsg?mobile="+URLEncoder.encode(sjh, "UTF-8");
					String k=Chuli.getHtmlByToken(BaseActivity.now_token,url);
					Log.v("验证码返回：", "k:"+k);
					JSONObject dl_json = new JSONObject(k);
					String dl_code=dl_json.getString("code");
					// Any failure to send a code shows the same fixed message; the server's msg is
					// not read on this path.
					if(!dl_code.equals("0")){
						cwjHandler.post(mUpdateResults_fail_yzm);
					}else{
						cwjHandler.post(mUpdateResults_success_yzm);
					}
				} catch (Exception e) {
					e.printStackTrace();
					cwjHandler.post(mUpdateResults_fail_yzm);
				}
			}
		};
		thread.start();
	}
	final Runnable mUpdateResults_success_yzm = new Runnable() {
		@Override
		public void run() {
			pg.dismiss();
			new AlertDialog.Builder(wjmmActivity.this,R.style.dialog)
			.setTitle("提示").setMessage("验证码发送成功！").setNegativeButton("确定",null).show();
			// Only a successful send starts the 60-second countdown on the "get code" text,
			// ticking once per second.
			countDownTimer=new CountDownTimerUtils(text_hqyzm, 60000L, 1000L);//倒计时
			countDownTimer.start();
		}
	};
	final Runnable mUpdateResults_fail_yzm = new Runnable() {
		@Override
		public void run() {
			pg.dismiss();
			new AlertDialog.Builder(wjmmActivity.this,R.style.dialog)
			.setTitle("提示").setMessage("验证码发送失败！请勿频繁发送！").setNegativeButton("确定",null).show();
		}
	};
	final Runnable mUpdateResults_success = new Runnable() {
		@Override
		public void run() {
			pg.dismiss();
			new AlertDialog.Builder(wjmmActivity.this,R.style.dialog).setTitle("提示").setMessage("修改成功！")
			.setNegativeButton("确定",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							wjmmActivity.this.finish();
						}
					}).show();
		}
	};
	final Runnable mUpdateResults_fail = new Runnable() {
		@Override
		public void run() {
			pg.dismiss();
			new AlertDialog.Builder(wjmmActivity.this,R.style.dialog)
			.setTitle("提示").setMessage(dl_msg).setNegativeButton("确定",null).show();
		}
	};
}
