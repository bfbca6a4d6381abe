package com.cmcc.attendance.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cmcc.attendance.activity.BaseFragement;

import java.util.List;

public class BasePagerAdapter extends FragmentPagerAdapter {
	private List<BaseFragement> list;

	public BasePagerAdapter(FragmentManager fm, List<BaseFragement> list, Context context) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
