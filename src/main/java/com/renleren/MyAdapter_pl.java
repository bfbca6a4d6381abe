/*
 * Adapts Message_pl records to listitem_pl rows that show content, an id, the fbz value and a
 * time, with a head image fetched by ImageLoader_pl. getView inflates a new row and holder on
 * every call, binds the holder's views, sets it as the row's tag and fills the texts from the
 * record at that position. It then shows the loading drawable and passes the record's URL, this
 * adapter and the holder to the loader. The count from the constructor or gx must not exceed
 * messageList's size.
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

public class MyAdapter_pl extends BaseAdapter {

	private static final String TAG="MyAdapter";
	/**
	 * Returned by getCount; every position below it is read from messageList in getView.
	 */
	private int mCount;
	private Context mContext;
	private ImageLoader_pl mImageLoader_pl;
	private List<Message_pl> messageList;
	private ArrayList<String> nowimglist;

	/**
	 * Not filled by getView; each row keeps its own holder as the tag of its view.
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
	public MyAdapter_pl(int count, Context context, List<Message_pl> messageList, ArrayList<String> nowimglist) {
		mCount = count;
		mContext = context;
		this.messageList = messageList;
		this.nowimglist = nowimglist;
		this.mImageLoader_pl = new ImageLoader_pl();
	}


	/**
	 * Replaces the count, context and lists but keeps the same loader; the caller must call
	 * notifyDataSetChanged for the list to redraw.
	 */
	public void gx(int mCount2, Context context,List<Message_pl> messageList, ArrayList<String> nowimglist) {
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
		// Returns the position itself, boxed as an Integer, not the record at that position.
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
		TextView text_content;
		TextView text_id;
		TextView text_fbz;
		TextView text_time;
		LinearLayout r1;
		ImageView mImageView;
	}

	// 每次都重新加载条目布局，不复用convertView
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.d(TAG, "position=" + position + "," + "convertView=" + convertView);

        // 使用自定义的布局文件作为Layout
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        convertView = mInflater.inflate(R.layout.listitem_pl, null);
        // 构建一个封装了若干控件的Holder对象
        ViewHolder holder = new ViewHolder();

        // Views are bound on the local holder, so each row's holder exists only as its view tag
        // and in the loader call below.
        holder.text_content = (TextView)convertView.findViewById(R.id.listitem_pl_text_content);
        holder.text_id = (TextView)convertView.findViewById(R.id.listitem_pl_text_id);
        holder.text_time = (TextView)convertView.findViewById(R.id.listitem_pl_text_time);
        holder.text_fbz= (TextView)convertView.findViewById(R.id.listitem_pl_text_fbz);
        holder.r1= (LinearLayout)convertView.findViewById(R.id.listitem_pl_r1);
        // The image view uses the listitem_pl_imghead id, and it is the view the loader fills.
        holder.mImageView = (ImageView)convertView.findViewById(R.id.listitem_pl_imghead);
        // 将Holder存储到convertView中
        convertView.setTag(holder);

        // Each text is copied straight from a getter of the record at position, with no
        // formatting.
        holder.text_content.setText(messageList.get(position).getcontent());
        holder.text_id.setText(messageList.get(position).getId());
        holder.text_fbz.setText(messageList.get(position).getfbz());
        holder.text_time.setText(messageList.get(position).gettime());
        
        
        String url;
        
        url=messageList.get(position).getUrl();
        
        holder.mImageView.setImageResource(R.drawable.loading);
        // The loading drawable set above stays in place until the loader replaces it through the
        // holder it receives here.
        mImageLoader_pl.loadImage(url, this, holder);
		return convertView;

	}

}
