package com.cmcc.attendance.activity;

import android.os.Bundle;

import com.quatavo.R;

public class PersonaInfoActivity extends BaseActivity2 {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_info);
		setTitle(getString(R.string.string_person_info_title));
		rootView.setBackgroundResource(R.color.color_home_bg);
	}
}
