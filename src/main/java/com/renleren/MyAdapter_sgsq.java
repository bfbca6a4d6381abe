/*
 * Builds list rows for Message_sgsq items, each showing a title, id, sharer, comment count and
 * thumbnail; tapping a row opens webActivity with the item's body. Count and data come from the
 * constructor or gx. getView inflates listitem_sgsq on every call, fills the ViewHolder kept for
 * that position and hands it to the ImageLoader_sgsq created once per adapter.
 */
package com.renleren;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.attendance.activity.webActivity;
import com.quatavo.R;
import com.quarara.tools.Chuli;

import java.util.ArrayList;
import java.util.List;

public class MyAdapter_sgsq extends BaseAdapter {


    private static final String TAG = "MyAdapter";

    /**
     * Reported row count. getView reads messageList.get(position) for every position below it, so
     * the count has to stay within messageList.size().
     */
    private int mCount;
    private Context mContext;
    private List<Message_sgsq> messageList;
    private ArrayList<String> nowimglist;
    private ImageLoader_sgsq mImageLoader_sgsq;
    private boolean mBusy = false;

    public MyAdapter_sgsq(int count, Context context, List<Message_sgsq> data,
                           ArrayList<String> nowimglist) {
        mCount = count;
        mContext = context;
        this.messageList = data;
        this.nowimglist = nowimglist;
        mImageLoader_sgsq = new ImageLoader_sgsq();
    }

    /**
     * Holders indexed by position and reused across draws; each draw overwrites their view fields
     * with the views of the newly inflated row.
     */
    ArrayList<ViewHolder> holders = new ArrayList<MyAdapter_sgsq.ViewHolder>();

    public void setFlagBusy(boolean busy) {
        mBusy = busy;
    }

    public void gx(int count, Context context, List<Message_sgsq> data, ArrayList<String> list1) {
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
                R.layout.listitem_sgsq, null);
        // holders is grown until it has an entry for position and is never cleared.
        while (holders.size() <= position) {
            holders.add(new ViewHolder());
        }

        holders.get(position).text_title = (TextView) convertView
                .findViewById(R.id.listitem_sgsq_text_title);
        holders.get(position).text_id = (TextView) convertView
                .findViewById(R.id.listitem_sgsq_text_id);
        holders.get(position).text_fxr = (TextView) convertView
                .findViewById(R.id.listitem_sgsq_text_fxr);
        holders.get(position).text_pl = (TextView) convertView
                .findViewById(R.id.listitem_sgsq_text_pl);
        holders.get(position).r1=(LinearLayout)convertView.findViewById(R.id.listitem_sgsq_r1);
        holders.get(position).mImageView = (ImageView) convertView
                .findViewById(R.id.listitem_sgsq_img);

        convertView.setTag(holders.get(position));

        holders.get(position).text_title.setText(messageList.get(position)
                .gettitle());
        holders.get(position).text_id.setText(messageList.get(position)
                .getid());
        // Labels are added around the raw values: a sharer "abc" shows as 分享人：abc, and a count of
        // 3 shows as 3条评论.
        holders.get(position).text_fxr.setText("分享人："+messageList.get(position)
                .getfxr());
        holders.get(position).text_pl.setText(messageList.get(position)
                .getpl()+"条评论");

        // position is final so the listener can capture it. The item is looked up only when
        // tapped, so after gx swaps the list, a tap reads the new list at that index.
        holders.get(position).r1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Data reaches webActivity through its static fields, which are assigned before
                // startActivity so they hold this item's values when the activity starts. The two
                // titles are set to empty so an earlier value is overwritten.
                webActivity.title="";
                webActivity.title2="";
                webActivity.body= messageList.get(position).getbody();
                Intent it=new Intent(mContext,webActivity.class);
                mContext.startActivity(it);
            }
        });

        String str=messageList.get(position).getUrl();

        // The loading drawable is set before loadImage is called with this adapter and the row's
        // holder, so the new row has a placeholder from the start.
        holders.get(position).mImageView
                .setImageResource(R.drawable.loading);
        // relative image paths get the server prefix
        if(str.indexOf("http://media.example/")==-1)
        {
            // indexOf searches the whole string, so any url that contains the host anywhere is
            // left unchanged. For example, "pic/1.jpg" becomes Chuli.yuming2 followed by
            // "pic/1.jpg". A null url throws at the indexOf call.
            str= Chuli.yuming2+str;
        }
        mImageLoader_sgsq.loadImage(str,
                this,holders.get(position));


        return convertView;
    }

    class ViewHolder {
        TextView text_title;
        ImageView mImageView;
        TextView text_fxr;
        TextView text_pl;
        TextView text_id;
        LinearLayout r1;
    }
}
