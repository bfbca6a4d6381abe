/*
 * Lets the user fill three text fields and pick from two lists, then sends these values with the
 * stored user id, login name and password as one query string to Chuli.yuming's AppPost.aspx with
 * action BangDingMyCar. The submit button checks the fields and calls handle_bdcl, which runs the
 * request on a new thread. The worker hands the outcome back to the UI thread by posting one of
 * two Runnables to cwjHandler. Failure text travels in the shared field xg_msg, which the worker
 * writes before posting. On success the activity notifies syFragement.handler_ui and closes once
 * the user confirms.
 */
package com.cmcc.attendance.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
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

import java.net.URLEncoder;

public class bdclActivity extends Activity {
	ImageView btn_back;
	Button btn_xg;
	EditText ed_cphm;
	EditText ed_cjh;
	EditText ed_fdjh;

	TextView text_cx;
	TextView text_sheng;
	Button btn_fsyzm;

	Dialog pg;
	/**
	 * Sent as CarTypeNo; it is taken from chesno at the same index as the label picked from ches,
	 * so the two arrays must stay aligned in length and order.
	 */
	String now_type;
	/**
	 * Created on the main thread while the activity is constructed, so Runnables the worker posts
	 * here run on the UI thread, where dialogs may be touched.
	 */
	final Handler cwjHandler = new Handler();
	String wzjson;
	/**
	 * Text shown by mUpdateResults_fail; the worker thread writes it just before posting that
	 * Runnable.
	 */
	String xg_msg;
	String yzm_msg;
	String zc_code;
	String zc_msg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bdcl);

		btn_back = (ImageView) findViewById(R.id.bdcl_btn_return);
		btn_back.setOnClickListener(new ImageView.OnClickListener() {
			@Override
			public void onClick(View v) {
				bdclActivity.this.finish();
			}

		});

		ed_cphm = (EditText) findViewById(R.id.bdcl_ed_cphm);
		ed_cjh = (EditText) findViewById(R.id.bdcl_ed_cjh);
		ed_fdjh = (EditText) findViewById(R.id.bdcl_ed_fdjh);
		text_cx = (TextView) findViewById(R.id.bdcl_text_cx);
		text_sheng = (TextView) findViewById(R.id.bdcl_text_sheng);

		final String[] shengs = getResources().getStringArray(
				R.array.shengfen);
		final String[] ches = getResources().getStringArray(
				R.array.chexings);
		final String[] chesno = getResources().getStringArray(
				R.array.chexingsno);
		text_cx.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Item 0 is marked as checked each time the dialog opens, whatever was picked
				// before; the tapped index selects both the shown label and its code.
				new AlertDialog.Builder(bdclActivity.this)
						.setTitle("请选择")
						.setItems(ches, null)
						.setSingleChoiceItems(
								ches,
								0,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										text_cx.setText(ches[which]);
										now_type = chesno[which];
									}
								}).setNegativeButton("取消", null).show();
			}
		});

		text_sheng.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new AlertDialog.Builder(bdclActivity.this)
						.setTitle("请选择")
						.setItems(shengs, null)
						.setSingleChoiceItems(
								shengs,
								0,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										// Only the label is kept; its text is later sent as CarNo1
										// exactly as shown.
										text_sheng.setText(shengs[which]);
									}
								}).setNegativeButton("取消", null).show();
			}
		});

		btn_xg = (Button) findViewById(R.id.bdcl_btn_submit);
		btn_xg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// text_sheng is not checked here, and text_cx already holds a default label from
				// onCreate, so in practice the three edit fields decide.
				if (ed_cphm.getText().toString().equals("")
						|| ed_cjh.getText().toString().equals("")
						|| ed_fdjh.getText().toString().equals("")
						|| text_cx.getText().toString().equals("")) {
					AlertDialog.Builder alert = new AlertDialog.Builder(
							bdclActivity.this);
					alert.setTitle("提示").setMessage("请输入完整资料！")
							.setNegativeButton("确定", null).show();
				} else {
					handle_bdcl();
				}

			}
		});

		//初始化数据
		now_type="02";
		// Sets the shown label to go with the default code 02, so a submit without opening the
		// list still sends a CarTypeNo.
		text_cx.setText("小型汽车");
	}

	public void handle_bdcl() {
		// Indeterminate and cancelable: backing out closes only the dialog, while the worker keeps
		// running and still posts its result.
		pg = ProgressDialog.show(bdclActivity.this, "", "正在绑定...", true,
				true);
		Thread t = new Thread() {
			public void run() {
				try {
					// Entered values and stored credentials are URL-encoded as UTF-8; text_sheng
					// and now_type are appended as they are.
					String url = Chuli.yuming + "/App/AppPost.aspx?action="
							+ "BangDingMyCar" + "&UserId="
							+ BaseActivity.now_userid + "&LoginName="
							+ URLEncoder.encode(BaseActivity.now_userloginname, "UTF-8") + "&PassWord="
							+ URLEncoder.encode(BaseActivity.now_userpwd, "UTF-8") + "&CarNo1="
							+ text_sheng.getText().toString() + "&CarNo2="
							+ URLEncoder.encode(ed_cphm.getText().toString(), "UTF-8") + "&CarTypeNo="
							+ now_type + "&CarCjh6="
							+ URLEncoder.encode(ed_cjh.getText().toString(), "UTF-8") + "&CarFdjh6="
							+ URLEncoder.encode(ed_fdjh.getText().toString(), "UTF-8");
					String result = Chuli.getHtml(url);
					// the password is masked so it never reaches the log
					Log.v("绑定返回：", Chuli.yuming + "/App/AppPost.aspx?action="
							+ "BangDingMyCar" + "&UserId="
							+ BaseActivity.now_userid + "&LoginName="
							+ BaseActivity.now_userloginname + "&PassWord="
							+ "***" + "&CarNo1="
							+ text_sheng.getText().toString() + "&CarNo2="
							+ ed_cphm.getText().toString() + "&CarTypeNo="
							+ now_type + "&CarCjh6="
							+ ed_cjh.getText().toString() + "&CarFdjh6="
							+ ed_fdjh.getText().toString());
					// Drops the first and last character before parsing, e.g. X{"State":"1"}Y
					// becomes {"State":"1"}; a null, empty or one-character reply throws here and
					// ends in the catch with the generic message.
					result = result.substring(0, result.length() - 1);
					result = result.substring(1, result.length());
					Log.v("绑定返回：", result);
					JSONObject obj = new JSONObject(result);
					// Only a State of exactly "1" counts as success; any other value shows the
					// server's Message, and a missing key throws into the catch.
					if (obj.getString("State").equals("1")) {
						cwjHandler.post(mUpdateResults_success);
					} else {
						xg_msg = obj.getString("Message");
						cwjHandler.post(mUpdateResults_fail);
					}

				} catch (Exception e) {
					e.printStackTrace();
					xg_msg = "绑定失败，请稍后重试！";
					cwjHandler.post(mUpdateResults_fail);
				}
			}
		};
		t.start();
	}

	final Runnable mUpdateResults_success = new Runnable() {
		public void run() {
			// pg is always set by handle_bdcl before this Runnable can be posted.
			pg.dismiss();
			// Notifies the other screen before the dialog opens; the activity itself finishes only
			// when the dialog's button is pressed.
			sendMsg(0);
			AlertDialog.Builder alert = new AlertDialog.Builder(bdclActivity.this);
			alert.setTitle("提示").setMessage("绑定成功！")
					.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							bdclActivity.this.finish();
						}
					}).show();
		}
	};
	final Runnable mUpdateResults_fail = new Runnable() {
		public void run() {
			pg.dismiss();
			AlertDialog.Builder alert = new AlertDialog.Builder(bdclActivity.this);
			alert.setTitle("提示").setMessage(xg_msg)
					.setNegativeButton("确定", null).show();
		}
	};

	/**
	 * Builds a fresh Message carrying only the flag in what and sends it to the static handler_ui
	 * of syFragement.
	 */
	private void sendMsg(int flag) {
		Message msg = new Message();
		msg.what = flag;
		syFragement.handler_ui.sendMessage(msg);
	}

}
