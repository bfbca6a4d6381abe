/*
 * Builds list rows for Message_tz products, each showing seven text values with unit suffixes;
 * tapping a row opens detailActivity for that product. Count and data come from the constructor or
 * gx. getView inflates listitem_tz on every call, fills the ViewHolder kept for that position in
 * holders and puts a click listener on the row's r1 layout. The product id reaches detailActivity
 * through its static id field.
 */
package com.renleren;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.attendance.activity.detailActivity;
import com.quatavo.R;

import java.util.ArrayList;

public class MyAdapter_tz extends BaseAdapter {


    private static final String TAG = "MyAdapter";

    /**
     * Row count used by the list. Because getView indexes messageList by position, this count must
     * not exceed messageList.size().
     */
    private int mCount;
    private Context mContext;
    private ArrayList<Message_tz> messageList;
    private ArrayList<String> nowimglist;
    private ImageLoader2 mImageLoader2;
    private boolean mBusy = false;

    public MyAdapter_tz(int count, Context context, ArrayList<Message_tz> data,
                             ArrayList<String> nowimglist) {
        mCount = count;
        mContext = context;
        this.messageList = data;
        this.nowimglist = nowimglist;
    }

    ArrayList<ViewHolder> holders = new ArrayList<MyAdapter_tz.ViewHolder>();

    public void setFlagBusy(boolean busy) {
        mBusy = busy;
    }

    /**
     * Replaces count, context and data together; a visible list shows the new data only after it
     * is notified or redraws.
     */
    public void gx(int count, Context context, ArrayList<Message_tz> data2, ArrayList<String> list1) {
        mCount = count;
        mContext = context;
        nowimglist = list1;
        this.messageList = data2;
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
                R.layout.listitem_tz, null);
        // holders only grows. It is padded until get(position) has an entry to return.
        while (holders.size() <= position) {
            holders.add(new ViewHolder());
        }

        holders.get(position).text_sj = (TextView) convertView
                .findViewById(R.id.listitem_tz_text_sj);
        holders.get(position).text_id = (TextView) convertView
                .findViewById(R.id.listitem_tz_text_id);
        holders.get(position).text_title = (TextView) convertView
                .findViewById(R.id.listitem_tz_text_title);
        holders.get(position).text_lspjnh = (TextView) convertView
                .findViewById(R.id.listitem_tz_text_lspjnh);
        holders.get(position).text_lspjzq = (TextView) convertView
                .findViewById(R.id.listitem_tz_text_lspjzq);
        holders.get(position).text_kt = (TextView) convertView
                .findViewById(R.id.listitem_tz_text_kt);
        holders.get(position).text_qt = (TextView) convertView
                .findViewById(R.id.listitem_tz_text_qt);
        holders.get(position).r1=(LinearLayout)convertView.findViewById(R.id.listitem_tz_r1);

        convertView.setTag(holders.get(position));

        holders.get(position).text_sj.setText(messageList.get(position)
                .gettzbd());
        holders.get(position).text_id.setText(messageList.get(position)
                .getproductID());
        holders.get(position).text_title.setText(messageList.get(position)
                .getproductName());
        // Suffixes are appended to the raw values: a value of 8 shows as 8%+, and a kt value of 50
        // shows as 50万可投.
        holders.get(position).text_lspjnh.setText(messageList.get(position)
               .getlsnhsy()+"%+");
        holders.get(position).text_lspjzq.setText(messageList.get(position)
                .getlspjzq());

        holders.get(position).text_kt.setText(messageList.get(position)
                .getktje()+"万可投");

        // Same pattern: a value of 10 becomes 10万起投.
        holders.get(position).text_qt.setText(messageList.get(position)
                .getqtje()+"万起投");

        // position is captured through the final parameter, and the item is read when the row is
        // tapped, so a list swapped in by gx is the one consulted.
        holders.get(position).r1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The id is set on the static field before startActivity, so it is already in
                // place when detailActivity is launched.
                detailActivity.id=messageList.get(position).getproductID();
                Intent it=new Intent(mContext,detailActivity.class);
                mContext.startActivity(it);

            }
        });



        return convertView;
    }

    /**
     * Per-row view references. One instance per position is kept in holders and refilled on each
     * draw.
     */
    class ViewHolder {
        TextView text_lspjzq;
        TextView text_title;
        TextView text_lspjnh;

        TextView text_kt;
        TextView text_qt;

        TextView text_sj;
        TextView text_id;
        LinearLayout r1;
        Button btn;
    }
}
