package com.cmcc.attendance.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kj.CircleImageView;
import com.quatavo.R;

public class bjgrxx_workerActivity extends BaseActivity {
	public static Drawable d_imghead;
	public static String name, wdsj;
	public static TextView text_wdsj;
	ImageView btn_return;
	CircleImageView imghead;
	TextView text_name;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout());
		btn_return = (ImageView) findViewById(R.id.btn_return);
		btn_return.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		imghead = (CircleImageView) findViewById(R.id.imghead);
		if (d_imghead != null) {
			imghead.setImageDrawable(d_imghead);
		}
		text_name = (TextView) findViewById(R.id.text_name);
		text_name.setText(name);
		text_wdsj = (TextView) findViewById(R.id.text_wdsj);
		text_wdsj.setText(wdsj);
		findViewById(R.id.l_wdsj).setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				ghsj1Activity.oldsj = text_wdsj.getText().toString();
				startActivity(new Intent(bjgrxx_workerActivity.this, ghsj1Activity.class));
			}
		});
	}

	@Override
	protected void onDestroy() {
		if (text_wdsj != null && text_wdsj.getContext() == this) {
			text_wdsj = null;
		}
		super.onDestroy();
	}

	int layout() {
		return R.layout.bjgrxx_worker;
	}
}
