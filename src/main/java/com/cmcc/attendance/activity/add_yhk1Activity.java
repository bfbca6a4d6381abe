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

import com.quatavo.R;
import com.quarara.tools.Chuli;

import org.json.JSONObject;

import java.net.URLEncoder;

public class add_yhk1Activity extends Activity {
	EditText ed_ckr;
	EditText ed_kh;
	ImageView btn_return;
	Button btn_next;
	Dialog progressDialog;
	public static add_yhk1Activity instance;
	String dl_msg;
	String now_klx;
	String now_yh;
	String now_yhkh;
	public static Handler handler_ui;

	public static String ktxje;

	String k = "[{\"value\":\"s";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_yhk1);
		instance = this;

		ed_ckr = (EditText) findViewById(R.id.ed_ckr);
		ed_kh = (EditText) findViewById(R.id.ed_kh);
		btn_return = (ImageView) findViewById(R.id.btn_return);
		btn_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}

		});

		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!ed_ckr.getText().toString().trim().equals("") && !ed_kh.getText().toString().trim().equals("")) {
					handle_yzkh(ed_kh.getText().toString().trim());
				} else {
					new AlertDialog.Builder(add_yhk1Activity.this).setTitle("提示").setMessage("请填写完整信息")
							.setNegativeButton("确定", null).show();
				}

			}

		});

	}

	public void handle_yzkh(final String kh) {
		progressDialog = Chuli.c_pg(add_yhk1Activity.this, "正在验证卡号...");
		progressDialog.show();
		Thread t3 = new Thread() {
			public void run() {
				try {
					Log.v("当前卡号", "k:" + kh);

					String response = Chuli
							.getHtml(Chuli.yuming_yhk + "/validateAndCacheCardInfo.json?_input_charset=utf-8&cardNo="
									+ URLEncoder.encode(kh, "UTF-8") + "&cardBinCheck=true");
					Log.v("登录返回：", "k:" + response);
					JSONObject p = new JSONObject(response);

					now_yhkh = p.getString("key");
					now_yh = Chuli.getZWBank(p.getString("bank"), add_yhk1Activity.this);

					now_klx = p.getString("cardType");
					if (now_klx.equals("DC")) {
						now_klx = "储蓄卡";
					}
					if (now_klx.equals("CC")) {
						now_klx = "信用卡";
					}

					if (now_klx.equals("SCC")) {
						now_klx = "准贷记卡";
					}
					if (now_klx.equals("PC")) {
						now_klx = "预付费卡";
					}

					if (now_yh.equals("")) {
						cwjHandler.post(mUpdateResults_fail);
					} else {
						cwjHandler.post(mUpdateResults_success);
					}

				} catch (Exception e) {
					e.printStackTrace();
					cwjHandler.post(mUpdateResults_fail);
				}
			}
		};
		t3.start();
	}

	final Handler cwjHandler = new Handler();
	final Runnable mUpdateResults_success = new Runnable() {
		public void run() {
			progressDialog.dismiss();
			if (now_klx.equals("储蓄卡")) {
				add_yhk2Activity.yh = now_yh;
				add_yhk2Activity.yhkh = now_yhkh;
				add_yhk2Activity.klx = now_klx;
				add_yhk2Activity.ckr = ed_ckr.getText().toString().trim();
				Log.v("now_yh", now_yh);
				Log.v("now_yhkh", now_yhkh);
				Log.v("now_klx", now_klx);
				Intent it = new Intent(add_yhk1Activity.this, add_yhk2Activity.class);
				startActivity(it);

			} else {
				new AlertDialog.Builder(add_yhk1Activity.this).setTitle("提示").setMessage("目前仅支持储蓄卡提现！")
						.setNegativeButton("确定", null).show();
			}

		}
	};

	final Runnable mUpdateResults_fail = new Runnable() {
		public void run() {
			progressDialog.dismiss();
			new android.app.AlertDialog.Builder(add_yhk1Activity.this).setTitle("提示").setMessage("银行卡号输入有误！")
					.setNegativeButton("确定", null).show();
		}
	};

}
