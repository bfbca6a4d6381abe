/*
 * Binds a list of Message_yytc items to rows of the listitem_yytc layout, showing name, id, old
 * price and new price, with a checkbox on each row. The caller supplies the row count and the data
 * through the constructor or gx, and marks one row with setSeclection. When getView draws that
 * row, it checks the row's box and stores the row's id in the static BaseActivity.now_yy_chosetcid
 * field. Every getView call records its row's holder in holders at that position, and setChosed
 * and setUnChosed later use those holders to toggle checkboxes directly.
 */
package com.renleren;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.attendance.activity.BaseActivity;
import com.quatavo.R;

import java.util.ArrayList;
import java.util.List;

public class MyAdapter_yytc extends BaseAdapter {
	private boolean mBusy = false;
	private static final String TAG = "MyAdapter";
	private List<Message_yytc> messageList;
	private Context mContext;
	private int mCount;
	/**
	 * Position of the selected row; -1 matches no position, so no row is checked until
	 * setSeclection is called.
	 */
	private int clickTemp=-1;
	private ImageLoader_pinglun mImageLoader_pinglun;
	private ArrayList<String> nowimglist;

	public MyAdapter_yytc(int count, Context context, List<Message_yytc> list,ArrayList<String> nowlist) {
		mCount = count;
		mContext = context;
		messageList = list;
		nowimglist=nowlist;
		mImageLoader_pinglun = new ImageLoader_pinglun();
	}

	public void setFlagBusy(boolean busy) {
		mBusy = busy;
	}

	// Replaces the adapter's data
	public void gx(int count, Context context, List<Message_yytc> list,ArrayList<String> nowlist) {
		mCount = count;
		mContext = context;
		nowimglist=nowlist;
		messageList = list;
	}

	public void setSeclection(int clickTemp){
		this.clickTemp=clickTemp;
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

	/**
	 * Indexed by list position; each slot holds the holder from the latest getView call for that
	 * position, or null if that position has not been drawn yet.
	 */
	ArrayList<ViewHolder> holders = new ArrayList<MyAdapter_yytc.ViewHolder>();

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		Log.d(TAG, "position=" + position + ",convertView=" + convertView);

		// A new row is inflated on every call and the passed convertView is not reused, so each
		// drawn row has its own views.
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.listitem_yytc, null);

		// Pads with nulls so that set(position, ...) is in range; for example, drawing position 3
		// first grows an empty list to four slots, and slots 0 to 2 stay null.
		while (holders.size() <= position) {
			holders.add(null);
		}
		holders.set(position, new ViewHolder());
		holders.get(position).text_name = (TextView) convertView
				.findViewById(R.id.listitem_yytc_text_name);
		holders.get(position).text_id = (TextView) convertView
				.findViewById(R.id.listitem_yytc_text_id);
		holders.get(position).text_oldprice = (TextView) convertView
				.findViewById(R.id.listitem_yytc_text_oldprice);
		holders.get(position).text_nowprice = (TextView) convertView
				.findViewById(R.id.listitem_yytc_text_nowprice);

		holders.get(position).c1 = (CheckBox) convertView
				.findViewById(R.id.listitem_yytc_c1);
		convertView.setTag(holders.get(position));

		holders.get(position).text_name.setText(messageList
				.get(position).getname());
		holders.get(position).text_id.setText(messageList
				.get(position).getId());
		Log.v("套餐ID",	messageList.get(position).getId());
		holders.get(position).text_oldprice.setText(messageList
				.get(position).getoldprice());
		holders.get(position).text_nowprice.setText(messageList
				.get(position).getnowprice());
		holders.get(position).c1.setChecked(false);
		// The selected row is checked and remembered as the chosen package
		if (clickTemp == position) {  
			holders.get(position).c1.setChecked(true);
			// The selection is published as a side effect of drawing, so the static id changes
			// only once the selected row is actually rendered.
			BaseActivity.now_yy_chosetcid=messageList
					.get(position).getId();
        } else {  
        	holders.get(position).c1.setChecked(false);  
        }  

		return convertView;
	}

	/**
	 * Requires that getView has already drawn row i; otherwise the slot is null or out of range
	 * and this call throws.
	 */
	public void setChosed(int i){
		holders.get(i).c1.setChecked(true);
	}
	public void setUnChosed(int i){
		holders.get(i).c1.setChecked(false);
	}
	class ViewHolder {
		TextView text_name;
		TextView text_id;
		TextView text_nowprice;
		TextView text_oldprice;
		ImageView img_renzheng;
		LinearLayout r1;
		LinearLayout l_address;
		CheckBox c1;
		ImageView mImageView;

	}

}
