package com.cmcc.attendance.activity;

import android.os.Bundle;

import com.quatavo.R;

public class MoreActivity extends BaseActivity2 {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		setTitle(getString(R.string.string_more_title));
	}
}
