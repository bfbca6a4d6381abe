/*
 * Second step of adding a bank card: shows the bank name and card type that were placed in the
 * static fields before launch, then asks for a phone number. An 11-character number is copied,
 * with the card holder, bank and card number, into add_yhk3Activity's static fields, and that
 * activity is started.
 */
package com.cmcc.attendance.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatavo.R;

public class add_yhk2Activity extends Activity {
	EditText ed_sjh;
	TextView text_yh, text_klx;
	Button btn_next;
	ImageView btn_return;
	/**
	 * These must be assigned before this activity is created, because onCreate copies yh and klx
	 * into the labels only once.
	 */
	public static String ckr, yh, klx, yhkh;
	public static Handler handler_ui;
	/**
	 * Set in onCreate so add_yhk3Activity can finish this screen after the card is saved.
	 */
	public static add_yhk2Activity instance;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_yhk2);

		instance = this;

		ed_sjh = (EditText) findViewById(R.id.ed_sjh);
		text_yh = (TextView) findViewById(R.id.text_yh);
		text_klx = (TextView) findViewById(R.id.text_klx);
		text_yh.setText(yh);
		text_klx.setText(klx);

		btn_return = (ImageView) findViewById(R.id.btn_return);
		btn_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Trimming applies only to the empty check, so input made only of spaces gets the
				// empty-input alert.
				if (ed_sjh.getText().toString().trim().equals("")) {
					new AlertDialog.Builder(add_yhk2Activity.this)
							.setTitle("提示").setMessage("请输入手机号")
							.setNegativeButton("确定", null).show();
				} else {
					// The length is taken from the untrimmed text, so surrounding spaces count
					// toward the 11 characters.
					if (ed_sjh.getText().toString().length() == 11) {
						// These static fields must be filled before startActivity, because
						// add_yhk3Activity reads sjh in its onCreate.
						add_yhk3Activity.sjh=ed_sjh.getText().toString();
						add_yhk3Activity.bankname=yh;
						add_yhk3Activity.ckr=ckr;
						add_yhk3Activity.kh=yhkh;
						Intent it = new Intent(add_yhk2Activity.this,
								add_yhk3Activity.class);
						startActivity(it);

					} else {
						new AlertDialog.Builder(add_yhk2Activity.this)
								.setTitle("提示").setMessage("手机号码长度有误，请检查输入")
								.setNegativeButton("确定", null).show();
					}
				}
			}
		});
	}
}
