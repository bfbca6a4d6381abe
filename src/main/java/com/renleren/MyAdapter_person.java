/*
 * Adapts Message_person records to listitem_person rows that show a name and an id, and it fetches
 * each row's picture through ImageLoader_person. getView inflates a new row and holder on every
 * call, stores the holder in holders under its position and as the view's tag, and fills both
 * texts from the record. It then sets the loading drawable and passes the record's URL, this
 * adapter and the holder to the loader. The count from the constructor or gx must not exceed
 * messageList's size, because getView indexes the list directly.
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

public class MyAdapter_person extends BaseAdapter {

	private static final String TAG="MyAdapter";
	/**
	 * Returned by getCount; positions from 0 to this value minus one are looked up in messageList.
	 */
	private int mCount;
	private Context mContext;
	private ImageLoader_person mImageLoader_person;
	private List<Message_person> messageList;
	private ArrayList<String> nowimglist;

	/**
	 * Holds the latest holder for each position, so its size never exceeds the largest position
	 * shown plus one.
	 */
	ArrayList<ViewHolder> holders = new ArrayList<ViewHolder>();
	/**
	 * 是否忙
	 */
	private boolean mBusy = false;

	/**
	 * 设置是否忙
	 */
	public void setFlagBusy(boolean busy) {
		this.mBusy = busy;
	}
	
	
	/**
	 * 构造
	 * @param count	数量
	 * @param context
	 */
	public MyAdapter_person(int count, Context context, List<Message_person> messageList, ArrayList<String> nowimglist) {
		mCount = count;
		mContext = context;
		this.messageList = messageList;
		this.nowimglist = nowimglist;
		this.mImageLoader_person = new ImageLoader_person();
	}


	/**
	 * Replaces the count, context and lists but keeps the same loader and holders; the caller must
	 * call notifyDataSetChanged for the list to redraw.
	 */
	public void gx(int mCount2, Context context,List<Message_person> messageList, ArrayList<String> nowimglist) {
		mCount = mCount2;
		mContext = context;
		this.nowimglist = nowimglist;
		this.messageList = messageList;
	}




	@Override
	public int getCount() {
		return mCount;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, rather than the record at that
		// position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * ViewHolder用于缓存控件
	 *
	 */
	class ViewHolder {
		LinearLayout l_address;
		TextView text_name;
		TextView text_id;
		LinearLayout r1;
		ImageView mImageView;
	}

	// 每次都重新加载条目布局，不复用convertView
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.d(TAG, "position=" + position + "," + "convertView=" + convertView);

        // 使用自定义的布局文件作为Layout
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        convertView = mInflater.inflate(R.layout.listitem_person, null);
        // 构建一个封装了若干控件的Holder对象
        ViewHolder holder = new ViewHolder();
        while (holders.size() <= position) holders.add(null);
        // The padding loop puts nulls at every index up to position, so set never goes out of
        // range: size 0 and position 2 give three nulls, then index 2 gets the holder.
        holders.set(position, holder);

        holders.get(position).text_name= (TextView)convertView.findViewById(R.id.listitem_person_text_name);
        holders.get(position).text_id = (TextView)convertView.findViewById(R.id.listitem_person_text_id);
        holders.get(position).r1= (LinearLayout)convertView.findViewById(R.id.listitem_person_r1);
        
        holders.get(position).mImageView = (ImageView)convertView.findViewById(R.id.listitem_person_img);
        // 将Holder存储到convertView中
        convertView.setTag(holders.get(position));

        holders.get(position).text_name.setText(messageList.get(position).getname());
        holders.get(position).text_id.setText(messageList.get(position).getId());
        
        String url;
        
        url=messageList.get(position).getUrl();
        
        holders.get(position).mImageView.setImageResource(R.drawable.loading);
        // The loader receives the holder so it can later replace the loading drawable in
        // mImageView.
        mImageLoader_person.loadImage(url, this, holders.get(position));
		return convertView;

	}

}
