/*
 * Lets the user view and edit ten phone numbers for the current device. On start it calls the
 * RGWhiteList web service on a worker thread and fills the ten fields. The save button sends the
 * field contents to SetWhiteList. Worker threads never touch views: they store results in hm1–hm10
 * or dl_msg, then post one of three runnables to cwjHandler, which dismisses the shared
 * progressDialog and updates the screen.
 */
package com.cmcc.attendance.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import org.ksoap2.serialization.SoapObject;

public class bmdszActivity extends BaseActivity2 {

	ImageView btn_return;
	Button btn_save;

	/**
	 * Fields in slot order: slot n feeds MobileN on save and is filled from the n-th key on load.
	 */
	EditText ed_hm1, ed_hm2, ed_hm3, ed_hm4, ed_hm5, ed_hm6, ed_hm7, ed_hm8,
			ed_hm9, ed_hm10;

	ProgressDialog progressDialog;
	/**
	 * Failure text set by a worker just before it posts mUpdateResults_fail; it is either a fixed
	 * message or the server's Message.
	 */
	String dl_msg;

	String hm1, hm2, hm3, hm4, hm5, hm6, hm7, hm8, hm9, hm10, sos;

	/**
	 * Created while the activity is constructed, so it is bound to the main thread's looper, and
	 * runnables posted to it from worker threads run there.
	 */
	final Handler cwjHandler = new Handler();// 定义一个Handler，用于处理下载线程与UI间通讯

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.bmdsz);

		btn_return = (ImageView) findViewById(R.id.bmdsz_btn_return);
		btn_return.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});

		ed_hm1 = (EditText) findViewById(R.id.bmdsz_ed1);
		ed_hm2 = (EditText) findViewById(R.id.bmdsz_ed2);
		ed_hm3 = (EditText) findViewById(R.id.bmdsz_ed3);
		ed_hm4 = (EditText) findViewById(R.id.bmdsz_ed4);
		ed_hm5 = (EditText) findViewById(R.id.bmdsz_ed5);
		ed_hm6 = (EditText) findViewById(R.id.bmdsz_ed6);
		ed_hm7 = (EditText) findViewById(R.id.bmdsz_ed7);
		ed_hm8 = (EditText) findViewById(R.id.bmdsz_ed8);
		ed_hm9 = (EditText) findViewById(R.id.bmdsz_ed9);
		ed_hm10 = (EditText) findViewById(R.id.bmdsz_ed10);

		btn_save = (Button) findViewById(R.id.bmdsz_btn_save);
		btn_save.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				handle_save();
			}
		});

		handle_get();
	}

	public void handle_get() {

		// The last argument makes the dialog cancelable; cancelling it does not stop the thread
		// below, whose result still arrives and updates the screen later.
		progressDialog = ProgressDialog.show(bmdszActivity.this, "",
				"正在读取...", true, true);

		// 新建新线程下载数据
		Thread thread = new Thread() {
			public void run() {

				try {

					SoapObject rpc = new SoapObject("http://tempuri.org/",
							"RGWhiteList");
					// Device and user IDs are read from static fields of syActivity when the
					// request is built.
					rpc.addProperty("DeviceID", syActivity.now_deviceid);
					rpc.addProperty("UserID", syActivity.now_userid);
					String result = Chuli.getWebServiec(rpc, "RGWhiteList");
					Log.v("读取返回", result);

					JSONObject job = new JSONObject(result);
					String json = job.getString("phone");
					// The value must be at least two characters long. The last character is cut
					// first, then the first. What remains between them must parse as a JSON
					// object, or the catch below reports a failure.
					json = json.substring(0, json.length() - 1);// 去掉首尾各一个字符
					json = json.substring(1, json.length());
					JSONObject job1 = new JSONObject(json);
					// Every key must be present; a missing one throws, the catch reports failure
					// and the fields keep their text, although some hm values may already be
					// overwritten.
					hm1 = job1.getString("one");
					hm2 = job1.getString("two");
					hm3 = job1.getString("three");
					hm4 = job1.getString("four");
					hm5 = job1.getString("five");
					hm6 = job1.getString("six");
					hm7 = job1.getString("seven");
					hm8 = job1.getString("eight");
					hm9 = job1.getString("nign");
					hm10 = job1.getString("ten");

					// Posts instead of setting the fields here, because this code runs off the UI
					// thread.
					cwjHandler.post(mUpdateResults_load_success);

				} catch (Exception e) {
					e.printStackTrace();
					dl_msg = "读取失败！";
					cwjHandler.post(mUpdateResults_fail);
				}
			}
		};
		thread.start();

	}

	public void handle_save() {
		progressDialog = ProgressDialog.show(bmdszActivity.this, "",
				"正在设置...", true, true);

		// 新建线程提交设置
		Thread thread = new Thread() {
			public void run() {

				try {

					SoapObject rpc = new SoapObject("http://tempuri.org/",
							"SetWhiteList");
					rpc.addProperty("DeviceID", syActivity.now_deviceid);
					rpc.addProperty("UserID", syActivity.now_userid);
					// Each field's text is read on the worker thread, and all ten values are sent,
					// empty ones included.
					rpc.addProperty("Mobile1", ed_hm1.getText().toString());
					rpc.addProperty("Mobile2", ed_hm2.getText().toString());
					rpc.addProperty("Mobile3", ed_hm3.getText().toString());
					rpc.addProperty("Mobile4", ed_hm4.getText().toString());
					rpc.addProperty("Mobile5", ed_hm5.getText().toString());
					rpc.addProperty("Mobile6", ed_hm6.getText().toString());
					rpc.addProperty("Mobile7", ed_hm7.getText().toString());
					rpc.addProperty("Mobile8", ed_hm8.getText().toString());
					rpc.addProperty("Mobile9", ed_hm9.getText().toString());
					rpc.addProperty("Mobile10", ed_hm10.getText().toString());

					String result = Chuli.getWebServiec(rpc, "SetWhiteList");
					Log.v("设置返回", result);

					JSONObject job = new JSONObject(result);
					String state = job.getString("state");
					// Only states 2001 and 2002 count as a rejection and show the server's
					// Message; any other value, for example 2000, is reported as success. A
					// missing state key throws and ends in the catch.
					if (state.equals("2002") || state.equals("2001")) {
						dl_msg = job.getString("Message");
						cwjHandler.post(mUpdateResults_fail);
					} else {
						cwjHandler.post(mUpdateResults_success);
					}

				} catch (Exception e) {
					e.printStackTrace();
					dl_msg = "设置失败！";
					cwjHandler.post(mUpdateResults_fail);
				}
			}
		};
		thread.start();
	}

	// 定义更新读取成功界面线程
	final Runnable mUpdateResults_load_success = new Runnable() {
		public void run() {

			// Dismisses the dialog from the latest handle_get or handle_save call, since each call
			// replaces progressDialog.
			progressDialog.dismiss();

			ed_hm1.setText(hm1);
			ed_hm2.setText(hm2);
			ed_hm3.setText(hm3);
			ed_hm4.setText(hm4);
			ed_hm5.setText(hm5);
			ed_hm6.setText(hm6);
			ed_hm7.setText(hm7);
			ed_hm8.setText(hm8);
			ed_hm9.setText(hm9);
			ed_hm10.setText(hm10);

		}
	};

	// 定义更新设置成功界面线程
	final Runnable mUpdateResults_success = new Runnable() {
		public void run() {

			progressDialog.dismiss();

			new AlertDialog.Builder(bmdszActivity.this).setTitle("提示")
					.setMessage("设置成功！").setNegativeButton("确定", null).show();

		}
	};

	// 定义更新设置失败界面线程
	final Runnable mUpdateResults_fail = new Runnable() {
		public void run() {

			// Shared by load and save failures, so dl_msg must be set before posting, as both
			// catch blocks and the rejected-state branch do.
			progressDialog.dismiss();

			new AlertDialog.Builder(bmdszActivity.this).setTitle("提示")
					.setMessage(dl_msg).setNegativeButton("确定", null).show();

		}
	};

}
