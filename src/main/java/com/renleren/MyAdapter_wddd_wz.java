/*
 * Renders Message_wddd_wz orders as list rows showing the order fields, most of them with a
 * Chinese label. Count and data come from the constructor or gx. getView inflates listitem_wddd_wz
 * on each call and fills the ViewHolder kept for that position in holders. An ImageLoader_wddd is
 * created once per adapter.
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

public class MyAdapter_wddd_wz extends BaseAdapter {


    private static final String TAG = "MyAdapter";

    /**
     * Row count given to the list, kept separate from messageList. getView reads
     * messageList.get(position) for every row, so the count must not exceed the list size.
     */
    private int mCount;
    private Context mContext;
    private List<Message_wddd_wz> messageList;
    private ArrayList<String> nowimglist;
    private ImageLoader_wddd mImageLoader_wddd;
    private boolean mBusy = false;

    public MyAdapter_wddd_wz(int count, Context context, List<Message_wddd_wz> data,
                          ArrayList<String> nowimglist) {
        mCount = count;
        mContext = context;
        this.messageList = data;
        this.nowimglist = nowimglist;
        mImageLoader_wddd = new ImageLoader_wddd();
    }
    /**
     * One holder per position, reused and overwritten with the views of each newly inflated row.
     */
    ArrayList<ViewHolder> holders = new ArrayList<MyAdapter_wddd_wz.ViewHolder>();

    public void setFlagBusy(boolean busy) {
        mBusy = busy;
    }

    /**
     * Updates count, context and data together. It does not notify the list, so the rows on screen
     * stay until a redraw.
     */
    public void gx(int count, Context context, List<Message_wddd_wz> data, ArrayList<String> list1) {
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
     * Returns the position as an Integer rather than the order; the order itself is only in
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
                R.layout.listitem_wddd_wz, null);
        // holders is append-only and is grown until it has an entry for position.
        while (holders.size() <= position) {
            holders.add(new ViewHolder());
        }

        holders.get(position).text_cphm = (TextView) convertView
                .findViewById(R.id.listitem_wddd_wz_text_cphm);
        holders.get(position).text_ddh = (TextView) convertView
                .findViewById(R.id.listitem_wddd_wz_text_ddh);
        holders.get(position).text_id = (TextView) convertView
                .findViewById(R.id.listitem_wddd_wz_text_id);
        holders.get(position).text_fkje = (TextView) convertView
                .findViewById(R.id.listitem_wddd_wz_text_fkje);

        holders.get(position).text_fwf = (TextView) convertView
                .findViewById(R.id.listitem_wddd_wz_text_fwf);
        holders.get(position).text_xdrq = (TextView) convertView
                .findViewById(R.id.listitem_wddd_wz_text_xdrq);
        holders.get(position).text_ddzt = (TextView) convertView
                .findViewById(R.id.listitem_wddd_wz_text_ddzt);
        holders.get(position).r1=(LinearLayout)convertView.findViewById(R.id.listitem_wddd_wz_r1);

        convertView.setTag(holders.get(position));

        // A label goes before most values; for example, order number 2002 shows as 订单号：2002. The
        // id and payment amount are shown bare.
        holders.get(position).text_cphm.setText("车牌号码："+messageList.get(position)
                .getcphm());
        holders.get(position).text_ddh.setText("订单号："+messageList.get(position)
                .getddh());
        holders.get(position).text_id.setText(messageList.get(position)
                .getId());
        holders.get(position).text_ddzt.setText("订单状态："+messageList.get(position)
                .getddzt());
        holders.get(position).text_fkje.setText(messageList.get(position)
                .getfkje());

        // A fee of 5 shows as 服务费：5.
        holders.get(position).text_fwf.setText("服务费："+messageList.get(position)
                .getfwf());

        holders.get(position).text_xdrq.setText("下单日期"+messageList.get(position)
                .getxdrq());




        return convertView;
    }

    /**
     * Row view references, filled by getView from the listitem_wddd_wz ids.
     */
    class ViewHolder {
        TextView text_cphm;
        TextView text_ddh;
        LinearLayout l_address;
        TextView text_id;
        TextView text_fkje;
        TextView text_fwf;
        LinearLayout r1;
        TextView text_xdrq;
        TextView text_ddzt;
    }
}
