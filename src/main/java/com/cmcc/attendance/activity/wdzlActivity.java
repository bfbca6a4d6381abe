/*
 * Shows profile details fetched with the L_UserInfo action. handle_getDetail opens a progress
 * dialog and starts a worker thread that trims the reply and reads the first UserInfo entry into
 * fields. On success the thread posts mUpdateResults_success; on failure it sets dl_msg and posts
 * mUpdateResults_fail. The success runnable fills four text views and passes headimg to loadIMG,
 * which sets the head image either from the loader's return value or from its callback.
 */
package com.cmcc.attendance.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatavo.R;
import com.quarara.tools.Chuli;
import com.loader.AsnycImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;
import java.net.URLEncoder;

public class wdzlActivity extends Activity {

	ImageView btn_return, imghead;
	String dl_msg, nc, xb, csny, email, headimg;
	TextView text_nc, text_xb, text_csny, text_email;

	ProgressDialog pg;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wdzl);
		// Set here because the field initializer further down runs during construction, before
		// onCreate, so this assignment is the one that stands when loadIMG runs.
		loader = new AsnycImageLoader();
		btn_return = (ImageView) findViewById(R.id.wdzl_btn_return);
		btn_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		imghead = (ImageView)findViewById(R.id.wdzl_imghead);
		text_nc = (TextView)findViewById(R.id.wdzl_text_nc);
		text_xb = (TextView)findViewById(R.id.wdzl_text_xb);
		text_csny = (TextView)findViewById(R.id.wdzl_text_csny);
		text_email = (TextView)findViewById(R.id.wdzl_text_email);
		
		handle_getDetail();
	}

	final Handler cwjHandler = new Handler();

	final Runnable mUpdateResults_success = new Runnable() {
		public void run() {
			pg.dismiss();
			text_nc.setText(nc);
			text_xb.setText(xb);
			text_csny.setText(csny);
			text_email.setText(email);
			loadIMG(headimg);
		}
	};

	final Runnable mUpdateResults_fail = new Runnable() {
		public void run() {
			pg.dismiss();
			new AlertDialog.Builder(wdzlActivity.this).setTitle("提示")
					.setMessage(dl_msg)
					.setNegativeButton("确定", null)
					.show();
		}
	};

	public void handle_getDetail() {
		pg = ProgressDialog.show(this, "", "正在获取资料...", true, true);

		Thread t = new Thread() {
			public void run() {
				try {
					String urlStr = Chuli.yuming
							+ "/App/AppPost.aspx?action="
							+ "L_UserInfo"
							+ "&UserId="
							+ BaseActivity2.now_userid
							+ "&LoginName="
							+ URLEncoder.encode(BaseActivity2.now_userloginname, "UTF-8")
							+ "&PassWord=" + URLEncoder.encode(BaseActivity2.now_userpwd, "UTF-8");
					String ret = Chuli.getHtml(urlStr);
					// the password is masked in the logged link
					android.util.Log.v("我的资料链接", Chuli.yuming
							+ "/App/AppPost.aspx?action=" + "L_UserInfo"
							+ "&UserId=" + BaseActivity2.now_userid + "&LoginName="
							+ BaseActivity2.now_userloginname + "&PassWord=***");
					android.util.Log.v("我的资料返回：", ret);
					// strip the wrapping first and last characters of the response
					ret = ret.substring(1, ret.length());
					ret = ret.substring(0, ret.length() - 1);
					JSONObject  jb = new JSONObject(ret);
					String status = jb.getString("UserInfo");
					
					// Only the first array entry is read; an empty array throws and ends in the
					// failure alert.
					JSONArray jb1 = new JSONArray(status);
					JSONObject tt = jb1.getJSONObject(0);
					nc = tt.getString("Name");
					xb = tt.getString("Sex");
					csny = tt.getString("Birthdate");
					email = tt.getString("Email");
					// The returned path is joined to Chuli.yuming with no separator added.
					headimg=Chuli.yuming+tt.getString("TouXiangPicPath");
					
					cwjHandler.post(mUpdateResults_success);

				} catch (Exception e) {
					e.printStackTrace();
					// dl_msg is set before posting so that mUpdateResults_fail shows this text.
					dl_msg = "获取资料失败";
					cwjHandler.post(mUpdateResults_fail);
				}
			}
		};
		t.start();
	}

	private AsnycImageLoader loader = null;

	@SuppressLint("NewApi")
	void loadIMG(String ImgURL) {

		// A non-null return value is set at once below; the callback sets the image whenever the
		// loader invokes it.
		Drawable cacheImage = loader.loadDrawable(ImgURL,
				new AsnycImageLoader.ImageCallback() {
					@SuppressLint("NewApi")
					@Override
					public void imageLoaded(Drawable imageDrawable) {
						try {

							imghead.setImageDrawable(imageDrawable);

						} catch (Exception a) {
							a.printStackTrace();
						}
					}
				});
		if (cacheImage != null) {
			try {
				imghead.setImageDrawable(cacheImage);
			} catch (Exception a) {
				a.printStackTrace();
			}
		}
	}
}
