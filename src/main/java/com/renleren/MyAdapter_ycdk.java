/*
 * Binds Message_ycdk entries to rows of the listitem_qjjl layout, filling date, type, id and
 * content text. Each getView call inflates a fresh row and stores a brand new ViewHolder at that
 * position, so nothing carries over from an earlier draw of the same row. The row count is the
 * count passed to the constructor or to gx, independent of messageList, which must be at least
 * that large.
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

public class MyAdapter_ycdk extends BaseAdapter {
    private List<Message_ycdk> messageList;
    private Context mContext;
    private int mCount;
    private static final String TAG = "MyAdapter";
    private boolean mBusy = false;
    private ArrayList<String> nowimglist;
    /**
     * Slots for positions not yet drawn hold null; only drawn positions have a holder.
     */
    ArrayList<ViewHolder> holders = new ArrayList<ViewHolder>();

    private ImageLoader2 mImageLoader2;

    public MyAdapter_ycdk(int count, Context context,
                          List<Message_ycdk> messageList, ArrayList<String> nowimglist) {
        this.mCount = count;
        this.mContext = context;
        this.messageList = messageList;
        this.nowimglist = nowimglist;

        mImageLoader2 = new ImageLoader2();//图片加载类
    }


    /**
     * 设置滑动状态
     *
     * @param flag
     */
    public void setFlagBusy(boolean flag) {
        this.mBusy = flag;
    }

    /**
     * Takes effect on the next getView calls; the list view is not notified here, and holders is
     * left as is.
     */
    public void gx(int count, Context mContext,
                   List<Message_ycdk> messageList, ArrayList<String> nowimglist) {
        this.mCount = count;
        this.mContext = mContext;
        this.nowimglist = nowimglist;
        this.messageList = messageList;
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, rather than the entry at it.
        return position;

    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.d(TAG, "position=" + position + ",convertView=" + convertView);

        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View rowView = mInflater.inflate(R.layout.listitem_qjjl, null);
        // Pads with null instead of holders; e.g. drawing position 4 first adds five slots, and
        // the next line fills only slot 4.
        while (holders.size() <= position) {
            holders.add(null);
        }
        // A fresh holder on every draw replaces any earlier one for this position.
        holders.set(position, new ViewHolder());
        holders.get(position).text_date = (TextView) rowView.findViewById(R.id.listitem_qjjl_text_date);
        holders.get(position).text_type = (TextView) rowView.findViewById(R.id.listitem_qjjl_text_type);
        holders.get(position).text_id = (TextView) rowView.findViewById(R.id.listitem_qjjl_text_id);
        holders.get(position).text_content = (TextView) rowView.findViewById(R.id.listitem_qjjl_text_content);
        holders.get(position).rowLayout = (LinearLayout) rowView.findViewById(R.id.listitem_qjjl_r1);
        holders.get(position).rowLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
            }
        });
        rowView.setTag(holders.get(position));

        // All four values come from the entry at the same index, so a count above
        // messageList.size() makes these calls throw IndexOutOfBoundsException.
        holders.get(position).text_date.setText(messageList.get(position).getDate());
        holders.get(position).text_type.setText(messageList.get(position).gettype());
        holders.get(position).text_id.setText(messageList.get(position).getId());
        holders.get(position).text_content.setText(messageList.get(position).getcontent());

        String url = messageList.get(position).getUrl();
        return rowView;
    }

    /**
     * ViewHolder类
     */
    class ViewHolder {
        LinearLayout rowLayout;
        ImageView mImageView;
        TextView text_date;
        TextView text_type;
        TextView text_id;
        TextView text_content;
    }
}
