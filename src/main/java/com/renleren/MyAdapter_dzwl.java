/*
 * Renders Message_dzwl records as rows, each showing name, longitude, latitude, reminder and
 * radius with fixed labels. getView inflates a new row per call and stores a fresh holder at that
 * position's index. The row count comes from the constructor or gx, not from messageList, so the
 * list must cover every position below that count.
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

public class MyAdapter_dzwl extends BaseAdapter {

	private static final String TAG = "MyAdapter";

	/**
	 * Reported by getCount; every position below it is read from messageList in getView.
	 */
	private int mCount;
	private Context mContext;
	private boolean mBusy = false;
	private List<Message_dzwl> messageList;

	ArrayList<ViewHolder> holders = new ArrayList<ViewHolder>();
	private ArrayList<String> nowimglist;
	private ImageLoader_wdxx mImageLoader_wdxx;
	
	public MyAdapter_dzwl(int count, Context context,
			List<Message_dzwl> messageList, ArrayList<String> nowimglist) {
		mCount = count;
		mContext = context;
		this.messageList = messageList;
		this.nowimglist = nowimglist;
		mImageLoader_wdxx = new ImageLoader_wdxx();
	}

	public void setFlagBusy(boolean busy) {
		this.mBusy = busy;
	}

	/**
	 * Replaces count, context and data but keeps the existing image loader; no refresh is
	 * triggered here.
	 */
	public void gx(int count, Context context,
			List<Message_dzwl> messageList, ArrayList<String> nowimglist) {
		mCount = count;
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
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	



	/**
	 * Inflates a new row on every call without reusing convertView. The holder at index
	 * position is replaced with a fresh one on each call.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.d(TAG, "position=" + position + ",convertView=" + convertView);
		View view;

		view = LayoutInflater.from(mContext).inflate(R.layout.listitem_dzwl, null);
		while (holders.size() <= position) holders.add(null);
		holders.set(position, new ViewHolder());
		holders.get(position).text_jd = (TextView) view.findViewById(R.id.listitem_dzwl_text_jd);
		holders.get(position).text_name = (TextView) view.findViewById(R.id.listitem_dzwl_text_name);
		holders.get(position).text_wd = (TextView) view.findViewById(R.id.listitem_dzwl_text_wd);
		holders.get(position).text_bj= (TextView) view.findViewById(R.id.listitem_dzwl_text_bj);
		holders.get(position).text_tx = (TextView) view.findViewById(R.id.listitem_dzwl_text_tx);
		holders.get(position).r1 = (LinearLayout) view.findViewById(R.id.listitem_dzwl_r1);
		holders.get(position).mImageView = (ImageView) view.findViewById(R.id.listitem_dzwl_img);
		
		

		view.setTag(holders.get(position));
		// Each field is shown after a fixed label, e.g. a radius of "100" shows as 半径：100.
		holders.get(position).text_name.setText("名称："+messageList.get(position).getname());
		holders.get(position).text_jd.setText("经度："+messageList.get(position).getjd());
		holders.get(position).text_tx.setText("提醒："+messageList.get(position).gettx());
		holders.get(position).text_bj.setText("半径："+messageList.get(position).getbj());
		holders.get(position).text_wd.setText("纬度："+messageList.get(position).getwd());

		
		return view;
	}

	class ViewHolder {
		TextView text_name,text_jd,text_wd,text_tx,text_bj,text_id;
		LinearLayout r1,l_address;
		RatingBar rbar1;
		ImageView mImageView;
	}
}
