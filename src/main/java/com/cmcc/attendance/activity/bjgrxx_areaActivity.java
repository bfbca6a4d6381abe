package com.cmcc.attendance.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.quatavo.R;

public class bjgrxx_areaActivity extends bjgrxx_workerActivity {
	public static String mddz;
	TextView text_mddz;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		text_mddz = (TextView) findViewById(R.id.text_mddz);
		text_mddz.setText(mddz);
	}

	@Override
	int layout() {
		return R.layout.bjgrxx_area;
	}
}
