/*
 * Renders Message_wddd orders as list rows with a product name, order number, status, price, order
 * date, id and image. Count and data are set by the constructor or gx. getView inflates
 * listitem_wddd on every call and fills the ViewHolder kept for that position. It then shows a
 * loading drawable and passes the item's url, with the holder, to the adapter's own
 * ImageLoader_wddd.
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

public class MyAdapter_wddd extends BaseAdapter {


    private static final String TAG = "MyAdapter";

    /**
     * Row count reported to the list. getView calls messageList.get(position) for each position
     * below it, so the count must stay within messageList.size().
     */
    private int mCount;
    private Context mContext;
    private List<Message_wddd> messageList;
    private ArrayList<String> nowimglist;
    private ImageLoader_wddd mImageLoader_wddd;
    private boolean mBusy = false;

    public MyAdapter_wddd(int count, Context context, List<Message_wddd> data,
                           ArrayList<String> nowimglist) {
        mCount = count;
        mContext = context;
        this.messageList = data;
        this.nowimglist = nowimglist;
        mImageLoader_wddd = new ImageLoader_wddd();
    }
    /**
     * Indexed by position and reused: each draw overwrites the holder's view fields with those of
     * the newly inflated row.
     */
    ArrayList<ViewHolder> holders = new ArrayList<MyAdapter_wddd.ViewHolder>();

    public void setFlagBusy(boolean busy) {
        mBusy = busy;
    }

    /**
     * Replaces count, context and data without telling the list to redraw.
     */
    public void gx(int count, Context context, List<Message_wddd> data, ArrayList<String> list1) {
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
                R.layout.listitem_wddd, null);
        // holders is never cleared. It is grown until it has more than position entries, so
        // get(position) always works.
        while (holders.size() <= position) {
            holders.add(new ViewHolder());
        }

        holders.get(position).text_title = (TextView) convertView
                .findViewById(R.id.listitem_wddd_text_title);
        holders.get(position).text_ddh = (TextView) convertView
                .findViewById(R.id.listitem_wddd_text_ddh);
        holders.get(position).text_id = (TextView) convertView
                .findViewById(R.id.listitem_wddd_text_id);
        holders.get(position).text_yfprice = (TextView) convertView
                .findViewById(R.id.listitem_wddd_text_price);
        holders.get(position).text_xdrq = (TextView) convertView
                .findViewById(R.id.listitem_wddd_text_xdrq);
        holders.get(position).text_ddzt = (TextView) convertView
                .findViewById(R.id.listitem_wddd_text_ddzt);
        holders.get(position).r1=(LinearLayout)convertView.findViewById(R.id.listitem_wddd_r1);
        holders.get(position).mImageView = (ImageView) convertView
                .findViewById(R.id.listitem_wddd_img);

        convertView.setTag(holders.get(position));

        // Most fields get a fixed label before the value; for example, order number 1001 shows as
        // 订单号：1001. The id is shown without a label.
        holders.get(position).text_title.setText("商品名称："+messageList.get(position)
                .getTitle());
        holders.get(position).text_ddh.setText("订单号："+messageList.get(position)
                .getddh());
        holders.get(position).text_id.setText(messageList.get(position)
                .getId());
        holders.get(position).text_ddzt.setText("订单状态："+messageList.get(position)
                .getddzt());
        // The price gets a ¥ prefix, so 99 shows as ¥99.
        holders.get(position).text_yfprice.setText("¥"+messageList.get(position)
                .getprice());

        holders.get(position).text_xdrq.setText("下单日期："+messageList.get(position)
                .getxdrq());

        // The url is passed to loadImage exactly as the item holds it, with no host prefix added,
        // together with this adapter and the row's holder.
        String str=messageList.get(position).getUrl();
        holders.get(position).mImageView
                .setImageResource(R.drawable.loading);
        mImageLoader_wddd.loadImage(str,
                this,holders.get(position));




        return convertView;
    }

    /**
     * View references for one row. The holder at a given position is reused across draws and is
     * handed to the image loader.
     */
    class ViewHolder {
        TextView text_title;
        TextView text_ddh;
        LinearLayout l_address;
        ImageView mImageView;
        TextView text_id;
        TextView text_yfprice;
        LinearLayout r1;
        TextView text_xdrq;
        TextView text_ddzt;
    }
}
