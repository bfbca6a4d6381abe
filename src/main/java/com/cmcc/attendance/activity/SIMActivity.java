package com.cmcc.attendance.activity;

import android.os.Bundle;

import com.quatavo.R;

public class SIMActivity extends BaseActivity2 {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sim);
		setTitle(getString(R.string.string_sim_wirte));
		rootView.setBackgroundResource(R.color.color_home_bg);
	}
}
