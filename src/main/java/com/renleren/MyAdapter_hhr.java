/*
 * Binds Message_hhr entries to listitem_hhr rows with a name, an area line and a round image.
 * getView inflates a fresh row on each call and keeps its ViewHolder in holders at that position.
 * It then asks ImageLoader_hhr to fill the image from a URL built by prefixing Chuli.yuming to the
 * entry's path. getCount returns the count given to the constructor or gx, so that count must stay
 * within messageList's size.
 */
package com.renleren;

import android.content.Context;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.attendance.activity.gwcActivity;
import com.quatavo.R;
import com.quarara.tools.Chuli;
import com.kj.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MyAdapter_hhr extends BaseAdapter {
	private static final String TAG = "MyAdapter";
	private Context mContext;
	private boolean mBusy = false;
	private int mCount;
	ArrayList<ViewHolder> holders = new ArrayList<ViewHolder>();
	private List<Message_hhr> messageList; 

	private ImageLoader_hhr mImageLoader_hhr;

	private ArrayList<String> nowimglist;
	
	
	public MyAdapter_hhr(int count, Context context,List<Message_hhr> messageList,ArrayList<String> nowimglist)  {
		mCount = count;
		mContext = context;
		this.messageList=messageList;
		this.nowimglist=nowimglist;
		mImageLoader_hhr = new ImageLoader_hhr();
		
	}

	public void setFlagBusy(boolean busy) {
		this.mBusy = busy;
	}

	/**
	 * Swaps the count, context and lists, and creates a new image loader for the new data.
	 */
	public void gx(int count, Context context,List<Message_hhr> messageList,ArrayList<String> nowimglist) {
		mCount = count;
		mContext = context;
		this.nowimglist=nowimglist;
		this.messageList=messageList;
		mImageLoader_hhr = new ImageLoader_hhr();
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
		view = LayoutInflater.from(mContext).inflate(R.layout.listitem_hhr,null);
		// Pads holders with nulls so holders.set(position) has an index. For example, an empty
		// list and position 0 gets one slot.
		while (holders.size() <= position) {
			holders.add(null);
		}
		holders.set(position, new ViewHolder());
		holders.get(position).text_name=(TextView) view.findViewById(R.id.text_name);
		holders.get(position).text_area=(TextView) view.findViewById(R.id.text_area);
		
		holders.get(position).mImageView=(CircleImageView)view.findViewById(R.id.img);
		
		view.setTag(holders.get(position));

		holders.get(position).text_name.setText(messageList.get(position).getname());
		// The area line is the entry's area followed by a fixed suffix.
		holders.get(position).text_area.setText(messageList.get(position).getarea()+"合伙人");
		// getUrl supplies a path that is appended to the base in Chuli.yuming, whereas the gwc
		// adapter uses its URL as is.
		String url=Chuli.yuming+messageList.get(position).getUrl();
		holders.get(position).mImageView.setImageResource(R.drawable.loading);
		mImageLoader_hhr.loadImage(url,MyAdapter_hhr.this, holders.get(position));
		
		
		return view;
	}
	
	private void sendMsg(int flag) {
        Message msg = new Message();
        msg.what = flag;    
        gwcActivity.handler_ui.sendMessage(msg);
    }
	
	class ViewHolder {
		TextView text_name;
		TextView text_area;	
		CircleImageView mImageView;
		TextView text_id;

		LinearLayout l_address;
		LinearLayout rowLayout;
		
		
	}
	
	

}
