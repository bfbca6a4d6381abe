/*
 * Shows Message_yhk entries as rows with two text fields and a check box whose state comes from
 * each entry's check flag. Clicking a row stores that entry's id and the row position in static
 * fields of txActivity and then sends message 1 to txActivity.handler_ui, so the handler can read
 * both values. getCheckState, setCheck and setUnCheck act on the check box last bound at a
 * position through the per-position holders list. The row count is the count given to the
 * constructor or to gx.
 */
package com.renleren;

import android.content.Context;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.attendance.activity.txActivity;
import com.quatavo.R;

import java.util.ArrayList;
import java.util.List;

public class MyAdapter_yhk extends BaseAdapter {
    private List<Message_yhk> messageList;
    private Context mContext;
    private int mCount;
    private static final String TAG = "MyAdapter";
    private boolean mBusy = false;
    private ArrayList<String> nowimglist;
    /**
     * One holder per position, grown on demand and kept across redraws; after each draw its check
     * box field points at the box from that draw.
     */
    ArrayList<ViewHolder> holders = new ArrayList<ViewHolder>();

    private ImageLoader_yhk mImageLoader_yhk;

    public MyAdapter_yhk(int count, Context mContext,
                         List<Message_yhk> messageList, ArrayList<String> nowimglist) {
        this.mCount = count;
        this.mContext = mContext;
        this.messageList = messageList;
        this.nowimglist = nowimglist;

        mImageLoader_yhk = new ImageLoader_yhk();//图片加载类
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
     * Besides swapping the data, this creates a new image loader; the list view is not notified
     * here.
     */
    public void gx(int count, Context mContext,
                   List<Message_yhk> messageList, ArrayList<String> nowimglist) {
        this.mCount = count;
        this.mContext = mContext;
        this.nowimglist = nowimglist;
        this.messageList = messageList;
        mImageLoader_yhk = new ImageLoader_yhk();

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


    /**
     * Needs getView to have drawn location first; a holder that was only padded in has a null box
     * and throws NullPointerException, and a location past holders throws
     * IndexOutOfBoundsException.
     */
    public Boolean getCheckState(int location) {
        return holders.get(location).checkBox.isChecked();
    }

    /**
     * Changes only the on-screen box, not the entry's check flag, so the next getView for this
     * position sets the box again from getcheck().
     */
    public void setCheck(int position) {
        holders.get(position).checkBox.setChecked(true);
    }

    public void setUnCheck(int position) {
        holders.get(position).checkBox.setChecked(false);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.d(TAG, "position=" + position + ",convertView=" + convertView);

        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View rowView = mInflater.inflate(R.layout.listitem_yhk, null);
        while (holders.size() <= position) {
            holders.add(new ViewHolder());
        }
        holders.get(position).text_bank = (TextView) rowView.findViewById(R.id.listitem_yhk_text_bank);
        holders.get(position).text_bz = (TextView) rowView.findViewById(R.id.listitem_yhk_text_bz);
        holders.get(position).rowLayout = (LinearLayout) rowView.findViewById(R.id.l1);
        holders.get(position).rowLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Log.v("点击", "第" + position + "个按钮点击");
                // Set before sendMsg, so the handler sees the id of the clicked entry.
                txActivity.now_accountid = messageList.get(position).getid();
                sendMsg(1, position);
            }
        });
        holders.get(position).checkBox = (CheckBox) rowView.findViewById(R.id.listitem_yhk_checkbox);
        rowView.setTag(holders.get(position));

        holders.get(position).text_bank.setText(messageList.get(position).getbank());
        holders.get(position).text_bz.setText(messageList.get(position).getbz());

        // Any exception while reading the entry's flag is printed, and the box keeps the state it
        // had when inflated.
        try {
            if (messageList.get(position).getcheck() == true) {
                holders.get(position).checkBox.setChecked(true);
            } else {
                holders.get(position).checkBox.setChecked(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowView;
    }

    /**
     * ViewHolder类
     */
    class ViewHolder {
        LinearLayout rowLayout;
        LinearLayout l_address;
        ImageView mImageView;
        TextView text_bank;
        TextView text_id;
        TextView text_bz;
        CheckBox checkBox;
    }

    /**
     * Stores selected in txActivity.now_chose_position before sending, so a handler reading it
     * gets this click's position; flag becomes msg.what.
     */
    private void sendMsg(int flag, int selected) {
        Message msg = new Message();
        msg.what = flag;
        txActivity.now_chose_position = selected;
        txActivity.handler_ui.sendMessage(msg);

    }
}
