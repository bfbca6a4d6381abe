/*
 * Binds Message_zspj records to listitem_zspj rows that show only a title and an id. The count and
 * the data come from the constructor or gx. On each call getView inflates a new row and fills it
 * from messageList at the given position.
 */
package com.renleren;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatavo.R;

import java.util.ArrayList;
import java.util.List;

public class MyAdapter_zspj extends BaseAdapter {
	private boolean mBusy = false;
	private static final String TAG = "MyAdapter";
	private List<Message_zspj> messageList;
	private Context mContext;
	private int mCount;
	private ImageLoader2 mImageLoader2;
	private ArrayList<String> nowimglist;

	public MyAdapter_zspj(int count, Context context, List<Message_zspj> list,ArrayList<String> nowlist) {
		mCount = count;
		mContext = context;
		messageList = list;
		nowimglist=nowlist;
		mImageLoader2 = new ImageLoader2();
	}

	public void setFlagBusy(boolean busy) {
		mBusy = busy;
	}

	// Replaces the adapter's data
	public void gx(int count, Context context, List<Message_zspj> list,ArrayList<String> nowlist) {
		mCount = count;
		mContext = context;
		nowimglist=nowlist;
		messageList = list;
	}

	@Override
	public int getCount() {
		// The count comes from the caller, not from messageList, so it must not exceed the list
		// size or getView will index past the end.
		return mCount;
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * getView builds a local holder and never adds it here, so this list stays empty.
	 */
	ArrayList<ViewHolder> holders = new ArrayList<MyAdapter_zspj.ViewHolder>();

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		Log.d(TAG, "position=" + position + ",convertView=" + convertView);

		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.listitem_zspj, null);

		// The holder exists only as the row's tag, and a new one is made on each call because rows
		// are never reused.
		ViewHolder holder = new ViewHolder();
		holder.text_title = (TextView) convertView
				.findViewById(R.id.listitem_zspj_text_title);
		holder.text_id = (TextView) convertView
				.findViewById(R.id.listitem_zspj_text_id);

		// r1 is looked up for the holder but is not otherwise set.
		holder.r1 = (LinearLayout) convertView
				.findViewById(R.id.listitem_zspj_r1);

		convertView.setTag(holder);
		holder.text_title.setText(messageList
				.get(position).getTitle());
		holder.text_id.setText(messageList
				.get(position).getId());

		return convertView;
	}

	class ViewHolder {
		TextView text_title;
		TextView text_id;
		LinearLayout l_address;
		LinearLayout r1;
		ImageView mImageView;

	}

}
