/*
 * Registers an invited account: the code link asks the server to text a verification code, and the
 * register button posts mobile, password, the static inviteCode and the code as JSON. Each request
 * runs on a new background thread. The thread stores its results in fields (dl_msg, now_type,
 * province/city/district, BaseActivity.now_token) and then posts one of the Runnable fields to
 * cwjHandler. That Runnable dismisses loadingDialog and shows the outcome on the UI thread. The
 * static type chooses the registration endpoint, and the server's refType chooses which real-name
 * activity opens next; that activity receives the location through its own static fields.
 */
package com.cmcc.attendance.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatavo.R;
import com.quarara.tools.Chuli;

import org.json.JSONObject;

import java.net.URLEncoder;

public class zhuceActivity extends Activity {
	Button btn_zhuce,btn_zhuce_ptyh;
	
	
	/**
	 * Points to the most recently created instance; onCreate sets it.
	 */
	public static zhuceActivity instance;
	/**
	 * Filled from the registration reply and copied into the next activity's static fields before
	 * it starts.
	 */
	public static String province,city,district;
    // 变量
	String dl_msg;
	SharedPreferences mPrefs;
	// 输入框
	EditText ed_username;
	EditText ed_userpwd;
	EditText ed_yzm;
	ImageView btn_return;
	LinearLayout l_qqlogin, l_wxlogin;
	/**
	 * Created during construction on the main thread, so every Runnable posted here from a worker
	 * thread runs on the UI thread.
	 */
	final Handler cwjHandler = new Handler();
	public static String type,inviteCode;
	String now_type;
	TextView text_bbh;
	Dialog loadingDialog;
	String now_userloginname,now_userid,now_userpwd;
	int versioncode;
	
	
	
