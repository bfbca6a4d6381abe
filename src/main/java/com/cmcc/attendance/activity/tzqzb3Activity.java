package com.cmcc.attendance.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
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

import org.json.JSONObject;
import java.net.URLEncoder;

public class tzqzb3Activity extends BaseActivity2 {
	ImageView btn_return;
	Button btn_next;
	String dl_msg, hm1, hm2, hm3, hm4, sos;
	Button btn_xgmm;
	EditText ed_ckr;
	EditText ed_khh;
	EditText ed_yhkh;
	TextView ed_name;

	ProgressDialog pg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tzqzb3);
		ed_ckr = (EditText) this.findViewById(R.id.text_ckr);
		ed_khh = (EditText) this.findViewById(R.id.text_khh);
		ed_yhkh = (EditText) this.findViewById(R.id.text_yhkh);

		// 返回
		btn_return = (ImageView) this.findViewById(R.id.tzqzb3_btn_return);
		btn_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				finish();
			}
		});

		// 下一步
		btn_next = (Button) this.findViewById(R.id.btn_next);
		btn_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				handle_tj(ed_khh.getText().toString().trim(), ed_yhkh.getText().toString().trim());
			}
		});
	}

	public void handle_tj(final String yhklx, final String kh) {

		pg = ProgressDialog.show(tzqzb3Activity.this, "", "正在提交...", true, true);

		Thread t3 = new Thread() {
			public void run() {
				try {
					String url1 = Chuli.yuming + "/App/AppPost.aspx?action=IDCardCheck_3&bankType="
							+ yhklx + "&bankNo=" + kh + "&memberID=" + BaseActivity.now_userid + "&mobile="
							+ URLEncoder.encode(BaseActivity.now_userloginname, "UTF-8") + "&password=" + URLEncoder.encode(BaseActivity.now_userpwd, "UTF-8")
							+ "&IMEI=" + BaseActivity.now_imei;
					String response2 = Chuli.getHtml(url1);
					Log.v("用户信息返回：", response2);
					JSONObject jd2 = new JSONObject(response2);

					if (jd2.getString("code").equals("1")) {
						errmsg = jd2.getString("msg");
						cwjHandler.post(mUpdateResults_fail);
					} else {
						cwjHandler.post(mUpdateResults_success);
					}
				} catch (Exception e) {
					e.printStackTrace();
					errmsg = "提交失败，请稍后重试";
					cwjHandler.post(mUpdateResults_fail);
				}
			}
		};
		t3.start();

	}

	final Handler cwjHandler = new Handler();
	String errmsg = "";

	final Runnable mUpdateResults_success = new Runnable() {
		public void run() {
			pg.dismiss();
			Intent intent = new Intent(tzqzb3Activity.this, tzqzb4Activity.class);
			startActivity(intent);
		}
	};

	final Runnable mUpdateResults_fail = new Runnable() {
		public void run() {

			pg.dismiss();

			new AlertDialog.Builder(tzqzb3Activity.this).setTitle("提示").setMessage(errmsg)
					.setNegativeButton("确定", null).show();
		}
	};
}
