/*
 * Fetches and shows an invite code with its QR image. Creation binds the views and starts the
 * request; a worker thread calls the server with the current token and posts either the success or
 * the failure runnable to the main-thread handler. The worker writes yqm and ewm_url before
 * posting, and the success runnable reads them.
 */
package com.cmcc.attendance.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.json.JSONObject;

public class yqm_ceoActivity extends Activity{
	private static final String TAG = "MicroMsg.SDKSample.PayActivity";
	private IWXAPI api;
	String yqm,ewm_url,dl_msg;
	ImageView btn_return;
	ImageView img_yqm;
	TextView text_yqm;
	/**
	 * Static, but replaced with a new loader on every onCreate.
	 */
	private static AsnycImageLoader loader = null;
	Dialog pg;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yqm_ceo);
		loader=new AsnycImageLoader();
		img_yqm=(ImageView) findViewById(R.id.img_yqm);
		text_yqm=(TextView) findViewById(R.id.text_yqm);
		btn_return=(ImageView) findViewById(R.id.txdd_btn_return);
		btn_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				yqm_ceoActivity.this.finish();
			}
		});
		// Runs after the views are bound, because both result runnables use text_yqm and img_yqm.
		handle_getyqm();
	}
	public void handle_getyqm(){
		// Assigned before the thread starts so that both runnables can dismiss it.
		pg=Chuli.c_pg(yqm_ceoActivity.this, "正在获取验证码...");
		pg.show();
		Thread t3 = new Thread() {
			@Override
			public void run() {
				try {
					String url = Chuli.yuming + "/app/ceo/getInviteCode";
					String a = Chuli.getHtmlByToken(BaseActivity.now_token, url);
					Log.v("验证码返回：", "k:" + a);
					JSONObject p = new JSONObject(a);
					// Any code other than the string "0" counts as failure; a missing field or
					// non-JSON reply throws and is also reported as failure.
					if (!p.getString("code").equals("0")) {
						cwjHandler.post(mUpdateResults_fail_yqm);
					} else {
						yqm = p.getString("inviteCode");
						ewm_url = p.getString("qrcodeUrl");
						cwjHandler.post(mUpdateResults_success_yqm);
					}
				} catch (Exception e) {
					e.printStackTrace();
					cwjHandler.post(mUpdateResults_fail_yqm);
				}
			}
		};
		t3.start();
	}
	/**
	 * Created during instance construction on the main thread, so posted runnables update views on
	 * that thread.
	 */
	final Handler cwjHandler = new Handler();
	final Runnable mUpdateResults_success_yqm = new Runnable() {
		public void run() {
			pg.dismiss();
			text_yqm.setText(yqm);
			// qrcodeUrl is treated as a path and appended to Chuli.yuming.
			loadImage(Chuli.yuming+ewm_url);
		}
	};
	final Runnable mUpdateResults_fail_yqm = new Runnable() {
		public void run() {
			pg.dismiss();
			new AlertDialog.Builder(yqm_ceoActivity.this).setTitle("提示").setMessage("获取邀请码失败！请重新进入！").setNegativeButton("确定", null).show();
		}
	};
	public void loadImage(String url) {
		// The callback sets the image whenever the loader invokes it; a non-null return value is
		// applied at once below.
		Drawable cacheImage = loader.loadDrawable(url, new AsnycImageLoader.ImageCallback() {
			public void imageLoaded(Drawable drawable) {
				try {
					img_yqm.setImageDrawable(drawable);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
		if (cacheImage != null) {
			img_yqm.setImageDrawable(cacheImage);
		}
	}
}
