/*
 * Supplies RootAdapter with attendance record rows inflated from the record item layout; bindView
 * writes no bean data into the row.
 */
package com.cmcc.attendance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.cmcc.attendance.bean.BaseBean;
import com.quatavo.R;

import java.util.List;

public class AttendanceRecordAdapter extends RootAdapter {

	public AttendanceRecordAdapter(List<BaseBean> list, Context context) {
		super(list, context);
	}

	@Override
	protected View newView(LayoutInflater mInflater) {
		// A null parent means the layout's root layout parameters are not applied against any
		// parent here.
		return mInflater.inflate(R.layout.activity_record_item, null);
	}

	@Override
	protected void bindView(View convertView, BaseBean obj) {

	}

}
