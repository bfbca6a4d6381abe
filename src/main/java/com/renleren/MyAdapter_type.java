/*
 * Supplies list rows for Message_type entries, each showing a title and an id. The constructor or
 * gx sets the row count and data. getView inflates listitem_type anew for each call, reusing the
 * ViewHolder kept for that position in holders and refilling it with the new row's views.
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

public class MyAdapter_type extends BaseAdapter {


    private static final String TAG = "MyAdapter";

    /**
     * Count reported by getCount, kept apart from messageList. A count larger than the list makes
     * getView throw at messageList.get(position).
     */
    private int mCount;
    private Context mContext;
    private List<Message_type> messageList;
    private ArrayList<String> nowimglist;
    private ImageLoader2 mImageLoader2;
    private boolean mBusy = false;

    public MyAdapter_type(int count, Context context, List<Message_type> data,
                             ArrayList<String> nowimglist) {
        mCount = count;
        mContext = context;
        this.messageList = data;
        this.nowimglist = nowimglist;
        mImageLoader2 = new ImageLoader2();
    }

    /**
     * Indexed by list position. An entry is created once, and its fields are overwritten with the
     * latest row's views on every draw.
     */
    ArrayList<ViewHolder> holders = new ArrayList<MyAdapter_type.ViewHolder>();

    public void setFlagBusy(boolean busy) {
        mBusy = busy;
    }

    /**
     * Swaps count, context and both lists together; the list keeps showing old rows until it is
     * told to redraw.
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

    /**
     * Returns the boxed position rather than the entry; the entry can only be reached through
     * messageList.
     */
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
        // holders is append-only. get(position) needs at least position+1 entries, so holders is
        // grown until it has them.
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
