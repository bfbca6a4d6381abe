/*
 * Supplies the rows of a list of Message_lsjg records, each showing a name, an id, a phone and a
 * zone in the listitem_lsjg layout. The list calls getCount and then getView per visible position.
 * getView inflates a new row, stores its ViewHolder in holders at that position and copies the
 * record's four values in. gx replaces the count and list, which must stay consistent: the count
 * may not exceed the list size.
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

public class MyAdapter_lsjg extends BaseAdapter {

    private static final String TAG = "MyAdapter";
    /**
     * Row count. A value larger than messageList.size() makes getView throw
     * IndexOutOfBoundsException for the extra positions.
     */
    private int mCount;
    private Context mContext;
    private List<Message_lsjg> messageList;
    private ImageLoader_pinglun mImageLoader_pinglun;
    private ArrayList<String> nowimglist;

    public MyAdapter_lsjg(int count, Context context, List<Message_lsjg> messageList, ArrayList<String> nowimglist) {
        super();
        this.mCount = count;
        this.mContext = context;
        this.messageList = messageList;
        this.nowimglist = nowimglist;
        // A single loader is created per adapter.
        mImageLoader_pinglun = new ImageLoader_pinglun();
    }

    private boolean mBusy = false;
    public void setFlagBusy(boolean busy) {
        this.mBusy = busy;
    }

    /**
     * Swaps all inputs without notifying the list. The caller refreshes it with
     * notifyDataSetChanged.
     */
    public void gx(int count, Context context, List<Message_lsjg> messageList,ArrayList<String> nowimglist) {
        this.mCount = count;
        this.mContext = context;
        this.nowimglist = nowimglist;
        this.messageList = messageList;
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the record.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Keeps, per position, the holder of the row most recently drawn there. Its size is the
     * highest drawn position plus one.
     */
    ArrayList<ViewHolder> holders=new ArrayList<ViewHolder>();
    class ViewHolder{
        TextView text_name;
        TextView text_zone;
        TextView text_phone;
        TextView text_id;
        LinearLayout r1;
        ImageView mImageView;
        ImageView img_renzheng;
        LinearLayout l_address;
        RatingBar rbar;
    }
    @Override
    public View getView
            (int position, View convertView,
                    ViewGroup parent) {


        Log.d(TAG, "position=" + position+",convertView="+convertView);
        View view;

        // A fresh row per call, so its views start from the layout's defaults.
        view = LayoutInflater.from(mContext).inflate(R.layout.listitem_lsjg, null);

        // holders grows to cover position, and the holder at position is replaced on each call,
        // so holders.get(position) always refers to the holder created just below.
        while (holders.size() <= position) {
            holders.add(null);
        }
        holders.set(position, new ViewHolder());
        holders.get(position).text_name = (TextView) view.findViewById(R.id.listitem_lsjg_text_name);
        holders.get(position).text_id = (TextView) view.findViewById(R.id.listitem_lsjg_text_id);
        holders.get(position).text_phone = (TextView) view.findViewById(R.id.listitem_lsjg_text_phone);
        holders.get(position).text_zone = (TextView) view.findViewById(R.id.listitem_lsjg_text_zone);
        // The tag carries the same holder that holders keeps for this position.
        view.setTag(holders.get(position));



        // Each text comes from the record at the same index, so the order of messageList is the
        // order of the rows.
        holders.get(position).text_name.setText(messageList.get(position).getname());
        holders.get(position).text_id.setText(messageList.get(position).getId());
        holders.get(position).text_phone.setText(messageList.get(position).getphone());
        holders.get(position).text_zone.setText(messageList.get(position).getzone());
        return view;
    }
}
