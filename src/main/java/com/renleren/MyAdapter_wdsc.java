/*
 * Binds a list of Message_gwc records to listitem_wdsc rows for an AdapterView. The constructor or
 * gx supplies the row count, context and list. getView inflates a row, wires its views into the
 * ViewHolder kept for that position, and fills title, price, type and count from the record. It
 * then hands the record's URL, with the adapter and holder, to ImageLoader_wdsc.loadImage.
 * getCount reports the supplied count rather than the list size, so that count must not exceed the
 * list's length.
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

public class MyAdapter_wdsc extends BaseAdapter {

	private static final String TAG = "MyAdapter";
	private boolean mBusy = false;
	ArrayList<ViewHolder> holders = new ArrayList<ViewHolder>();
	
	private int mCount;

	private Context mContext;
	private List<Message_gwc> messageList;
	private ArrayList<String> nowimglist;
	private ImageLoader_wdsc mImageLoader_wdsc;

	public MyAdapter_wdsc(int count, Context context,
			List<Message_gwc> messageList,ArrayList<String> nowimglist) {
		mCount = count;
		mContext = context;
		this.messageList = messageList;
		this.nowimglist=nowimglist;
		mImageLoader_wdsc = new ImageLoader_wdsc();
	}

	public void setFlagBusy(boolean busy) {
		mBusy = busy;
	}
	
	/**
	 * Replaces the count, context and list in place and builds a new ImageLoader_wdsc; the holders
	 * collected so far are kept, so positions already seen reuse their holder objects.
	 */
	public void gx(int count, Context context,
			List<Message_gwc> messageList,ArrayList<String> nowimglist) {
		mCount = count;
		mContext = context;
		this.nowimglist=nowimglist;
		this.messageList = messageList;

		mImageLoader_wdsc = new ImageLoader_wdsc();
	}

	public int getCount() {
		return mCount;
	}

	/**
	 * getItem and getItemId both return the position itself rather than the record; the record has
	 * to be read from messageList.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.d(TAG, "position=" + position + ",convertView=" + convertView);
		// A new row is inflated on every call and convertView is not reused, so each call produces
		// fresh views whose references overwrite the holder's fields below.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.listitem_wdsc, null);
		
		// Holders are appended until there are more than position entries, and reads use index
		// position; the holder used need not be the one just added.
		while (holders.size() <= position) {
			holders.add(new ViewHolder());
		}
		
		holders.get(position).text_price = (TextView) view.findViewById(R.id.listitem_wdsc_text_price);
		holders.get(position).text_title = (TextView) view.findViewById(R.id.listitem_wdsc_text_title);
		holders.get(position).text_type = (TextView) view.findViewById(R.id.listitem_wdsc_text_type);
		holders.get(position).text_num = (TextView) view.findViewById(R.id.listitem_wdsc_text_num);
		holders.get(position).mImageView = (ImageView) view.findViewById(R.id.listitem_wdsc_text_img);
		holders.get(position).text_url = (TextView) view.findViewById(R.id.listitem_wdsc_text_url);
		
		holders.get(position).r1=(LinearLayout) view.findViewById(R.id.listitem_wdsc_r1);
		
		view.setTag(holders.get(position));
		
		holders.get(position).text_title.setText(messageList.get(position)
				.getTitle());
		// The price is shown with a ¥ prefix; for example, getprice() "12.5" gives "¥12.5".
		holders.get(position).text_price.setText("¥"+messageList.get(position)
				.getprice());
		holders.get(position).text_type.setText(messageList.get(position)
				.gettype());
		holders.get(position).text_num.setText(messageList.get(position)
				.getnum());
		String url = messageList.get(position).getUrl();
		
		// The loading drawable is set before the URL is passed to the loader together with this
		// adapter and the holder for this position.
		holders.get(position).mImageView.setImageResource(R.drawable.loading);
		mImageLoader_wdsc.loadImage(url, this,holders.get(position));
		return view;
	}

	class ViewHolder {
		TextView text_price;
		TextView text_title;
		TextView text_type;
		TextView text_num;
		TextView text_url;
		TextView text_id;
		
		LinearLayout l_address;
		RatingBar rbar1;
		ImageView mImageView;
		LinearLayout r1;
	}
}
