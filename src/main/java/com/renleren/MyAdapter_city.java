/*
 * Shows a list of city names from Message_city entries, using recycled row views that carry a
 * ViewHolder as their tag. Each bind sets only text_title to the entry's name. gx swaps in a new
 * count and list without refreshing the list itself.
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

public class MyAdapter_city extends BaseAdapter { 
	private boolean mBusy = false;
	
	private static final String TAG = "MyAdapter";

	public void setFlagBusy(boolean busy) {
		this.mBusy = busy;
	}

	/**
	 * Count reported to the list; it must not exceed messageList.size(), since getView reads
	 * messageList.get(position).
	 */
	private int mCount;
	private Context mContext;
	private ImageLoader2 mImageLoader2;

	// 创建ArrayList 保存已有图片路径
	private ArrayList<String> nowimglist;
	private List<Message_city> messageList;
	ArrayList<ViewHolder> holders = new ArrayList<ViewHolder>();

	// 初始化适配器
	public MyAdapter_city(int count, Context context, List<Message_city> messageList, ArrayList<String> now) {
		// mContext通过参数传过来的上下文
		this.mCount = count;
		mContext = context;
		this.messageList = messageList;
		nowimglist = now;
		mImageLoader2 = new ImageLoader2();

	}

	/**
	 * The caller must call notifyDataSetChanged after this for the new data to appear.
	 */
	public void gx(int count, Context context, List<Message_city> messageList, ArrayList<String> now) {
		// mContext通过参数传过来的上下文
		this.mCount = count;
		mContext = context;

		nowimglist = now;
		this.messageList = messageList;
	 
	}

	public int getCount() {
		return mCount;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Log.d(TAG, "position=" + position + ",convertView=" + convertView);
		ViewHolder holder;
		// A row is inflated only when no recycled view is offered, so each holder is built once
		// per created view.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.listitem_city, null);
			holder = new ViewHolder();
			// holders gains one entry per inflated view, not per position, so its indexes do not
			// match list positions.
			holders.add(holder);

		
			holder.text_title = (TextView) convertView
					.findViewById(R.id.listitem_city_text_title);
			holder.text_id = (TextView) convertView
					.findViewById(R.id.listitem_city_text_id);
		

			holder.r1 = (LinearLayout) convertView
					.findViewById(R.id.listitem_city_r1);
		 
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Only the name is bound; text_id is found in the layout but left unset.
		holder.text_title.setText(messageList.get(position).getname()); 

		return convertView;
	}

	

	class ViewHolder {
		LinearLayout l_address;
		LinearLayout r1;
		ImageView mImageView;
		TextView text_title;
		TextView text_id;
	}

}
