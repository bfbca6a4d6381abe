package com.cmcc.attendance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cmcc.attendance.bean.BaseBean;

import java.util.List;

public abstract class RootAdapter extends BaseAdapter {
	private List<BaseBean> list;
	private LayoutInflater mInflater;

	public RootAdapter(List<BaseBean> list, Context context) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = newView(mInflater);
		}
		bindView(convertView, list.get(position));
		return convertView;
	}

	protected abstract View newView(LayoutInflater mInflater);

	protected abstract void bindView(View convertView, BaseBean obj);
}
