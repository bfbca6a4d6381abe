/*
 * Binds Message_hdtz entries to listitem_hdtz rows that show an id text and an image. getView
 * inflates a fresh row on each call and records its ViewHolder in holders at the row's position.
 * It then passes that holder, along with the width and height given to the constructor, to
 * ImageLoader_hdtz. The row count is the count passed in, so it must not exceed messageList's
 * size.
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

public class MyAdapter_hdtz extends BaseAdapter {
	private static final String TAG = "MyAdapter";
	private Context mContext;
	private boolean mBusy = false;
	private int mCount;
	ArrayList<ViewHolder> holders = new ArrayList<ViewHolder>();
	private List<Message_hdtz> messageList; 

	private ImageLoader_hdtz mImageLoader_hdtz;

	private ArrayList<String> nowimglist;
	/**
	 * Size handed to every loadImage call; it is set only by the constructor.
	 */
	int pm_width,pm_height;
	
	public MyAdapter_hdtz(int count, Context context,List<Message_hdtz> messageList,ArrayList<String> nowimglist,int w,int h)  {
		mCount = count;
		mContext = context;
		this.messageList=messageList;
		this.nowimglist=nowimglist;
		pm_width=w;
		pm_height=h;
		mImageLoader_hdtz = new ImageLoader_hdtz();
		
	}

	public void setFlagBusy(boolean busy) {
		this.mBusy = busy;
	}

	/**
	 * Unlike the constructor, this keeps the existing image loader and the saved width and height.
	 */
	public void gx(int count, Context context,List<Message_hdtz> messageList,ArrayList<String> nowimglist) {
		mCount = count;
		mContext = context;
		this.nowimglist=nowimglist;
		this.messageList=messageList;
		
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
	
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.d(TAG, "position=" + position + ",convertView=" + convertView);
		View view;
		view = LayoutInflater.from(mContext).inflate(R.layout.listitem_hdtz,
					null);
		// Pads holders with nulls up to position so the set below has a slot to replace.
		while (holders.size() <= position) {
			holders.add(null);
		}
		holders.set(position, new ViewHolder());
		holders.get(position).text_id=(TextView) view.findViewById(R.id.listitem_hdtz_text_id);
		holders.get(position).mImageView=(ImageView)view.findViewById(R.id.listitem_hdtz_img);
		
		view.setTag(holders.get(position));
		holders.get(position).text_id.setText(messageList.get(position).getId());
		
		String url=  messageList.get(position).getUrl();
		// The placeholder is set first; the loader then gets this adapter, the holder and the
		// saved size to fill in the image.
		holders.get(position).mImageView.setImageResource(R.drawable.loading);
		mImageLoader_hdtz.loadImage(url,MyAdapter_hdtz.this, holders.get(position),pm_width,pm_height);
		return view;
	}
	
	
	class ViewHolder {
		TextView text_title;
		ImageView mImageView;
		TextView text_id;
		LinearLayout l_address;
		LinearLayout rowLayout;
		
		
	}
	
	

}
