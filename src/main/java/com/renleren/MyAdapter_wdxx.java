/*
 * Binds Message_wdxx records to listitem_wdxx rows that show a title, a message and a time with a
 * check box, and keeps each row's check state in step with the record's check flag. getView
 * inflates a fresh row on each call and stores a new ViewHolder at the row's position. The box's
 * listener writes every toggle back through setcheck. getCheckState, setCheck and setUnCheck reach
 * the box through that stored holder, so they work only for positions getView has already built.
 */
package com.renleren;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quatavo.R;

import java.util.ArrayList;
import java.util.List;

public class MyAdapter_wdxx extends BaseAdapter {

	private static final String TAG = "MyAdapter";
	private boolean mBusy = false;
	ArrayList<ViewHolder> holders = new ArrayList<ViewHolder>();
	
	private int mCount;

	private Context mContext;
	private List<Message_wdxx> messageList;
	private ArrayList<String> nowimglist;

	public MyAdapter_wdxx(int count, Context context,
			List<Message_wdxx> messageList,ArrayList<String> nowimglist) {
		mCount = count;
		mContext = context;
		this.messageList = messageList;
		this.nowimglist=nowimglist;
	}

	public void setFlagBusy(boolean busy) {
		mBusy = busy;
	}
	
	/**
	 * Swaps count, context and list without touching holders, so the stored holders still point at
	 * the rows built from the earlier list.
	 */
	public void gx(int count, Context context,
			List<Message_wdxx> messageList,ArrayList<String> nowimglist) {
		mCount = count;
		mContext = context;
		this.nowimglist=nowimglist;
		this.messageList = messageList;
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
	
	/**
	 * Reads the live check box of the holder at position; a position getView never reached is
	 * either out of range or a null padding entry, so this call throws.
	 */
	public Boolean getCheckState(int position){
		return holders.get(position).c1.isChecked();
	}
	
	/**
	 * Checking the box fires its change listener, which also sets the record's flag, so setCheck
	 * and setUnCheck update both the view and the data.
	 */
	public void setCheck(int position){
		holders.get(position).c1.setChecked(true);
	}
	public void setUnCheck(int position){
		holders.get(position).c1.setChecked(false);
	}


	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.d(TAG, "position=" + position + ",convertView=" + convertView);
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.listitem_wdxx, null);
		
		// holders is padded up to position, and a new holder is stored at position and read back
		// by position.
		while (holders.size() <= position) {
			holders.add(null);
		}
		holders.set(position, new ViewHolder());
		
		holders.get(position).text_msg = (TextView) view.findViewById(R.id.listitem_wdxx_text_msg);
		holders.get(position).text_title = (TextView) view.findViewById(R.id.listitem_wdxx_text_title);
		holders.get(position).text_time = (TextView) view.findViewById(R.id.listitem_wdxx_text_time);
		holders.get(position).text_url = (TextView) view.findViewById(R.id.listitem_wdxx_text_url);
		
		holders.get(position).r1=(LinearLayout) view.findViewById(R.id.listitem_wdxx_r1);
		holders.get(position).c1=(CheckBox) view.findViewById(R.id.listitem_wdxx_c1);
		// The listener captures position, so a toggle writes to the record at that index of
		// messageList as the list stands when the toggle happens.
		holders.get(position).c1.setOnCheckedChangeListener(new  CompoundButton.OnCheckedChangeListener(){
		    @Override  
		    public void onCheckedChanged  (CompoundButton buttonView, boolean isChecked) {  
		    	if(isChecked){
		    		 messageList.get(position).setcheck(true);
		    	}else{
		    		 messageList.get(position).setcheck(false);
		    	}
		    }  
		});
		view.setTag(holders.get(position));
		
		holders.get(position).text_title.setText(messageList.get(position)
				.getTitle());
		holders.get(position).text_msg.setText(messageList.get(position)
				.getMsg());
		holders.get(position).text_time.setText(messageList.get(position)
				.gettime());
		
		// The listener is already attached, so setting the initial state fires it and writes the
		// same flag back to the record; any exception here is printed and the box keeps the state
		// it was inflated with.
		try {
			if(messageList.get(position).getcheck()){
				holders.get(position).c1.setChecked(true);
			}else{
				holders.get(position).c1.setChecked(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		holders.get(position).r1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
			}});
		
		
		return view;
	}

	class ViewHolder {
		TextView text_msg;
		TextView text_title;
		TextView text_time;
		TextView text_url;
		TextView text_id;
		
		LinearLayout l_address;
		RatingBar rbar1;
		LinearLayout r1;
		CheckBox c1;
		
	}
}
