package com.cmcc.attendance.activity;

import android.support.v4.app.Fragment;

public class sgsqFragement extends Fragment {
	public static String now_city = "";
}
