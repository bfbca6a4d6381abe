/*
 * Fills the rows of a list of Message_lsdzddetail records, each showing a title, a date and a
 * money amount prefixed with the yen sign, using the listitem_lsdzddetail layout. getView is
 * called per visible position and inflates a new row. It stores that row's ViewHolder in holders
 * at the position and copies the three values in. gx swaps in new data, and the count given must
 * match what the list holds.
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

public class MyAdapter_lsdzddetail extends BaseAdapter {

    private static final String TAG = "MyAdapter";
    /**
     * Row count. It must be at most messageList.size(), because getView reads the record at every
     * position below it.
     */
    private int mCount;
    private Context mContext;
    private List<Message_lsdzddetail> messageList;

    private ArrayList<String> nowimglist;

    public MyAdapter_lsdzddetail(int count, Context context, List<Message_lsdzddetail> messageList, ArrayList<String> nowimglist) {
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
     * Replaces the data without notifying the list, so notifyDataSetChanged is needed afterwards.
     */
    public void gx(int count, Context context, List<Message_lsdzddetail> messageList,ArrayList<String> nowimglist) {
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
        // Returns the boxed position, not the record.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Entries refer to the views of the row last inflated for each position. Slots that have never
     * been drawn stay null.
     */
    ArrayList<ViewHolder> holders=new ArrayList<ViewHolder>();
    class ViewHolder{
        TextView text_date;
        TextView text_title;
        TextView text_money;
        TextView text_zt;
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

        // Inflates a new row each call instead of reusing convertView.
        view = LayoutInflater.from(mContext).inflate(R.layout.listitem_lsdzddetail, null);

        // A new holder is stored at the row's position each call, growing the list as needed, so
        // positions may arrive in any order.
        while (holders.size() <= position) holders.add(null);
        holders.set(position, new ViewHolder());
        holders.get(position).text_title = (TextView) view.findViewById(R.id.listitem_lsdzddetail_text_title);
        holders.get(position).text_date = (TextView) view.findViewById(R.id.listitem_lsdzddetail_text_date);
        holders.get(position).text_money = (TextView) view.findViewById(R.id.listitem_lsdzddetail_text_money);
        // The tag holds the same holder that is kept in holders.
        view.setTag(holders.get(position));



        holders.get(position).text_title.setText(messageList.get(position).gettitle());
        // Concatenation puts the sign before the value, so a getmoney() of 30 shows as ¥30 and a
        // null shows as ¥null.
        holders.get(position).text_money.setText("¥"+messageList.get(position).getmoney());
        holders.get(position).text_date.setText(messageList.get(position).getdate());

        return view;
    }
}
