package com.cmcc.attendance.activity;

import android.support.v4.app.Fragment;
import android.view.View;

public class BaseFragement extends Fragment {
	protected View rootView;

	public void setContentView(View view) {
		rootView = view;
		BaseActivity.injectViews(this, BaseFragement.class, view);
	}
}
