/*
 * Turns Message_timeline entries into list rows showing the yearmonth, day, zhou and content
 * values plus an id. Count and data are set by the constructor and can be replaced together
 * through gx. getView inflates listitem_timeline on every call and stores a new ViewHolder at the
 * row's position in holders. All of that work sits in a catch-all, so a failing row is printed
 * instead of thrown to the list.
 */
package com.renleren;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatavo.R;

import java.util.ArrayList;
import java.util.List;

public class MyAdapter_timeline extends BaseAdapter {


    private static final String TAG = "MyAdapter";

    /**
     * Row count handed to the list. Positions at or beyond messageList.size() throw inside
     * getView's try block and are only printed.
     */
    private int mCount;
    private Context mContext;
    private List<Message_timeline> messageList;
    private ArrayList<String> nowimglist;
    private ImageLoader2 mImageLoader2;
    private boolean mBusy = false;

    public MyAdapter_timeline(int count, Context context, List<Message_timeline> data,
                             ArrayList<String> nowimglist) {
        mCount = count;
        mContext = context;
        this.messageList = data;
        this.nowimglist = nowimglist;
        mImageLoader2 = new ImageLoader2();
    }

    ArrayList<ViewHolder> holders = new ArrayList<MyAdapter_timeline.ViewHolder>();

    public void setFlagBusy(boolean busy) {
        mBusy = busy;
    }

    /**
     * Replaces count, context and data as one unit; nothing here tells the list to redraw.
     */
    public void gx(int count, Context context, List<Message_timeline> data, ArrayList<String> list1) {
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
        // Any exception in this block is caught and printed. If inflate throws, convertView still
        // holds the recycled view passed in, which may be null. If a later step throws, the new
        // row is returned with only the fields set so far; for example, a missing item at position
        // 7 leaves all five texts at their layout defaults.
        try{
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.listitem_timeline, null);
            // holders is grown to cover position and is never cleared. Each call stores a fresh
            // holder at position.
            while (holders.size() <= position) holders.add(null);
            holders.set(position, new ViewHolder());

            holders.get(position).text_yearmonth = (TextView) convertView
                    .findViewById(R.id.listitem_timeline_text_yearmonth);
            holders.get(position).text_id = (TextView) convertView
                    .findViewById(R.id.listitem_timeline_text_id);
            holders.get(position).text_day = (TextView) convertView
                    .findViewById(R.id.listitem_timeline_text_day);
            holders.get(position).text_content = (TextView) convertView
                    .findViewById(R.id.listitem_timeline_text_content);
            holders.get(position).text_zhou = (TextView) convertView
                    .findViewById(R.id.listitem_timeline_text_zhou);
            holders.get(position).r1=(LinearLayout)convertView.findViewById(R.id.listitem_timeline_r1);

            // The tag is the same object held at holders[position] until the next draw of that
            // position replaces it.
            convertView.setTag(holders.get(position));

            holders.get(position).text_yearmonth.setText(messageList.get(position).getyearmonth());
            holders.get(position).text_id.setText(messageList.get(position).getId());
            holders.get(position).text_day.setText(messageList.get(position).getday());
            holders.get(position).text_zhou.setText(messageList.get(position).getzhou());
            holders.get(position).text_content.setText(messageList.get(position).getcontent());
        }catch (Exception e){
            e.printStackTrace();
        }




        return convertView;
    }

    class ViewHolder {
        TextView text_yearmonth;
        TextView text_day;
        TextView text_zhou;
        TextView text_content;
        LinearLayout l_address;
        TextView text_id;
        LinearLayout r1;
    }
}
