/*
 * Binds Message_zjmd records to listitem_zjmd rows, filling the title, id, zjr and time text
 * fields. The row count and the list come from the constructor or gx. On every call getView
 * inflates a new row and reads messageList at the requested position. One holder per position is
 * kept in holders, and its view references are replaced each time that row is drawn.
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

public class MyAdapter_zjmd extends BaseAdapter {
	private boolean mBusy = false;
	private static final String TAG = "MyAdapter";
	private List<Message_zjmd> messageList;
	private Context mContext;
	private int mCount;
	private ImageLoader2 mImageLoader2;
	private ArrayList<String> nowimglist;

	public MyAdapter_zjmd(int count, Context context, List<Message_zjmd> list,ArrayList<String> nowlist) {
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
	public void gx(int count, Context context, List<Message_zjmd> list,ArrayList<String> nowlist) {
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

	ArrayList<ViewHolder> holders = new ArrayList<MyAdapter_zjmd.ViewHolder>();

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		Log.d(TAG, "position=" + position + ",convertView=" + convertView);

		// convertView is replaced unconditionally, so rows are never recycled and each call costs
		// a full inflate.
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.listitem_zjmd, null);

		// Pads with fresh holders up to position so that get(position) stays in range; a holder
		// already in the list is reused.
		while (holders.size() <= position) {
			holders.add(new ViewHolder());
		}
		holders.get(position).text_title = (TextView) convertView
				.findViewById(R.id.listitem_zjmd_text_title);
		holders.get(position).text_id = (TextView) convertView
				.findViewById(R.id.listitem_zjmd_text_id);
		holders.get(position).text_time = (TextView) convertView
				.findViewById(R.id.listitem_zjmd_text_time);

		holders.get(position).text_zjr = (TextView) convertView
				.findViewById(R.id.listitem_zjmd_text_zjr);
		holders.get(position).r1 = (LinearLayout) convertView
				.findViewById(R.id.listitem_zjmd_r1);
		convertView.setTag(holders.get(position));

		// Only the four text fields are filled; r1 is looked up but left unchanged.
		holders.get(position).text_title.setText(messageList
				.get(position).getTitle());
		holders.get(position).text_id.setText(messageList
				.get(position).getId());
		holders.get(position).text_zjr.setText(messageList
				.get(position).getzjr());
		holders.get(position).text_time.setText(messageList
				.get(position).gettime());

		return convertView;
	}

	class ViewHolder {
		TextView text_title;
		TextView text_id;
		TextView text_time;
		TextView text_zjr;
		LinearLayout l_address;
		LinearLayout r1;
		ImageView mImageView;

	}

}
