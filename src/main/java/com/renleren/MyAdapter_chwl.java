/*
 * Fills list rows from Message_chwl entries, reusing recycled views through a ViewHolder stored as
 * the view tag. Each bind sets the title, id, old price and current price. It then resets the
 * image to a loading placeholder and hands the URL, the adapter and the holder to
 * ImageLoader_chwl. gx swaps in a new count and list; the caller must refresh the list afterwards.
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

public class MyAdapter_chwl extends BaseAdapter { 
	
	private boolean mBusy = false;
	
	private static final String TAG = "MyAdapter";

	public void setFlagBusy(boolean busy) {
		this.mBusy = busy;
	}

	/**
	 * Count reported to the list; it must not exceed messageList.size(), since getView indexes the
	 * list by position.
	 */
	private int mCount;
	private Context mContext;
	private ImageLoader_chwl mImageLoader_chwl;

	// 创建ArrayList 保存已有图片路径
	private ArrayList<String> nowimglist;
	private List<Message_chwl> messageList;
	ArrayList<ViewHolder> holders = new ArrayList<ViewHolder>();

	// 初始化适配器
	public MyAdapter_chwl(int count, Context context, List<Message_chwl> messageList, ArrayList<String> now) {
		// mContext通过参数传过来的上下文
		this.mCount = count;
		mContext = context;
		this.messageList = messageList;
		nowimglist = now;
		mImageLoader_chwl = new ImageLoader_chwl();

	}

	public void gx(int count, Context context, List<Message_chwl> messageList, ArrayList<String> now) {
		// mContext通过参数传过来的上下文
		this.mCount = count;
		mContext = context;

		nowimglist = now;
		this.messageList = messageList;
	}

	public int getCount() {
		return mCount;
	}

	/**
	 * Returns the position itself, not the Message_chwl.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Log.d(TAG, "position=" + position + ",convertView=" + convertView);
		ViewHolder holder;
		// Views are looked up once, when a row is first inflated; recycled rows reuse the holder
		// from their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.listitem_chwl, null);
			holder = new ViewHolder();

			holder.text_title = (TextView) convertView
					.findViewById(R.id.listitem_chwl_text_title);
			holder.text_id = (TextView) convertView
					.findViewById(R.id.listitem_chwl_text_id);
			holder.text_priceold = (TextView) convertView
					.findViewById(R.id.listitem_chwl_text_priceold);
			holder.text_pricenow = (TextView) convertView
					.findViewById(R.id.listitem_chwl_text_pricenow);

			holder.r1 = (LinearLayout) convertView
					.findViewById(R.id.listitem_chwl_r1);
			holder.mImageView = (ImageView) convertView
					.findViewById(R.id.listitem_chwl_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.text_title.setText(messageList.get(position).gettitle());
		holder.text_id.setText(messageList.get(position).getId());
		holder.text_priceold.setText(messageList.get(position).getpriceold());
		holder.text_pricenow.setText(messageList.get(position).getpricenow());

		String url = messageList.get(position).getUrl();

		// Resets the image first, so a recycled row does not keep showing the previous item's
		// picture until the new one loads.
		holder.mImageView.setImageResource(R.drawable.loading);
		// The loader gets the holder, not the position, so the image lands on whichever row this
		// holder is bound to.
		mImageLoader_chwl.loadImage(url, this, holder);

		return convertView;
	}

	

	class ViewHolder {
		LinearLayout l_address;
		LinearLayout r1;
		ImageView mImageView;
		TextView text_title;
		TextView text_id;
		TextView text_priceold;
		TextView text_pricenow;
	}

}
