/*
 * Binds a list of cart entries (Message_gwc) to rows of listitem_gwc, each with a title, price,
 * type, count, image and checkbox. getView builds a fresh row and ViewHolder on each call and
 * stores the holder at its position in holders, so getCheckState, setCheck and setUnCheck can
 * later reach a row's checkbox by index. A checkbox change writes the flag back into messageList
 * and posts message 1 to gwcActivity.handler_ui. Image loading is handed to ImageLoader_gwc
 * together with the row's holder. The row count comes from the count passed in, not from
 * messageList's size.
 */
package com.renleren;

import android.content.Context;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cmcc.attendance.activity.gwcActivity;
import com.quatavo.R;

import java.util.ArrayList;
import java.util.List;

public class MyAdapter_gwc extends BaseAdapter {
	private static final String TAG = "MyAdapter";
	private Context mContext;
	private boolean mBusy = false;
	/**
	 * Row count reported by getCount, set by the constructor and gx. It must not exceed
	 * messageList.size(), since getView indexes messageList by position.
	 */
	private int mCount;
	/**
	 * One holder per position, with the index equal to the list position. A slot stays null until
	 * getView has bound that position.
	 */
	ArrayList<ViewHolder> holders = new ArrayList<ViewHolder>();
	private List<Message_gwc> messageList; 

	private ImageLoader_gwc mImageLoader_gwc;

	private ArrayList<String> nowimglist;
	
	public MyAdapter_gwc(int count, Context context,List<Message_gwc> messageList,ArrayList<String> nowimglist)  {
		mCount = count;
		mContext = context;
		this.messageList=messageList;
		this.nowimglist=nowimglist;
		mImageLoader_gwc = new ImageLoader_gwc();
		
	}

	public void setFlagBusy(boolean busy) {
		this.mBusy = busy;
	}

	/**
	 * Replaces the count, context and both lists and creates a new image loader. holders keeps the
	 * views from earlier getView calls until those positions are bound again.
	 */
	public void gx(int count, Context context,List<Message_gwc> messageList,ArrayList<String> nowimglist) {
		mCount = count;
		mContext = context;
		this.nowimglist=nowimglist;
		this.messageList=messageList;
		mImageLoader_gwc = new ImageLoader_gwc();
	}

	public int getCount() {
		return mCount;
	}

	/**
	 * Returns the position itself rather than a list element.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Valid only after getView has bound this position. Before that, holders throws
	 * IndexOutOfBoundsException or yields a null holder.
	 */
	public Boolean getCheckState(int position){
		return holders.get(position).checkBox.isChecked();
	}
	
	public void setCheck(int position){
		holders.get(position).checkBox.setChecked(true);
	}
	
	public void setUnCheck(int position){
		holders.get(position).checkBox.setChecked(false);
	}
	
	
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.d(TAG, "position=" + position + ",convertView=" + convertView);
		View view;
		// A new row is inflated on every call and convertView is only logged, so every holder is
		// fresh.
		view = LayoutInflater.from(mContext).inflate(R.layout.listitem_gwc,
					null);
		// Pads holders with nulls so that set(position) has a slot. For example, size 2 and
		// position 4 adds slots 2, 3 and 4.
		while (holders.size() <= position) {
			holders.add(null);
		}
		holders.set(position, new ViewHolder());
		holders.get(position).text_price=(TextView) view.findViewById(R.id.listitem_gwc_text_price);
		holders.get(position).text_title=(TextView) view.findViewById(R.id.listitem_gwc_text_title);
		holders.get(position).text_num=(TextView) view.findViewById(R.id.listitem_gwc_text_num);
		holders.get(position).text_type=(TextView) view.findViewById(R.id.listitem_gwc_text_type);
		holders.get(position).mImageView=(ImageView)view.findViewById(R.id.listitem_gwc_text_img);
		holders.get(position).text_url=(TextView) view.findViewById(R.id.listitem_gwc_text_url);
		holders.get(position).rowLayout = (LinearLayout) view.findViewById(R.id.listitem_gwc_r1);
		holders.get(position).checkBox = (CheckBox)view.findViewById(R.id.listitem_gwc_c1);
		// position is final, so the listener always writes back to the entry this row was bound
		// for.
		holders.get(position).checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				 if(isChecked){
	                    // sendMsg runs before setcheck in both branches. The message is only
	                    // queued, so when the handler runs on this thread it sees the updated
	                    // flag.
	                    sendMsg(1);
	                    messageList.get(position).setcheck(true);
	                }else{
	                    sendMsg(1);
	                    messageList.get(position).setcheck(false);
	                }
			}
		});
		view.setTag(holders.get(position));
		holders.get(position).text_title.setText(messageList.get(position).getTitle());
		holders.get(position).text_price.setText("¥"+messageList.get(position).getprice());
		holders.get(position).text_type.setText(messageList.get(position).gettype());
		holders.get(position).text_num.setText(messageList.get(position).getnum());
		// The listener is already attached, so setChecked here fires it, which sends message 1 and
		// writes the same flag back. Any exception while reading the flag is printed, and the box
		// keeps its inflated state.
		try{
			if(messageList.get(position).getcheck()){
				holders.get(position).checkBox.setChecked(true);
			}else{
				holders.get(position).checkBox.setChecked(false);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		holders.get(position).rowLayout.setOnClickListener(new View.OnClickListener(){
			 public void onClick(View v) {
	           }
		});
		String url= messageList.get(position).getUrl();
		// The loading drawable is set first. The loader receives this adapter and the row's holder
		// to fill in the image.
		holders.get(position).mImageView.setImageResource(R.drawable.loading);
			mImageLoader_gwc.loadImage(url,MyAdapter_gwc.this, holders.get(position));
			
		
		return view;
	}
	
	/**
	 * Posts an empty Message whose what is flag to the static handler on gwcActivity.
	 */
	private void sendMsg(int flag) {
            Message msg = new Message();
            msg.what = flag;    
            gwcActivity.handler_ui.sendMessage(msg);
        }
	
	class ViewHolder {
		TextView text_title;
		TextView text_price;	
		TextView text_num;	
		TextView text_type;	
		ImageView mImageView;
		TextView text_id;
		TextView text_url;
		LinearLayout l_address;
		LinearLayout rowLayout;
		RatingBar rbar1;
		CheckBox checkBox;
		
		
	}
	
	

}
