/*
 * Adapts Message_qjjl records to listitem_qjjl rows that show a date, a type, an id and content
 * text. getView inflates a new row and holder on every call, stores the holder in holders under
 * its position and as the view's tag, then copies the record's values into the four text views. An
 * image loader is created but these rows request no picture. The count from the constructor or gx
 * must not exceed messageList's size, because getView indexes the list directly.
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

public class MyAdapter_qjjl extends BaseAdapter {

	private static final String TAG="MyAdapter";
	/**
	 * Returned by getCount; getView reads messageList at every position below it.
	 */
	private int mCount;
	private Context mContext;
	private ImageLoader2 mImageLoader2;
	private List<Message_qjjl> messageList;
	private ArrayList<String> nowimglist;

	/**
	 * One holder is stored per position by each getView call and read back by that position.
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
	public MyAdapter_qjjl(int count, Context context, List<Message_qjjl> messageList, ArrayList<String> nowimglist) {
		mCount = count;
		mContext = context;
		this.messageList = messageList;
		this.nowimglist = nowimglist;
		this.mImageLoader2 = new ImageLoader2();
	}


	/**
	 * Replaces the count, context and lists without notifying observers; the caller must call
	 * notifyDataSetChanged for the list to redraw.
	 */
	public void gx(int mCount2, Context context,List<Message_qjjl> messageList, ArrayList<String> nowimglist) {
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
		TextView text_date;
		TextView text_type;
		TextView text_id;
		TextView text_content;
		LinearLayout r1;
		ImageView mImageView;
	}

	// 每次都重新加载条目布局，不复用convertView
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.d(TAG, "position=" + position + "," + "convertView=" + convertView);

        // 使用自定义的布局文件作为Layout
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        convertView = mInflater.inflate(R.layout.listitem_qjjl, null);
        // 构建一个封装了若干控件的Holder对象
        ViewHolder holder = new ViewHolder();
        while (holders.size() <= position) holders.add(null);
        // The padding loop adds nulls until index position exists: size 2 and position 4 add
        // indexes 2, 3 and 4, then index 4 gets the new holder, replacing any holder left there by
        // an earlier call.
        holders.set(position, holder);

        // Only the four texts and r1 are bound here; mImageView stays null in these holders.
        holders.get(position).text_date = (TextView)convertView.findViewById(R.id.listitem_qjjl_text_date);
        holders.get(position).text_type = (TextView)convertView.findViewById(R.id.listitem_qjjl_text_type);
        holders.get(position).text_id = (TextView)convertView.findViewById(R.id.listitem_qjjl_text_id);
        holders.get(position).text_content= (TextView)convertView.findViewById(R.id.listitem_qjjl_text_content);
        holders.get(position).r1= (LinearLayout)convertView.findViewById(R.id.listitem_qjjl_r1);
        
        // 将Holder存储到convertView中
        convertView.setTag(holders.get(position));

        String url;
        
        // Each text is copied straight from a getter of the record at position, with no prefix or
        // formatting.
        holders.get(position).text_date.setText(messageList.get(position).getDate());
        holders.get(position).text_type.setText(messageList.get(position).gettype());
        holders.get(position).text_id.setText(messageList.get(position).getId());
        holders.get(position).text_content.setText(messageList.get(position).getcontent());
        
        holders.get(position).r1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
			}
        });
        
        url=messageList.get(position).getUrl();

		return convertView;

	}

}
