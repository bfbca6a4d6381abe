/*
 * Home screen pager adapter that passes the fragment manager, fragment list and context straight
 * to BasePagerAdapter.
 */
package com.cmcc.attendance.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.cmcc.attendance.activity.BaseFragement;

import java.util.List;

public class HomePagerAdapter extends BasePagerAdapter {

	public HomePagerAdapter(FragmentManager fm, List<BaseFragement> list,
			Context context) {
		super(fm, list, context);
	}

}
