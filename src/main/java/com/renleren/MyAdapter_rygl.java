/*
 * Adapts Message_rygl records to listitem_rygl rows that show a name, an order count, a total and
 * a percentage, with a round picture fetched by ImageLoader_rygl. getView inflates a new row and
 * holder on every call, stores the holder in holders under its position and as the view's tag,
 * fills the labelled texts, and requests the image from a URL built by prefixing Chuli.yuming to
 * the record's path. Any exception while building the URL or starting the load is caught and
 * printed, so the row is still returned. sendMsg posts a message to the static handler of
 * gwcActivity.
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

public class MyAdapter_rygl extends BaseAdapter {

	private static final String TAG="MyAdapter";
	/**
	 * Returned by getCount; getView reads messageList at every position below it, so it must not
	 * exceed the list's size.
	 */
	private int mCount;
	private Context mContext;
	private ImageLoader_rygl mImageLoader_rygl;
	private List<Message_rygl> messageList;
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
	public MyAdapter_rygl(int count, Context context, List<Message_rygl> messageList, ArrayList<String> nowimglist) {
		mCount = count;
		mContext = context;
		this.messageList = messageList;
		this.nowimglist = nowimglist;
		this.mImageLoader_rygl = new ImageLoader_rygl();
	}


	/**
	 * Unlike the constructor's sole setup, this also swaps in a new image loader; it does not
	 * notify observers, so the caller must call notifyDataSetChanged.
	 */
	public void gx(int mCount2, Context context,List<Message_rygl> messageList, ArrayList<String> nowimglist) {
		mCount = mCount2;
		mContext = context;
		this.nowimglist = nowimglist;
		this.messageList = messageList;
		this.mImageLoader_rygl = new ImageLoader_rygl();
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
		TextView text_name;
		TextView text_ddl;
		TextView text_id;
		TextView text_yj;
		TextView text_zsy;
		LinearLayout r1;
		CircleImageView mImageView;
	}

	// 每次都重新加载条目布局，不复用convertView
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.d(TAG, "position=" + position + "," + "convertView=" + convertView);

        // 使用自定义的布局文件作为Layout
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        convertView = mInflater.inflate(R.layout.listitem_rygl, null);
        // 构建一个封装了若干控件的Holder对象
        ViewHolder holder = new ViewHolder();
        // Pads with nulls so set can reach the index: size 0 and position 1 add indexes 0 and 1,
        // then index 1 gets the holder.
        while (holders.size() <= position) {
            holders.add(null);
        }
        holders.set(position, holder);

        holders.get(position).text_name= (TextView)convertView.findViewById(R.id.text_name);
        holders.get(position).text_ddl = (TextView)convertView.findViewById(R.id.text_ddl);
        holders.get(position).text_zsy = (TextView)convertView.findViewById(R.id.text_zsy);
        holders.get(position).text_yj = (TextView)convertView.findViewById(R.id.text_yj);
        
        
        holders.get(position).mImageView = (CircleImageView)convertView.findViewById(R.id.img);
        // 将Holder存储到convertView中
        convertView.setTag(holders.get(position));

        holders.get(position).text_name.setText(messageList.get(position).getname());
        // Each value gets a fixed label in front; a yj value of 15 shows as 佣金：15%, with the
        // percent sign added here.
        holders.get(position).text_ddl.setText("订单量："+messageList.get(position).getddl());
        holders.get(position).text_zsy.setText("总收益："+messageList.get(position).getzsy());
        holders.get(position).text_yj.setText("佣金："+messageList.get(position).getyj()+"%");
        
        
        String url;
        
        // Catches any exception from building the URL or starting the load, prints it, and still
        // returns the row with its texts set.
        try {
			// The record's URL is a path appended to the Chuli.yuming prefix, not a full address.
			url=Chuli.yuming + messageList.get(position).getUrl();
			Log.v("头像链接", url);
	        holders.get(position).mImageView.setImageResource(R.drawable.loading);
			mImageLoader_rygl.loadImage(url, this, holders.get(position));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;

	}

	/**
	 * Posts a message whose what is the flag to gwcActivity.handler_ui, so that handler must exist
	 * before this is called.
	 */
	private void sendMsg(int flag) {
		Message msg =new Message();
		msg.what = flag;
		gwcActivity.handler_ui.sendMessage(msg);
	}

}
