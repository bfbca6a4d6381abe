package com.mivanex.android.widget.StaggeredGridViewDemo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class Adapter_tag extends BaseAdapter {
	private Context mContext;
	private List<DataSet_tag> messageList;

	public Adapter_tag(Context context, List<DataSet_tag> messageList) {
		this.mContext = context;
		this.messageList = messageList;
	}

	@Override
	public int getCount() {
		return messageList.size();
	}

	@Override
	public Object getItem(int position) {
		return messageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
		text.setText(messageList.get(position).gettitle());
		return text;
	}
}
