/*
 * Binds Message_wymf listings to listitem_wymf rows that show a title, an id, several text fields,
 * a flag icon, a nested grid of tags and an image fetched through ImageLoader_wymf. getView reuses
 * a recycled row when one is given and refreshes the view references in the holder kept for the
 * position. It fills the fields from the record and splits the record's tag string into
 * DataSet_tag items for a fresh Adapter_tag. Finally it hands the URL, with the adapter and
 * holder, to the loader. gx swaps the data but keeps the same loader.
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

import com.mivanex.android.widget.StaggeredGridViewDemo.Adapter_tag;
import com.mivanex.android.widget.StaggeredGridViewDemo.DataSet_tag;
import com.kj.MyGridView;
import com.quatavo.R;

import java.util.ArrayList;
import java.util.List;

public class MyAdapter_wymf extends BaseAdapter {

	private static final String TAG = "MyAdapter";
	private boolean mBusy = false;
	ArrayList<ViewHolder> holders = new ArrayList<ViewHolder>();

	private int mCount;

	private Context mContext;
	private List<Message_wymf> messageList;
	private ArrayList<String> nowimglist;
	private ImageLoader_wymf mImageLoader_wymf;

	public MyAdapter_wymf(int count, Context context,
			List<Message_wymf> messageList, ArrayList<String> nowimglist) {
		mCount = count;
		mContext = context;
		this.messageList = messageList;
		this.nowimglist = nowimglist;
		mImageLoader_wymf = new ImageLoader_wymf();
	}

	public void setFlagBusy(boolean busy) {
		mBusy = busy;
	}

	/**
	 * The holders built so far are kept, and count must not exceed the new list's length because
	 * getView indexes the list by position.
	 */
	public void gx(int count, Context context,
			List<Message_wymf> messageList, ArrayList<String> nowimglist) {
		mCount = count;
		mContext = context;
		this.nowimglist = nowimglist;
		this.messageList = messageList;
	}

	public int getCount() {
		return mCount;
	}

	/**
	 * getItem and getItemId return the position, not the record.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}


	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.d(TAG, "position=" + position + ",convertView=" + convertView);
		View view = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(
				R.layout.listitem_wymf, null);

		// One holder is kept per position; holders is grown until it has more than position entries.
		while (holders.size() <= position) {
			holders.add(new ViewHolder());
		}

		holders.get(position).text_title = (TextView) view
				.findViewById(R.id.listitem_wymf_text_title);
		holders.get(position).text_id = (TextView) view
				.findViewById(R.id.listitem_wymf_text_id);
		holders.get(position).text_fs = (TextView) view
				.findViewById(R.id.listitem_wymf_text_fs);
		holders.get(position).text_mj = (TextView) view
				.findViewById(R.id.listitem_wymf_text_mj);
		holders.get(position).text_jg = (TextView) view
				.findViewById(R.id.listitem_wymf_text_jg);
		holders.get(position).text_fw = (TextView) view
				.findViewById(R.id.listitem_wymf_text_fw);
		holders.get(position).text_dj = (TextView) view
				.findViewById(R.id.listitem_wymf_text_dj);
		holders.get(position).list1 = (MyGridView) view
				.findViewById(R.id.listitem_wymf_list1);

		holders.get(position).r1 = (LinearLayout) view
				.findViewById(R.id.listitem_wymf_r1);
		holders.get(position).imgtj = (ImageView) view
				.findViewById(R.id.listitem_wymf_imgtj);
		holders.get(position).mImageView = (ImageView) view
				.findViewById(R.id.listitem_wymf_img);

		view.setTag(holders.get(position));

		holders.get(position).text_title.setText(messageList.get(position)
				.gettitle());
		holders.get(position).text_id.setText(messageList.get(position)
				.getid());
		holders.get(position).text_fs.setText(messageList.get(position)
				.getfs());
		
		// Area gets a ㎡ suffix and unit price a 元/平米 suffix; for example, getmj() "80" shows
		// "80㎡".
		holders.get(position).text_mj.setText(messageList.get(position)
				.getmj() + "㎡");
		holders.get(position).text_jg.setText(messageList.get(position)
				.getjg());
		holders.get(position).text_fw.setText(messageList.get(position)
				.getfw());
		
		holders.get(position).text_dj.setText(messageList.get(position)
				.getdj() + "元/平米");
		
		
		// Only the exact string "true" shows the icon; any other value makes it INVISIBLE, which,
		// unlike GONE, keeps its space in the layout.
		if (messageList.get(position).getistj().equals("true")) {
			holders.get(position).imgtj.setVisibility(View.VISIBLE);
		} else {
			holders.get(position).imgtj.setVisibility(View.INVISIBLE);
		}

		// Tags arrive as one comma-separated string with brackets: "[a,b]" splits into "[a" and
		// "b]", and the replace calls below leave "a" and "b". An empty string still splits into
		// one element, so one empty DataSet_tag is added.
		String[] tag = messageList.get(position).gettag().split(",");
		Log.v("TAG长度", "k:" + tag.length);

		List<DataSet_tag> messageList2 = new ArrayList<DataSet_tag>();

		for (int i = 0; i < tag.length; i++) {
			DataSet_tag message = new DataSet_tag();
			message.settitle(tag[i].replace("[", "").replace("]", ""));
			messageList2.add(message);
		}

		// Set the adapter
		Adapter_tag mAdapter = new Adapter_tag(mContext, messageList2);
		holders.get(position).list1.setAdapter(mAdapter);

		String url = messageList.get(position).getUrl();
		// The placeholder is set before the URL, adapter and holder go to the loader, so a
		// recycled row first shows the loading drawable rather than the image it held for another
		// record.
		holders.get(position).mImageView.setImageResource(R.drawable.loading);
		Log.v("图片链接", url);
		mImageLoader_wymf.loadImage(url, this, holders.get(position));
		return view;
	}

	class ViewHolder {
		TextView text_title;
		TextView text_id;
		TextView text_fs;
		TextView text_mj;
		TextView text_jg;
		TextView text_fw;
		TextView text_dj;
		
		MyGridView list1;

		LinearLayout r1;
		ImageView imgtj;
		ImageView mImageView;
	}

}
