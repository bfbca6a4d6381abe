/*
 * Completes a WeChat sign-in: reads the authorization result from the launching intent, trades its
 * code for an access token and openid, loads the user's WeChat profile, then logs into the app's
 * server with that profile. handleIntent calls handle_login, whose worker thread fills the profile
 * fields and posts mUpdateResults_success, which starts handle_loginUs, so the server login runs
 * after the profile is set. Both worker threads report back by posting runnables to cwjHandler and
 * share progressDialog and dl_msg with them.
 */
package com.quatavo.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.cmcc.attendance.activity.BaseActivity;
import com.cmcc.attendance.activity.LoginActivity;
import com.quarara.tools.Chuli;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import org.json.JSONObject;

import java.net.URLEncoder;

import wxapi.Constant;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;
	String openid;
	String token;
	String nickname;
	String sex;
	String city;
	String province;
	String country;
	String headimgurl;
	String dl_msg;
	// 加载动画
	Dialog progressDialog;
	/**
	 * Created while the activity is constructed on the main thread, so runnables the worker
	 * threads post here run on that thread and may touch dialogs and finish activities.
	 */
	final Handler cwjHandler = new Handler();

	/**
	 * Posted once the WeChat profile is loaded; swaps the authorization dialog for the server
	 * login.
	 */
	final Runnable mUpdateResults_success = new Runnable() {
		public void run() {
			progressDialog.dismiss();
			handle_loginUs();
		}
	};

	/**
	 * Posted after a successful server login; closes the login screen through its static instance,
	 * then this activity.
	 */
	final Runnable mUpdateResults_success2 = new Runnable() {
		public void run() {
			progressDialog.dismiss();
			LoginActivity.instance.finish();
			finish();
		}
	};

	/**
	 * Posted on any failure; the worker thread sets dl_msg before posting, and this shows it in an
	 * alert.
	 */
	final Runnable mUpdateResults_fail = new Runnable() {
		public void run() {
			progressDialog.dismiss();
			new AlertDialog.Builder(WXEntryActivity.this).setTitle("提示")
					.setMessage(dl_msg).setNegativeButton("确定", null).show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before any content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Log.v("有到这里", "1");
		handleIntent(getIntent());

	}

	@Override
	public void onReq(BaseReq req) {
		Log.v("有到这里", "2");
	}

	@Override
	public void onResp(BaseResp resp) {
		String result = "";

		// Auth denied and every other non-success code share the failure text, and the activity
		// closes in every case.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = "分享成功！";
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = "取消分享！";
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = "分享失败！";
			break;
		default:
			result = "分享失败！";
			break;
		}
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		finish();

	}

	// 读取微信授权结果，成功则用返回的code登录
	private void handleIntent(Intent intent) {
		SendAuth.Resp authResp = new SendAuth.Resp(intent.getExtras());
		// Any code other than ERR_OK closes the activity without contacting either server.
		if (authResp.errCode == BaseResp.ErrCode.ERR_OK) {
			// 从微信获取的code
			Log.v("返回的code", "k" + authResp.code);
			handle_login(authResp.code);
		} else {
			finish();
		}

	}

	public void handle_login(final String code) {

		// Kept in the field so the posted runnables dismiss this same dialog.
		progressDialog = Chuli.c_pg(this, "正在获取授权...");
		progressDialog.show();
		new Thread() {
			public void run() {
				String html = "";
				try {
					String url = Constant.WX_API + "/sns/oauth2/access_token?"
							+ "appid="
							+ "YOUR_WX_APP_ID"
							+ "&secret="
							+ "YOUR_WX_APP_SECRET"
							+ "&code="
							+ code
							+ "&grant_type=authorization_code";
					html = Chuli.getHtml(url);
					Log.v("登录链接：",
							"https://api.weixin.qq.com/sns/oauth2/access_token?"
									+ "appid=" + "YOUR_WX_APP_ID"
									+ "&code=" + code
									+ "&grant_type=authorization_code");
					Log.v("登录返回：", html);

					// getString throws if access_token or openid is absent, as with an error
					// reply, so control jumps to the catch and shows the retry message.
					JSONObject jsonObject = new JSONObject(html);
					// 获取TOKEN和OPENID
					token = jsonObject.getString("access_token");
					openid = jsonObject.getString("openid");

					String html2 = Chuli.getWeixinUserinfo(
							Constant.WX_API + "/sns/userinfo", token,
							openid);

					JSONObject jsonObject2 = new JSONObject(html2);

					// All six profile keys are required; a missing one fails the whole
					// authorization before success is posted, so handle_loginUs only ever reads a
					// complete profile.
					nickname = jsonObject2.getString("nickname");
					sex = jsonObject2.getString("sex");
					city = jsonObject2.getString("city");
					province = jsonObject2.getString("province");
					country = jsonObject2.getString("country");
					headimgurl = jsonObject2.getString("headimgurl");

					Log.v("登录返回：", html2);

					cwjHandler.post(mUpdateResults_success);
				} catch (Exception e) {
					e.printStackTrace();
					dl_msg = "微信授权失败，请重试";
					cwjHandler.post(mUpdateResults_fail);
				}
			}
		}.start();
	}

	public void handle_loginUs() {

		progressDialog = Chuli.c_pg(this, "正在登录...");
		progressDialog.show();
		new Thread() {
			public void run() {
				String html = "";
				try {
					String url = Chuli.yuming
							+ "/App/AppPost.aspx?action=L_Login_WeiXin" + "&openid="
							+ URLEncoder.encode(openid, "UTF-8")
							+ "&nickname=" + URLEncoder.encode(nickname, "UTF-8")
							+ "&sex=" + URLEncoder.encode(sex, "UTF-8")
							+ "&city=" + URLEncoder.encode(city, "UTF-8")
							+ "&province=" + URLEncoder.encode(province, "UTF-8")
							+ "&country=" + URLEncoder.encode(country, "UTF-8")
							+ "&headimgurl="
							+ URLEncoder.encode(headimgurl, "UTF-8");
					html = Chuli.getHtml(url);
					Log.v("登录链接：",
							Chuli.yuming
									+ "/App/AppPost.aspx?action=L_Login_WeiXin"
									+ "&openid=" + openid + "&nickname="
									+ nickname + "&sex=" + sex + "&city=" + city
									+ "&province=" + province + "&country="
									+ country + "&headimgurl=" + headimgurl);
					Log.v("登录返回长度：", String.valueOf(html.length()));

					// 处理返回值
					html = html.substring(0, html.length() - 1);
					html = html.substring(1, html.length());

					JSONObject jsonObject = new JSONObject(html);

					String dl_result = jsonObject.getString("State");

					// State "0" means refusal and shows the server's Message; any other State is
					// treated as a successful login.
					if (dl_result.equals("0")) {
						dl_msg = jsonObject.getString("Message");
						cwjHandler.post(mUpdateResults_fail);
					} else {
						// The user's identity goes into static fields shared across activities.
						BaseActivity.now_userid = jsonObject.getString("用户ID");
						BaseActivity.now_userpwd = jsonObject
								.getString("登录密码");
						BaseActivity.now_userloginname = jsonObject
								.getString("登录帐号");
						BaseActivity.now_usernickname = jsonObject
								.getString("用户昵称");
						BaseActivity.now_userimgheadurl = jsonObject
								.getString("用户头像");

						Log.v("记住密码", "1");
						// Saves the account and password in the pudaodata preferences with isJZMM
						// set to true; commit writes synchronously on this worker thread before
						// the success runnable is posted.
						SharedPreferences data = getSharedPreferences(
								"pudaodata", Context.MODE_PRIVATE);
						SharedPreferences.Editor sharedata = data.edit();
						sharedata.putString("isJZMM", "true");
						sharedata.putString("userName",
								jsonObject.getString("登录帐号"));
						sharedata
								.putString("userPwd", jsonObject.getString("登录密码"));
						sharedata.commit();

						cwjHandler.post(mUpdateResults_success2);
					}
				} catch (Exception e) {
					e.printStackTrace();
					dl_msg = "登录失败，请重试";
					cwjHandler.post(mUpdateResults_fail);
				}
			}
		}.start();
	}
}
