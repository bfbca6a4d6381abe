package com.cmcc.attendance.activity;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity2 extends BaseActivity {
	public static List<String> now_pics_chosed = new ArrayList<String>();
	public static String now_schoolid = "";
	public static String now_qd_type = "";
	public static String gps_address = "";
	protected View rootView;

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		rootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
	}
}
