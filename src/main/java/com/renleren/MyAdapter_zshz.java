/*
 * Binds Message_xz records to listitem_zshz rows, filling the name, id, content and state text and
 * starting an image load for each row's URL. The count and the data arrive through the constructor
 * or gx. On each call getView inflates a new row, stores a fresh holder in holders at that
 * position and fills in the text. It then sets a loading placeholder image and passes the URL, the
 * adapter and the holder to mImageLoader_zshz.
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

public class MyAdapter_zshz extends BaseAdapter {
	private boolean mBusy = false;
	private static final String TAG = "MyAdapter";
	private List<Message_xz> messageList;
	private Context mContext;
	private int mCount;
	private ImageLoader_zshz mImageLoader_zshz;
	private ArrayList<String> nowimglist;

	public MyAdapter_zshz(int count, Context context, List<Message_xz> list,ArrayList<String> nowlist) {
		mCount = count;
		mContext = context;
		messageList = list;
		nowimglist=nowlist;
		mImageLoader_zshz = new ImageLoader_zshz();
	}

	public void setFlagBusy(boolean busy) {
		mBusy = busy;
	}

	// Replaces the adapter's data
	public void gx(int count, Context context, List<Message_xz> list,ArrayList<String> nowlist) {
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

	ArrayList<ViewHolder> holders = new ArrayList<MyAdapter_zshz.ViewHolder>();

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		Log.d(TAG, "position=" + position + ",convertView=" + convertView);

		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.listitem_zshz, null);

		// Pads with nulls and then replaces the slot, so the holder at each position always refers
		// to the views of the latest row drawn there.
		while (holders.size() <= position) {
			holders.add(null);
		}
		holders.set(position, new ViewHolder());
		holders.get(position).text_name = (TextView) convertView
				.findViewById(R.id.listitem_zshz_text_name);
		holders.get(position).text_id = (TextView) convertView
				.findViewById(R.id.listitem_zshz_text_id);
		holders.get(position).text_content = (TextView) convertView
				.findViewById(R.id.listitem_zshz_text_content);
		holders.get(position).text_state = (TextView) convertView
				.findViewById(R.id.listitem_zshz_text_state);

		holders.get(position).r1 = (LinearLayout) convertView
				.findViewById(R.id.listitem_zshz_r1);

		// The image view has to be in the holder before loadImage is called, because the loader
		// receives the holder.
		holders.get(position).mImageView = (ImageView) convertView
				.findViewById(R.id.listitem_zshz_img);
		convertView.setTag(holders.get(position));

		holders.get(position).text_name.setText(messageList
				.get(position).getname());
		holders.get(position).text_id.setText(messageList
				.get(position).getId());
		holders.get(position).text_content.setText(messageList
				.get(position).getcontent());
		holders.get(position).text_state.setText(messageList
				.get(position).getstate());

		final String url = messageList.get(position).getUrl();
		// Placeholder image until the loader delivers the real one
		holders.get(position).mImageView
				.setImageResource(R.drawable.loading);

		// Called last, after the holder is complete and tagged, so the loader receives a holder
		// whose views all belong to this newly inflated row.
		mImageLoader_zshz.loadImage(url, this,
				holders.get(position));
		return convertView;
	}

	class ViewHolder {
		TextView text_name;
		TextView text_id;
		TextView text_content;
		TextView text_state;
		LinearLayout l_address;
		LinearLayout r1;
		ImageView mImageView;
		ImageView imgstate;

	}

}
