/*
 * Binds Message_zjls records to listitem_zjls rows showing a date, an id, a type label and an
 * amount prefixed with a yuan sign, with alternating row backgrounds. The data and the row count
 * arrive through the constructor or gx. On each call getView inflates a new row and reads
 * messageList at the requested position. One holder per position is kept in holders, and each call
 * rewrites the slot for its position with the new row's views.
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

public class MyAdapter_zjls extends BaseAdapter {
	private boolean mBusy = false;
	private static final String TAG = "MyAdapter";
	private List<Message_zjls> messageList;
	private Context mContext;
	private int mCount;
	private ArrayList<String> nowimglist;

	public MyAdapter_zjls(int count, Context context, List<Message_zjls> list,ArrayList<String> nowlist) {
		mCount = count;
		mContext = context;
		messageList = list;
		nowimglist=nowlist;
	}

	public void setFlagBusy(boolean busy) {
		mBusy = busy;
	}

	// Replaces the adapter's data
	public void gx(int count, Context context, List<Message_zjls> list,ArrayList<String> nowlist) {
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

	ArrayList<ViewHolder> holders = new ArrayList<MyAdapter_zjls.ViewHolder>();

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		Log.d(TAG, "position=" + position + ",convertView=" + convertView);

		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.listitem_zjls, null);

		// Grows the list with empty holders so that get(position) is in range; an existing slot is
		// reused and its view fields are overwritten with the newly inflated row's views.
		while (holders.size() <= position) {
			holders.add(new ViewHolder());
		}
		holders.get(position).text_date = (TextView) convertView
				.findViewById(R.id.listitem_zjls_text_date);
		holders.get(position).text_id = (TextView) convertView
				.findViewById(R.id.listitem_zjls_text_id);
		holders.get(position).text_type = (TextView) convertView
				.findViewById(R.id.listitem_zjls_text_type);

		holders.get(position).text_money = (TextView) convertView
				.findViewById(R.id.listitem_zjls_text_money);
		holders.get(position).l1 = (LinearLayout) convertView
				.findViewById(R.id.listitem_zjls_l1);


		convertView.setTag(holders.get(position));

		// The amount is shown exactly as stored, with only the currency sign added in front.
		holders.get(position).text_money.setText("¥"+messageList
				.get(position).getmoney());
		holders.get(position).text_id.setText(messageList
				.get(position).getId());
		holders.get(position).text_date.setText(messageList
				.get(position).getdate());
		// Type code "1" picks the first label and any other value picks the second; a null type
		// would throw here.
		if(messageList .get(position).gettype().equals("1")){
			holders.get(position).text_type.setText("微信");
		}else{
			holders.get(position).text_type.setText("银行卡");
		}
		// Alternating row background
		if(position%2!=0){
			// Odd positions get opaque white and even positions get light grey, so rows 0, 1 and 2
			// are grey, white and grey.
			holders.get(position).l1.setBackgroundColor(0xffffffff);
		}else{
			holders.get(position).l1.setBackgroundColor(0xfff1f1f1);
		}

		return convertView;
	}

	class ViewHolder {
		TextView text_date;
		TextView text_id;
		TextView text_type;
		TextView text_money;
		LinearLayout l_address;
		LinearLayout l1;
		ImageView mImageView;

	}

}
