/*
 * Supplies the rows of a list of Message_lsdzd records, each showing a title, a date, an amount
 * prefixed with the yen sign, a dds value and a zt value in the listitem_lsdzd layout. The list
 * calls getCount and then getView for each position it shows. getView inflates a new row, saves
 * its ViewHolder in holders at that position and copies the record's values into the text views.
 * gx replaces the count and list between refreshes.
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

public class MyAdapter_lsdzd extends BaseAdapter {

    private static final String TAG = "MyAdapter";
    /**
     * Row count. It must not exceed messageList.size(), or getView throws
     * IndexOutOfBoundsException at the first position past the list.
     */
    private int mCount;
    private Context mContext;
    private List<Message_lsdzd> messageList;

    private ArrayList<String> nowimglist;

    public MyAdapter_lsdzd(int count, Context context, List<Message_lsdzd> messageList, ArrayList<String> nowimglist) {
        super();
        this.mCount = count;
        this.mContext = context;
        this.messageList = messageList;
        this.nowimglist = nowimglist;

    }

    private boolean mBusy = false;
    public void setFlagBusy(boolean busy) {
        this.mBusy = busy;
    }

    /**
     * Swaps the inputs without notifying the list, so the caller must call notifyDataSetChanged to
     * see the new rows.
     */
    public void gx(int count, Context context, List<Message_lsdzd> messageList,ArrayList<String> nowimglist) {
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
     * Grows to the highest drawn position plus one. Each entry refers to the views of the last row
     * inflated for that position.
     */
    ArrayList<ViewHolder> holders=new ArrayList<ViewHolder>();
    class ViewHolder{
        TextView text_date;
        TextView text_title;
        TextView text_yye;
        TextView text_zt;
        TextView text_dds;
        LinearLayout l1;
        LinearLayout l_address;
        ImageView mImageView;
    }
    @Override
    public View getView
            (int position, View convertView,
                    ViewGroup parent) {


        Log.d(TAG, "position=" + position+",convertView="+convertView);
        View view;

        // A new row is inflated on every call and convertView is not reused.
        view = LayoutInflater.from(mContext).inflate(R.layout.listitem_lsdzd, null);

        // holders is indexed by position. Each call stores a fresh holder at its own position.
        while (holders.size() <= position) holders.add(null);
        holders.set(position, new ViewHolder());
        holders.get(position).text_title = (TextView) view.findViewById(R.id.listitem_lsdzd_text_title);
        holders.get(position).text_date = (TextView) view.findViewById(R.id.listitem_lsdzd_text_date);
        holders.get(position).text_yye = (TextView) view.findViewById(R.id.listitem_lsdzd_text_yye);
        holders.get(position).text_dds = (TextView) view.findViewById(R.id.listitem_lsdzd_text_dds);
        holders.get(position).text_zt = (TextView) view.findViewById(R.id.listitem_lsdzd_text_zt);
        // The tag carries the same holder stored in holders, so code that only has the row view
        // can still reach its text fields.
        view.setTag(holders.get(position));



        holders.get(position).text_title.setText(messageList.get(position).gettitle());
        // The sign is joined to the amount by string concatenation: a getyye() value of 12.5 shows
        // as ¥12.5, and a null value shows as ¥null.
        holders.get(position).text_yye.setText("¥"+messageList.get(position).getyye());
        holders.get(position).text_dds.setText(messageList.get(position).getdds());
        holders.get(position).text_zt.setText(messageList.get(position).getzt());
        holders.get(position).text_date.setText(messageList.get(position).getdate());

        return view;
    }
}
