package com.cmcc.attendance.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quatavo.R;
import com.quarara.tools.Chuli;

import org.json.JSONObject;

public class LoginActivity extends Activity {
	EditText ed_username, ed_userpwd;
	Button btn_login;
	String now_userloginname, now_userpwd, now_userid;
	String dl_msg, now_isCertification;
	LinearLayout l_wxlogin, l_qqlogin;
	TextView text_wjmm, text_zhuce, text_bbh;
	CheckBox checkBox;
	Dialog progressDialog;
	SharedPreferences mPrefs;
	public static LoginActivity instance;
	Button btn_zhuce_ptyh;
	ImageView btn_return;
	int versioncode;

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

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		instance = this;

		if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
					Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.CALL_PHONE }, 111);
		}

		ed_username = (EditText) findViewById(R.id.login_edttxt_username);
		ed_userpwd = (EditText) findViewById(R.id.login_edttxt_password);

		try {
			SharedPreferences sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
			String userzh = sharedPreferences.getString("userName", "");
			String userpwd = sharedPreferences.getString("userPwd", "");
			Log.v("当前账号：", "k:" + userzh);

			if (!userzh.equals("")) {
				ed_username.setText(userzh);
				ed_userpwd.setText(userpwd);
				handle_login(userzh, userpwd);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!ed_username.getText().toString().equals("") && !ed_userpwd.getText().toString().equals("")) {
					handle_login(ed_username.getText().toString(), ed_userpwd.getText().toString());
				} else {
					new android.app.AlertDialog.Builder(LoginActivity.this).setTitle("提示")
							.setMessage("请输入完整信息！")
							.setNegativeButton("确定", null).show();
				}

			}

		});

		text_wjmm = (TextView) findViewById(R.id.login_text_wjmm);
		text_wjmm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(LoginActivity.this, wjmmActivity.class);
				startActivity(it);
			}

		});

		text_zhuce = (TextView) findViewById(R.id.login_text_zhuce);
		text_zhuce.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(LoginActivity.this, yhxyActivity.class);
				startActivity(it);
			}

		});

	}

	public void handle_login(final String mobile, final String password) {
		progressDialog = Chuli.c_pg(LoginActivity.this, "正在登录...");
		progressDialog.show();
		Thread t3 = new Thread() {
			public void run() {
				try {
					Log.v("mobile", "k:" + mobile);
					String urlPath = Chuli.yuming + "/app/user/loginForBusiness";
					JSONObject q = new JSONObject();
					q.accumulate("mobile", mobile);
					q.accumulate("password", password);
					q.accumulate("openid", "111");
					String qingqiubao = q.toString();
					String response = Chuli.postJSON(urlPath, qingqiubao);
					JSONObject p = new JSONObject(response);
					if (p.getString("code").equals("0")) {
						String data = p.getString("ent");
						JSONObject p2 = new JSONObject(data);
						String now_type = p2.getString("refType");
						now_isCertification = p2.getString("isCertification");
						BaseActivity.now_usertype = now_type;
						BaseActivity.now_token = p.getString("token");
						if (now_type.equals("2")) // 如果是普通用户登录的
						{
							String data2 = p.getString("entWorker");
							JSONObject k = new JSONObject(data2);
							BaseActivity.now_reviewstatus = k.getString("reviewStatus");
							BaseActivity.now_userloginname = k.getString("mobile");
							BaseActivity.now_userpwd = k.getString("password");
							BaseActivity.now_userid = k.getString("id");
							BaseActivity.now_usermobile = k.getString("mobile");
							BaseActivity.now_uplevelid = k.getString("marketerId");
							smrz1_workerActivity.province = k.getString("province");
							smrz1_workerActivity.city = k.getString("city");
							smrz1_workerActivity.district = k.getString("district");
						}

						if (now_type.equals("3")) {
							String data2 = p.getString("entMarketer");
							JSONObject k = new JSONObject(data2);
							BaseActivity.now_reviewstatus = k.getString("reviewStatus");
							BaseActivity.now_userloginname = k.getString("mobile");
							BaseActivity.now_userpwd = k.getString("password");
							BaseActivity.now_userid = k.getString("id");
							BaseActivity.now_usermobile = k.getString("mobile");
							BaseActivity.now_uplevelid = k.getString("ceoId");
							smrz1_marketerActivity.province = k.getString("province");
							smrz1_marketerActivity.city = k.getString("city");
							smrz1_marketerActivity.district = k.getString("district");
							Log.v("登录返回的ID", "k:" + k.getString("id"));
						}

						if (now_type.equals("4")) {
							String data2 = p.getString("entCeo");
							JSONObject k = new JSONObject(data2);
							BaseActivity.now_reviewstatus = k.getString("reviewStatus");
							BaseActivity.now_userloginname = k.getString("mobile");
							BaseActivity.now_userpwd = k.getString("password");
							BaseActivity.now_userid = k.getString("id");
							BaseActivity.now_usermobile = k.getString("mobile");
						}

						Log.v("记住密码", "1");

						cwjHandler.post(mUpdateResults_success);

					} else {
						dl_msg = p.getString("msg");
						cwjHandler.post(mUpdateResults_fail);
					}
				} catch (Exception e) {
					e.printStackTrace();
					cwjHandler.post(mUpdateResults_all_fail);
				}
			}
		};
		t3.start();

	}

	public void handle_getParent() {
		progressDialog = Chuli.c_pg(LoginActivity.this, "正在获取省市区...");
		progressDialog.show();
		Thread t3 = new Thread() {
			public void run() {
				try {
					String urlPath = "";
					if (BaseActivity.now_usertype.equals("3")) // 如果是市场经理登录的
					{
						urlPath = Chuli.yuming + "/app/marketer/getParentCeo";
					}

					if (BaseActivity.now_usertype.equals("2")) // 如果是导购员登录的
					{
						urlPath = Chuli.yuming + "/app/worker/getParentMarketer";
					}
					String response = Chuli.getHtmlByToken(BaseActivity.now_token, urlPath);
					Log.v("登录返回：", "k:" + response);
					JSONObject p = new JSONObject(response);

					if (p.getString("code").equals("0")) {
						String data = p.getString("ent");
						JSONObject p2 = new JSONObject(data);
						province = p2.getString("province");
						city = p2.getString("city");
						district = p2.getString("district");
						cwjHandler.post(mUpdateResults_getparent_success);

					} else {
						dl_msg = p.getString("msg");
						cwjHandler.post(mUpdateResults_getparent_fail);
					}
				} catch (Exception e) {
					e.printStackTrace();
					cwjHandler.post(mUpdateResults_all_fail);
				}
			}
		};
		t3.start();

	}

	String province, city, district;
	final Handler cwjHandler = new Handler();
	final Runnable mUpdateResults_success = new Runnable() {
		public void run() {
			progressDialog.dismiss();
			if (now_isCertification.equals("1")) {
				if (BaseActivity.now_reviewstatus.equals("1") || BaseActivity.now_reviewstatus.equals("2")) {
					Intent it = new Intent(LoginActivity.this, shzActivity.class);
					startActivity(it);
				} else if (BaseActivity.now_reviewstatus.equals("4")) {
					Intent it = new Intent(LoginActivity.this, shbtgActivity.class);
					startActivity(it);
				} else if (BaseActivity.now_reviewstatus.equals("3")) {
					if (BaseActivity.now_usertype.equals("4")) {
						Intent it = new Intent(LoginActivity.this, Home_ceoActivity.class);
						startActivity(it);
						SharedPreferences sharedata = getSharedPreferences("MyData", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedata.edit();
						editor.putString("userName", ed_username.getText().toString());
						editor.putString("userPwd", ed_userpwd.getText().toString());
						editor.commit();
					}

					if (BaseActivity.now_usertype.equals("3")) {
						Intent it = new Intent(LoginActivity.this, Home_areaActivity.class);
						startActivity(it);
						SharedPreferences sharedata = getSharedPreferences("MyData", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedata.edit();
						editor.putString("userName", ed_username.getText().toString());
						editor.putString("userPwd", ed_userpwd.getText().toString());
						editor.commit();
					}

					if (BaseActivity.now_usertype.equals("2")) {
						Intent it = new Intent(LoginActivity.this, Home_workerActivity.class);
						startActivity(it);
						SharedPreferences sharedata = getSharedPreferences("MyData", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedata.edit();
						editor.putString("userName", ed_username.getText().toString());
						editor.putString("userPwd", ed_userpwd.getText().toString());
						editor.commit();
					}
					finish();
				}
			} else {
				// 如果是区域经理登录的
				if (BaseActivity.now_usertype.equals("3")) {
					handle_getParent();
				}

				// 如果是导购员
				if (BaseActivity.now_usertype.equals("2")) {
					handle_getParent();
				}

				if (BaseActivity.now_usertype.equals("4")) {
					Intent it = new Intent(LoginActivity.this, Home_ceoActivity.class);
					startActivity(it);
				}

			}

		}
	};

	final Runnable mUpdateResults_getparent_success = new Runnable() {
		public void run() {
			progressDialog.dismiss();
			if (BaseActivity.now_usertype.equals("3")) // 如果是市场经理登录的
			{
				smrz1_marketerActivity.province = province;
				smrz1_marketerActivity.city = city;
				smrz1_marketerActivity.district = district;
				Intent it = new Intent(LoginActivity.this, smrz1_marketerActivity.class);
				startActivity(it);
			}

			if (BaseActivity.now_usertype.equals("2")) // 如果是导购员登录的
			{
				smrz1_workerActivity.province = province;
				smrz1_workerActivity.city = city;
				smrz1_workerActivity.district = district;
				Intent it = new Intent(LoginActivity.this, smrz1_workerActivity.class);
				startActivity(it);
			}

		}
	};

	final Runnable mUpdateResults_getparent_fail = new Runnable() {
		public void run() {
			progressDialog.dismiss();
			new android.app.AlertDialog.Builder(LoginActivity.this).setTitle("提示").setMessage(dl_msg)
					.setNegativeButton("确定", null).show();

		}
	};

	final Runnable mUpdateResults_fail = new Runnable() {
		public void run() {
			progressDialog.dismiss();
			new android.app.AlertDialog.Builder(LoginActivity.this).setTitle("提示").setMessage(dl_msg)
					.setNegativeButton("确定", null).show();

		}
	};

	final Runnable mUpdateResults_all_fail = new Runnable() {
		public void run() {
			progressDialog.dismiss();
			new android.app.AlertDialog.Builder(LoginActivity.this).setTitle("提示").setMessage("接口调用出错！")
					.setNegativeButton("确定", null).show();

		}
	};

	private void sendMsg(int flag) {
		Message msg = new Message();
		msg.what = flag;

	}

	private void sendMsgDetail(int flag) {
		Message msg = new Message();
		msg.what = flag;
		sjdetailActivity.handler_ui.sendMessage(msg);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		case 111:
			if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
				Toast.makeText(this, "您没有开启部分权限", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}
