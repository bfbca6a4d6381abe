package com.cmcc.attendance.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.quatavo.R;

public class sjdetailActivity extends Activity {
	public static String id;
	public static Handler handler_ui;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sjdetail);
		handler_ui = new Handler();
		findViewById(R.id.sjdetail_btn_return).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
}
