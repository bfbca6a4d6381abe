/*
 * Adapts Message_pinglun records to listitem_pinglun rows that show a name, an id, a level, a
 * time, the fw, hj, sf, star, ly and tj values, and a RatingBar. getView inflates a new row and
 * holder on every call and stores the holder in holders under its position and as the view's tag.
 * It then copies each getter's text into its view and derives the bar's rating from the star text.
 * No image is requested for these rows. The count from the constructor or gx must not exceed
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
import android.widget.RatingBar;
import android.widget.TextView;

import com.quatavo.R;

import java.util.ArrayList;
import java.util.List;

public class MyAdapter_pinglun extends BaseAdapter {

	private static final String TAG="MyAdapter";
	/**
	 * Returned by getCount; getView reads messageList at every position below it, so it must not
	 * exceed the list's size.
	 */
	private int mCount;
	private Context mContext;
	private ImageLoader_pinglun mImageLoader_pinglun;
	private List<Message_pinglun> messageList;
	private ArrayList<String> nowimglist;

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
	public MyAdapter_pinglun(int count, Context context, List<Message_pinglun> messageList, ArrayList<String> nowimglist) {
		mCount = count;
		mContext = context;
		this.messageList = messageList;
		this.nowimglist = nowimglist;
		this.mImageLoader_pinglun = new ImageLoader_pinglun();
	}


	/**
	 * Replaces the count, context and lists; the loader and holders stay, and the caller must call
	 * notifyDataSetChanged for the list to redraw.
	 */
	public void gx(int mCount2, Context context,List<Message_pinglun> messageList, ArrayList<String> nowimglist) {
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
		// Returns the position boxed as an Integer, not the record at that position.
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
		TextView text_date;
		TextView text_hj;
		TextView text_fw;
		TextView text_sf;
		TextView text_level;
		TextView text_pf;
		TextView text_tj;
		TextView text_ly;
		TextView text_star;
		LinearLayout r1;
		RatingBar rbar;
		ImageView img_renzheng;
		ImageView mImageView;
	}

	// 每次都重新加载条目布局，不复用convertView
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.d(TAG, "position=" + position + "," + "convertView=" + convertView);

        // 使用自定义的布局文件作为Layout
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        convertView = mInflater.inflate(R.layout.listitem_pinglun, null);
        // 构建一个封装了若干控件的Holder对象
        ViewHolder holder = new ViewHolder();
        while (holders.size() <= position) holders.add(null);
        // The padding loop adds nulls until the index exists, so set works for any position: size
        // 1 and position 3 add indexes 1, 2 and 3, then index 3 gets the holder.
        holders.set(position, holder);

        holders.get(position).text_name= (TextView)convertView.findViewById(R.id.listitem_pinglun_text_name);
        holders.get(position).text_id = (TextView)convertView.findViewById(R.id.listitem_pinglun_text_id);
        holders.get(position).text_date = (TextView)convertView.findViewById(R.id.listitem_pinglun_text_date);
        holders.get(position).text_hj= (TextView)convertView.findViewById(R.id.listitem_pinglun_text_hj);
        holders.get(position).text_fw = (TextView)convertView.findViewById(R.id.listitem_pinglun_text_fw);
        holders.get(position).text_sf = (TextView)convertView.findViewById(R.id.listitem_pinglun_text_sf);
        holders.get(position).text_level = (TextView)convertView.findViewById(R.id.listitem_pinglun_text_level);
        holders.get(position).text_pf = (TextView)convertView.findViewById(R.id.listitem_pinglun_text_star);
        holders.get(position).text_tj = (TextView)convertView.findViewById(R.id.listitem_pinglun_text_tj);
        holders.get(position).text_ly= (TextView)convertView.findViewById(R.id.listitem_pinglun_text_ly);
        holders.get(position).text_star = (TextView)convertView.findViewById(R.id.listitem_pinglun_text_star);
        holders.get(position).r1= (LinearLayout)convertView.findViewById(R.id.listitem_pinglun_r1);
        // The rating bar is looked up by its own id, not by a listitem_pinglun_text id like the
        // fields above.
        holders.get(position).rbar = (RatingBar)convertView.findViewById(R.id.listitem_pinglun_ratingBar);
        // 将Holder存储到convertView中
        convertView.setTag(holders.get(position));

        // Every text is copied straight from a getter of the record at position, with no prefix or
        // formatting.
        holders.get(position).text_name.setText(messageList.get(position).getname());
        holders.get(position).text_id.setText(messageList.get(position).getId());
        holders.get(position).text_level.setText(messageList.get(position).getlevel());
        holders.get(position).text_date.setText(messageList.get(position).gettime());
        holders.get(position).text_fw.setText(messageList.get(position).getfw());
        holders.get(position).text_hj.setText(messageList.get(position).gethj());
        holders.get(position).text_sf.setText(messageList.get(position).getsf());
        holders.get(position).text_pf.setText(messageList.get(position).getstar());
        holders.get(position).text_ly.setText(messageList.get(position).getly());
        holders.get(position).text_star.setText(messageList.get(position).getstar());
        holders.get(position).text_tj.setText(messageList.get(position).gettj());
        // Halves the star text to get the rating: "8" gives 4.0 and "7" gives 3.5.
        // Float.parseFloat throws NumberFormatException on non-numeric text and
        // NullPointerException on null, and getView does not catch either.
        holders.get(position).rbar.setRating(Float.parseFloat(messageList.get(position).getstar())/2);
        
		return convertView;

	}

}
