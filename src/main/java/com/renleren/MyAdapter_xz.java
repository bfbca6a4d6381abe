/*
 * Binds Message_xz entries to list rows that show four text fields and an image. getView inflates
 * a fresh row each time, records its views in the per-position ViewHolder kept in holders, fills
 * the texts, and then hands the image URL, this adapter and the holder to mImageLoader_sx. The row
 * count is the count given to the constructor or to gx, so messageList must hold at least that
 * many entries.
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

public class MyAdapter_xz extends BaseAdapter {
    private List<Message_xz> messageList;

    private Context mContext;
    private int mCount;
    private static final String TAG = "MyAdapter";
    private boolean mBusy = false;
    private ArrayList<String> nowimglist;
    /**
     * One holder per position, grown on demand and reused, so the loader receives the same holder
     * object each time a position is drawn, with its view fields pointing at the newest row.
     */
    ArrayList<ViewHolder> holders = new ArrayList<ViewHolder>();
    private ImageLoader_sx mImageLoader_sx;

    public MyAdapter_xz(int count, Context mContext, List<Message_xz> messageList, ArrayList<String> nowimglist) {
        this.mCount = count;
        this.mContext = mContext;
        this.messageList = messageList;
        this.nowimglist = nowimglist;
        mImageLoader_sx = new ImageLoader_sx();//图片加载类
    }


    /**
     * 设置滑动状态
     *
     * @param flag
     */
    public void setFlagBusy(boolean flag) {
        this.mBusy = flag;
    }

    /**
     * Replaces the data source for later getView calls without notifying the list view or
     * resetting holders.
     */
    public void gx(int count, Context mContext, List<Message_xz> messageList, ArrayList<String> nowimglist) {
        this.mCount = count;
        this.mContext = mContext;
        this.nowimglist = nowimglist;
        this.messageList = messageList;
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the entry at it.
        return position;

    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.d(TAG, "position=" + position + ",convertView=" + convertView);

        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View rowView = mInflater.inflate(R.layout.listitem_xz, null);
        // Grows holders so that index position exists; e.g. drawing position 2 first on an empty
        // list adds holders 0, 1 and 2.
        while (holders.size() <= position) {
            holders.add(new ViewHolder());
        }
        holders.get(position).text_name = (TextView) rowView.findViewById(R.id.listitem_xz_text_name);
        holders.get(position).text_id = (TextView) rowView.findViewById(R.id.listitem_xz_text_id);
        holders.get(position).text_content = (TextView) rowView.findViewById(R.id.listitem_xz_text_content);
        holders.get(position).text_state = (TextView) rowView.findViewById(R.id.listitem_xz_text_state);
        holders.get(position).rowLayout = (LinearLayout) rowView.findViewById(R.id.listitem_xz_r1);
        holders.get(position).mImageView = (ImageView) rowView.findViewById(R.id.listitem_xz_img);
        rowView.setTag(holders.get(position));
        holders.get(position).text_name.setText(messageList.get(position).getname());
        holders.get(position).text_id.setText(messageList.get(position).getId());
        holders.get(position).text_content.setText(messageList.get(position).getcontent());
        holders.get(position).text_state.setText(messageList.get(position).getstate());
        String url = messageList.get(position).getUrl();
        // The placeholder is set before loadImage is called, so the freshly inflated row already
        // shows an image when the holder is handed to the loader.
        holders.get(position).mImageView.setImageResource(R.drawable.loading);
        mImageLoader_sx.loadImage(url, this, holders.get(position));
        return rowView;
    }

    /**
     * ViewHolder类
     */
    class ViewHolder {
        LinearLayout rowLayout;
        LinearLayout l_address;
        ImageView mImageView, imgstate;
        TextView text_name;
        TextView text_id;
        TextView text_content;
        TextView text_state;
    }
}