	/**
	 * Returns the package's versionName, or "" when it is null or empty or the lookup throws. As a
	 * side effect it also stores versionCode in versioncode.
	 */
	public String getAppVersionName(Context context) {
		String versionName = "";
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			versioncode = pi.versionCode;
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		return versionName;
	}
	CheckBox rememberPwdBox;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhuce);
		instance = this;
		try {
			mPrefs = getSharedPreferences("xlydata", Context.MODE_PRIVATE);
		} catch (Exception e) {
			e.printStackTrace();
		}

		
		ed_yzm = (EditText) findViewById(R.id.ed_yzm);
		
		text_hqyzm=(TextView)this.findViewById(R.id.text_hqyzm);
		
		text_hqyzm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				// Only the untrimmed text is checked, so an entry of spaces passes and is sent as
				// "" after trim.
				if(!ed_username.getText().toString().equals(""))
				{
					handle_getyzm(ed_username.getText().toString().trim());
				}
				else
				{
					new AlertDialog.Builder(zhuceActivity.this,R.style.dialog)
				.setTitle("提示").setMessage("请先输入手机号！")
				.setNegativeButton("确定",null).show();
				}
				
			}
			
		});
		
		
		// These fields are looked up after the code-link listener is set; that works because the
		// listener reads ed_username only when clicked.
		ed_username = (EditText) findViewById(R.id.login_edttxt_username);
		ed_userpwd = (EditText) findViewById(R.id.login_edttxt_password);
		
		btn_zhuce=(Button)this.findViewById(R.id.btn_zhuce);
		btn_zhuce.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Mobile, password and code must all be non-empty. The invite code is not on
				// screen; it comes from the static inviteCode.
				if(!ed_username.getText().toString().equals("")&&!ed_userpwd.getText().toString().equals("")&&!ed_yzm.getText().toString().equals(""))
				{
					handle_zhuce(ed_username.getText().toString(),ed_userpwd.getText().toString(),inviteCode, ed_yzm.getText().toString());
				}
				else
				{
					new AlertDialog.Builder(zhuceActivity.this).setTitle("提示")
					.setMessage("请输入完整信息！").setNegativeButton("确定", null)
					.show();
				}
				
			}
			
		});
		
		
		
	
	
		try {
			// Remembered credentials live in "MyData", a separate store from mPrefs ("xlydata").
			// isJZMM holds the text "true" or "false".
			SharedPreferences sharedata = getSharedPreferences("MyData", Context.MODE_PRIVATE);
			String isJZMM = sharedata.getString("isJZMM", "false");

			if (isJZMM.equals("true")) {
				rememberPwdBox.setChecked(true);
				ed_username.setText(sharedata.getString("userName", ""));
				ed_userpwd.setText(sharedata.getString("userPwd", ""));
			} else {

				rememberPwdBox.setChecked(false);
				ed_username.setText("");
				ed_userpwd.setText("");
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	
	
	
	/**
	 * Shown after a successful registration. Clicking OK opens the marketer flow for refType "3"
	 * or the worker flow for "2", then finishes this screen whatever the refType.
	 */
	final Runnable mUpdateResults_success = new Runnable() {
		public void run() {
			loadingDialog.dismiss();
			new AlertDialog.Builder(zhuceActivity.this,R.style.dialog)
					.setTitle("提示").setMessage("注册成功，即将进入实名认证")
					.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							
							if(now_type.equals("3"))
							{
								smrz1_marketerActivity.province=province;
								smrz1_marketerActivity.city=city;
								smrz1_marketerActivity.district=district;
								Intent it=new Intent(zhuceActivity.this, smrz1_marketerActivity.class);
								startActivity(it);
								
								
							}
							if(now_type.equals("2"))
							{
								smrz1_workerActivity.province=province;
								smrz1_workerActivity.city=city;
								smrz1_workerActivity.district=district;
								Intent it=new Intent(zhuceActivity.this, smrz1_workerActivity.class);
								startActivity(it);
								
							}
							finish();
						}
					}).show();
			
		}
	};

	/**
	 * Shows the server's msg text, which the worker thread saved in dl_msg before posting.
	 */
	final Runnable mUpdateResults_fail = new Runnable() {
		public void run() {
			loadingDialog.dismiss();
			new AlertDialog.Builder(zhuceActivity.this,R.style.dialog)
					.setTitle("提示").setMessage(dl_msg)
					.setNegativeButton("确定", null).show();
		}

	};

	/**
	 * Posted when a request or JSON parse throws, so no server message is available.
	 */
	final Runnable mUpdateResults_all_fail = new Runnable() {
		public void run() {
			loadingDialog.dismiss();
			new AlertDialog.Builder(zhuceActivity.this,R.style.dialog)
					.setTitle("提示").setMessage("接口调用出错！")
					.setNegativeButton("确定", null).show();
		}

	};
	
	/**
	 * Shows a progress dialog, then a worker thread posts the JSON body and routes the reply to
	 * one of the three Runnables above. A reply code of "0" means success.
	 */
	public void handle_zhuce(final String mobile,final  String password,final String ivcode,final String yzm) {
		loadingDialog = Chuli.c_pg(this,"正在提交...");
		loadingDialog.show();;
		Thread t3 = new Thread() {
			public void run() {
				try {
					Log.v("mobile", "k:" + mobile);
					String urlPath="";
					// The endpoint follows the static type; the two ifs are exclusive because type
					// cannot equal both strings.
					if(type.equals("inviteMarketer"))
					{
						urlPath=Chuli.yuming+"/app/marketer/registerMarketer";
					}
					if(type.equals("inviteWorker"))
					{
						urlPath=Chuli.yuming+"/app/worker/registerWorker";
					}
					JSONObject q=new JSONObject();
					q.accumulate("inviteCode", ivcode);
					q.accumulate("mobile", mobile);
					q.accumulate("password", password);
					q.accumulate("validCode", yzm);
					String qingqiubao=q.toString();
					String a = Chuli.postJSON(urlPath,qingqiubao);
					Log.v("注册返回：", "k:" + a);

					JSONObject p = new JSONObject(a);
					String dl_code = p.getString("code");
					if (!dl_code.equals("0")) {
						dl_msg = p.getString("msg");
						cwjHandler.post(mUpdateResults_fail);
					} else {
						
						
						// ent is read as text and parsed again. refType and the location come from
						// it, while token is read from the top-level object.
						String data=p.getString("ent");
						JSONObject p2 = new JSONObject(data);
						
						// Kept in a static field so later calls, such as handle_getyzm, send it as
						// their token.
						BaseActivity.now_token=p.getString("token");
						now_type=p2.getString("refType");
						province=p2.getString("province");
						city=p2.getString("city");
						district=p2.getString("district");
						cwjHandler.post(mUpdateResults_success);
					}

				} catch (Exception e) {
					e.printStackTrace();
					cwjHandler.post(mUpdateResults_all_fail);
				}
			}
		};
		t3.start();
	}
	
	
	final Runnable mUpdateResults_success_yzm = new Runnable() {
		public void run() {
			loadingDialog.dismiss();
			new AlertDialog.Builder(zhuceActivity.this,R.style.dialog)
					.setTitle("提示").setMessage("验证码发送成功！")
					.setNegativeButton("确定", null).show();
			
			// 60000 ms total with a 1000 ms tick gives 60 updates on text_hqyzm. The countdown
			// starts only after the server confirms the send.
			countDownTimer=new CountDownTimerUtils(text_hqyzm,60000L,1000L);
			countDownTimer.start();

		}
	};

	final Runnable mUpdateResults_fail_yzm = new Runnable() {
		public void run() {
			loadingDialog.dismiss();
			new AlertDialog.Builder(zhuceActivity.this,R.style.dialog)
					.setTitle("提示").setMessage(dl_msg)
					.setNegativeButton("确定", null).show();
		}

	};
	
	CountDownTimerUtils countDownTimer;
	TextView text_hqyzm;
	/**
	 * Requests a code for the given mobile with a GET that carries BaseActivity.now_token. Results
	 * reuse loadingDialog and dl_msg like handle_zhuce.
	 */
	public void handle_getyzm(final String sjh) {
		loadingDialog = Chuli.c_pg(this,"正在获取验证码...");
		loadingDialog.show();;
		Thread t3 = new Thread() {
			public void run() {
				try {

					// The mobile is URL-encoded, so for example "+86 1" is sent as "%2B86+1".
					String url=Chuli.yuming+"/app/common/sendValidCodeMsg?mobile="+URLEncoder.encode(sjh, "UTF-8");
					String a = Chuli.getHtmlByToken(BaseActivity.now_token, url);
					Log.v("验证码返回：", "k:" + a);

					JSONObject p = new JSONObject(a);
					String dl_code = p.getString("code");
					if (!dl_code.equals("0")) {
						dl_msg = p.getString("msg");
						cwjHandler.post(mUpdateResults_fail_yzm);
					} else {
						
						cwjHandler.post(mUpdateResults_success_yzm);
					}

				} catch (Exception e) {
					e.printStackTrace();
					cwjHandler.post(mUpdateResults_all_fail);
				}
			}
		};
		t3.start();
	}
	
	
	/**
	 * Chains verification into registration: once the code is confirmed, handle_zhuce runs with
	 * the fields' current contents.
	 */
	final Runnable mUpdateResults_success_checkyzm = new Runnable() {
		public void run() {
			loadingDialog.dismiss();
			
			handle_zhuce(ed_username.getText().toString(), ed_userpwd.getText().toString(),inviteCode,ed_yzm.getText().toString());

		}
	};

	final Runnable mUpdateResults_fail_checkyzm = new Runnable() {
		public void run() {
			loadingDialog.dismiss();
			new AlertDialog.Builder(zhuceActivity.this,R.style.dialog)
					.setTitle("提示").setMessage(dl_msg)
					.setNegativeButton("确定", null).show();
		}

	};
	
	/**
	 * Verifies mobile and code with a GET that sends no token. On success it triggers registration
	 * through mUpdateResults_success_checkyzm.
	 */
	public void handle_checkyzm(final String sjh, final String yzm) {
		loadingDialog = Chuli.c_pg(this,"正在检查验证码...");
		loadingDialog.show();;
		Thread t3 = new Thread() {
			public void run() {
				try {

					// Both values are URL-encoded separately before being joined into the query
					// string.
					String url=Chuli.yuming+"/app/common/checkValidCodeMsg?mobile="+URLEncoder.encode(sjh, "UTF-8")+"&validCode="+URLEncoder.encode(yzm, "UTF-8");
					String a = Chuli.getHtml(url);
					Log.v("手机号：", "k:" + sjh);
					Log.v("验证码：", "k:" + yzm);
					Log.v("检查验证码返回：", "k:" + a);

					JSONObject p = new JSONObject(a);
					String dl_code = p.getString("code");
					if (!dl_code.equals("0")) {
						dl_msg = p.getString("msg");
						cwjHandler.post(mUpdateResults_fail_checkyzm);
					} else {
						
						cwjHandler.post(mUpdateResults_success_checkyzm);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		t3.start();
	}
	
	
	
	
	
	
	// 消息处理
	private void sendMsg(int flag) {
		Message msg = new Message();
		msg.what = flag;
	}

	private void sendMsgDetail(int flag) {
		// Builds a Message whose what is flag and hands it to the static handler_ui of
		// sjdetailActivity.
		Message msg = new Message();
		msg.what = flag;
		sjdetailActivity.handler_ui.sendMessage(msg);
	}

	

	



	

	
}
