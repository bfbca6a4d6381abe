/*
 * Feeds a list view with one row per Message_wzcx entry, filling eight text fields and a check box
 * from the entry at the same index. The row count comes from the count passed to the constructor
 * or to gx, not from the list size, so messageList must hold at least that many entries. Each
 * getView call inflates a new row but keeps one ViewHolder per position in holders, and that
 * holder carries the check box state from the old row to the new one. getIsCheck and getSXH read
 * back from those holders, so they work only for positions that getView has already drawn.
 */
package com.renleren;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatavo.R;

import java.util.ArrayList;
import java.util.List;

public class MyAdapter_wzcx extends BaseAdapter {
    private List<Message_wzcx> messageList;
    private Context mContext;
    private int mCount;
    private static final String TAG = "MyAdapter";
    private boolean mBusy = false;
    private ArrayList<String> nowimglist;
    /**
     * Indexed by row position and never shrunk; a holder here outlives the row views it points to,
     * and gx does not clear it, so check states stay tied to positions across data updates.
     */
    ArrayList<ViewHolder> holders = new ArrayList<ViewHolder>();

    private ImageLoader_jsr mImageLoader_jsr;

    public MyAdapter_wzcx(int count, Context mContext,
                          List<Message_wzcx> messageList, ArrayList<String> nowimglist) {
        this.mCount = count;
        this.mContext = mContext;
        this.messageList = messageList;
        this.nowimglist = nowimglist;

        mImageLoader_jsr = new ImageLoader_jsr();//图片加载类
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
     * Swaps in new data for later getView calls; it does not notify the list view, and the check
     * states kept in holders stay with their positions.
     */
    public void gx(int count, Context mContext,
                   List<Message_wzcx> messageList, ArrayList<String> nowimglist) {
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
        // Returns the position itself, boxed as an Integer, rather than the list entry.
        return position;

    }


    /**
     * Throws IndexOutOfBoundsException if location is beyond holders, or NullPointerException if
     * that holder was only padded in and its row was never drawn.
     */
    public Boolean getIsCheck(int location) {
        return holders.get(location).checkBox.isChecked();
    }

    public String getSXH(int location) {
        return holders.get(location).text_sxh.getText().toString();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.d(TAG, "position=" + position + ",convertView=" + convertView);

        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View rowView = mInflater.inflate(R.layout.list_wzcx, null);
        // Pads holders up to this position; e.g. a first call for position 3 on an empty list adds
        // four holders, and those at 0 to 2 keep null fields until drawn.
        while (holders.size() <= position) {
            holders.add(new ViewHolder());
        }
        holders.get(position).text_sxh = (TextView) rowView.findViewById(R.id.list_wzcx_text_sxh);
        holders.get(position).text_wzsj = (TextView) rowView.findViewById(R.id.list_wzcx_text_wzsj);
        holders.get(position).text_fkje = (TextView) rowView.findViewById(R.id.list_wzcx_text_fkje);
        holders.get(position).text_wzdm = (TextView) rowView.findViewById(R.id.list_wzcx_text_wzdm);
        holders.get(position).text_wzdd = (TextView) rowView.findViewById(R.id.list_wzcx_text_wzdd);
        holders.get(position).text_wzqk = (TextView) rowView.findViewById(R.id.list_wzcx_text_wzqk);
        holders.get(position).text_bzxx = (TextView) rowView.findViewById(R.id.list_wzcx_text_bzxx);
        holders.get(position).text_dbfy = (TextView) rowView.findViewById(R.id.list_wzcx_text_dbfy);
        holders.get(position).rowLayout = (LinearLayout) rowView.findViewById(R.id.list_wzcx_l1);
        // The listener looks up the holder's check box at click time, not now, so it toggles the
        // box assigned a few lines below even though that assignment runs later.
        holders.get(position).rowLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (holders.get(position).checkBox.isChecked()) {
                    holders.get(position).checkBox.setChecked(false);
                } else {
                    holders.get(position).checkBox.setChecked(true);
                }
            }
        });
        // Reads the old row's box before the reference is replaced, so a row redrawn after
        // scrolling keeps its tick; on a first draw the field is null and the box starts
        // unchecked.
        boolean wasChecked = holders.get(position).checkBox != null && holders.get(position).checkBox.isChecked();
        holders.get(position).checkBox = (CheckBox) rowView.findViewById(R.id.list_wzcx_c1);
        holders.get(position).checkBox.setChecked(wasChecked);

        rowView.setTag(holders.get(position));

        // Each text comes from messageList at the same position, so position must be below
        // messageList.size() or this throws IndexOutOfBoundsException.
        holders.get(position).text_sxh.setText(messageList.get(position).getsxh());
        holders.get(position).text_wzsj.setText(messageList.get(position).getwzsj());
        holders.get(position).text_fkje.setText(messageList.get(position).getfkje());
        holders.get(position).text_wzdm.setText(messageList.get(position).getwzdm());
        holders.get(position).text_wzdd.setText(messageList.get(position).getwzdd());
        holders.get(position).text_wzqk.setText(messageList.get(position).getwzqk());
        holders.get(position).text_bzxx.setText(messageList.get(position).getbzxx());
        holders.get(position).text_dbfy.setText(messageList.get(position).getdbfy());

        return rowView;
    }

    /**
     * ViewHolder类
     */
    class ViewHolder {
        LinearLayout rowLayout;
        LinearLayout l_address;
        ImageView mImageView;
        TextView text_sxh;
        TextView text_wzsj;
        TextView text_fkje;
        TextView text_wzdm;
        TextView text_wzdd;
        TextView text_wzqk;
        TextView text_bzxx;
        TextView text_dbfy;
        CheckBox checkBox;
    }
}
