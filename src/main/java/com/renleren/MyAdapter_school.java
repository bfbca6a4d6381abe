/*
 * Feeds a list with one row per Message_type entry, showing its title and id. The owner sets the
 * row count, context and data in the constructor and can replace all of them later through gx; the
 * list then pulls rows through getCount and getView. getView inflates listitem_type on every call
 * and refills the one ViewHolder kept for that position in holders.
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

public class MyAdapter_school extends BaseAdapter {


    private static final String TAG = "MyAdapter";

    /**
     * Row count reported to the list. It is kept apart from messageList, so it must not exceed
     * messageList.size(), or getView fails at messageList.get(position).
     */
    private int mCount;
    private Context mContext;
    private List<Message_type> messageList;
    private ArrayList<String> nowimglist;
    private ImageLoader2 mImageLoader2;
    private boolean mBusy = false;

    public MyAdapter_school(int count, Context context, List<Message_type> data,
                             ArrayList<String> nowimglist) {
        mCount = count;
        mContext = context;
        this.messageList = data;
        this.nowimglist = nowimglist;
        mImageLoader2 = new ImageLoader2();
    }

    /**
     * One holder per position ever drawn, indexed by position. An entry is reused, and its view
     * fields are overwritten with the views of the newly inflated row on each draw.
     */
    ArrayList<ViewHolder> holders = new ArrayList<MyAdapter_school.ViewHolder>();

    public void setFlagBusy(boolean busy) {
        mBusy = busy;
    }

    /**
     * Replaces count, context and both lists at once but does not notify the list, so shown rows
     * change only after notifyDataSetChanged or a fresh draw.
     */
    public void gx(int count, Context context, List<Message_type> data, ArrayList<String> list1) {
        mCount = count;
        mContext = context;
        nowimglist = list1;
        this.messageList = data;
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.d(TAG, "position=" + position + ",convertView=" + convertView);
        convertView = LayoutInflater.from(mContext).inflate(
                R.layout.listitem_type, null);
        // holders only grows and is never cleared. get(position) needs more than position entries,
        // so it is grown until it holds an entry for this position.
        while (holders.size() <= position) {
            holders.add(new ViewHolder());
        }

        holders.get(position).text_title = (TextView) convertView
                .findViewById(R.id.listitem_type_text_title);
        holders.get(position).text_id = (TextView) convertView
                .findViewById(R.id.listitem_type_text_id);
        holders.get(position).r1=(LinearLayout)convertView.findViewById(R.id.listitem_type_r1);

        convertView.setTag(holders.get(position));

        holders.get(position).text_title.setText(messageList.get(position)
                .getTitle());
        holders.get(position).text_id.setText(messageList.get(position)
                .getId());


        return convertView;
    }

    class ViewHolder {
        TextView text_title;
        LinearLayout l_address;
        ImageView mImageView;
        TextView text_id;
        LinearLayout r1;
    }
}
