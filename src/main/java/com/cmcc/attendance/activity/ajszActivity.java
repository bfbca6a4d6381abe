/*
 * Loads and saves an SOS number and four key numbers for the current device and user through two
 * SOAP calls made by Chuli.getWebServiec, one that reads and one that writes. Both calls run on
 * worker threads and post back through cwjHandler to Runnables that dismiss pg and then fill the
 * fields or show an alert. The load starts from onCreate. A save sends whatever the five fields
 * hold at that moment, and dl_msg carries failure text from either thread to the shared failure
 * Runnable.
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

/**
 * 亲情号码设置
 */
public class ajszActivity extends BaseActivity2 {
	EditText ed_hm1, ed_hm2, ed_hm3, ed_hm4, ed_sos;
	ImageView btn_return;
	Button btn_save;
	ProgressDialog pg;
	/**
	 * Written by the loading thread and read only by mUpdateResults_load_success once it has been
	 * posted.
	 */
	String hm1, hm2, hm3, hm4, sos;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ajsz);

		ed_sos = (EditText) findViewById(R.id.ajsz_ed_sos);
		ed_hm1 = (EditText) findViewById(R.id.ajsz_ed_qqhm1);
		ed_hm2 = (EditText) findViewById(R.id.ajsz_ed_qqhm2);
		ed_hm3 = (EditText) findViewById(R.id.ajsz_ed_qqhm3);
		ed_hm4 = (EditText) findViewById(R.id.ajsz_ed_qqhm4);

		btn_return = (ImageView) findViewById(R.id.ajsz_btn_return);
		btn_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		btn_save = (Button) findViewById(R.id.ajsz_btn_save);
		btn_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				handle_save();
			}
		});
		handle_get();
	}

	public void handle_get() {
		// The dialog can be cancelled, but cancelling does not stop the thread, which still posts
		// its result later.
		pg = ProgressDialog.show(this, "", "正在读取...", true, true);
		Thread t3 = new Thread() {
			public void run() {
				try {
					SoapObject request = new SoapObject(
							"http://tempuri.org/", "RGFamilyNo");
					request.addProperty("DeviceID", syActivity.now_deviceid);
					request.addProperty("UserID", syActivity.now_userid);

					String response = Chuli.getWebServiec(request,
							"RGFamilyNo");
					Log.v("读取返回", response);
					JSONObject p = new JSONObject(response);
					String data = p.getString("info");
					// strip the surrounding brackets to get the inner object
					data=data.substring(0, data.length()-1);
					data=data.substring(1, data.length());
					JSONObject p2 = new JSONObject(data);
					// A missing key makes getString throw, so the success Runnable is never posted
					// and the screen shows the failure alert without changing any field.
					sos=p2.getString("sos");
					hm1=p2.getString("key1");
					hm2=p2.getString("key2");
					hm3=p2.getString("key3");
					hm4=p2.getString("key4");
					// If anything above throws, a failure message is shown and the fields keep
					// their earlier text.
					cwjHandler.post(mUpdateResults_load_success);
				} catch (Exception e) {
					e.printStackTrace();
					dl_msg = "读取失败";
					cwjHandler.post(mUpdateResults_fail);
				}
			}
		};
		t3.start();
	}

	final Handler cwjHandler = new Handler();
	final Runnable mUpdateResults_load_success = new Runnable() {
		public void run() {
			pg.dismiss();
			ed_sos.setText(sos);
			ed_hm1.setText(hm1);
			ed_hm2.setText(hm2);
			ed_hm3.setText(hm3);
			ed_hm4.setText(hm4);
		}
	};

	public void handle_save() {
		pg = ProgressDialog.show(this, "", "正在设置...", true, true);
		Thread t3 = new Thread() {
			public void run() {
				try {
					SoapObject request = new SoapObject(
							"http://tempuri.org/", "SetFamilyNo");
					request.addProperty("DeviceID", syActivity.now_deviceid);
					request.addProperty("UserID", syActivity.now_userid);
					// Values are sent as typed, and empty fields are sent as empty strings.
					request.addProperty("SOS", ed_sos.getText().toString());
					request.addProperty("Key1", ed_hm1.getText().toString());
					request.addProperty("Key2", ed_hm2.getText().toString());
					request.addProperty("Key3", ed_hm3.getText().toString());
					request.addProperty("Key4", ed_hm4.getText().toString());

					String response = Chuli.getWebServiec(request,
							"SetFamilyNo");
					Log.v("设置返回", response);
					JSONObject p = new JSONObject(response);
					String state = p.getString("state");
					// Only states "2002" and "2001" count as failure, and any other value is
					// reported as success. A response without "state" throws and takes the generic
					// failure path.
					if (state.equals("2002") || state.equals("2001")) {
						// This reply carries its error text under "Message", with a capital M.
						dl_msg = p.getString("Message");
						cwjHandler.post(mUpdateResults_fail);
					} else {
						cwjHandler.post(mUpdateResults_success);
					}
				} catch (Exception e) {
					e.printStackTrace();
					dl_msg = "设置失败";
					cwjHandler.post(mUpdateResults_fail);
				}
			}
		};
		t3.start();
	}

	final Runnable mUpdateResults_success = new Runnable() {
		public void run() {
			pg.dismiss();
			new AlertDialog.Builder(ajszActivity.this).setTitle("提示")
					.setMessage("设置成功！").setNegativeButton("确定", null).show();
		}
	};
	final Runnable mUpdateResults_fail = new Runnable() {
		public void run() {
			pg.dismiss();
			new AlertDialog.Builder(ajszActivity.this).setTitle("提示")
					.setMessage(dl_msg).setNegativeButton("确定", null).show();
		}
	};
	/**
	 * Shared by the load and save threads; whichever writes it last sets the text that
	 * mUpdateResults_fail shows.
	 */
	String dl_msg;
}
