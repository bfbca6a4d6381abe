/*
 * Builds the rows of a list of Message_kfrc records, each showing five text fields and a check box
 * whose state comes from the record's getcheck flag. getView inflates listitem_kfrc on each call,
 * keeps the row's ViewHolder in holders at its position and fills it. getCheckState, setCheck and
 * setUnCheck then read or change the check box through that stored holder. They therefore work
 * only for positions that getView has already drawn. gx replaces the data, and the count it is
 * given must not exceed the list size.
 */
package com.renleren;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quatavo.R;

import java.util.ArrayList;
import java.util.List;

public class MyAdapter_kfrc extends BaseAdapter {

    private static final String TAG = "MyAdapter";
    /**
     * Number of rows. getView reads messageList at every position below it, so this must be at
     * most messageList.size().
     */
    private int mCount;
    private Context mContext;
    private List<Message_kfrc> messageList;

    private ArrayList<String> nowimglist;

    public MyAdapter_kfrc(int count, Context context, List<Message_kfrc> messageList, ArrayList<String> nowimglist) {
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
     * Replaces the data without notifying the list, and holders keeps the old rows' holders. A
     * later check call therefore reaches an old view until that position is drawn again.
     */
    public void gx(int count, Context context, List<Message_kfrc> messageList,ArrayList<String> nowimglist) {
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
     * Holding one holder per position lets the check methods reach a row's CheckBox after the list
     * has drawn it.
     */
    ArrayList<ViewHolder> holders=new ArrayList<ViewHolder>();
    class ViewHolder{
        TextView text_kfsj;
        TextView text_skfy;
        TextView text_tjsj;
        TextView text_kfr;
        TextView text_lxdh;
        TextView text_id;
        CheckBox c1;
        LinearLayout r1;
        RatingBar rbar1;
        LinearLayout l_address;
    }
    /**
     * Reads the box of the view most recently drawn for this position. It throws
     * IndexOutOfBoundsException if position is at or beyond holders.size(), and
     * NullPointerException for a padded slot that was never drawn. For example, position 2 fails
     * this way when only positions 0 and 5 have been drawn.
     */
    public Boolean getCheckState(int position){
    	if(holders.get(position).c1.isChecked())
        	return true;
    	else
        	return false;

    }
    /**
     * Changes only the view, not the record's flag. The next getView for this position therefore
     * resets the box from getcheck.
     */
    public void setCheck(int position){
    	holders.get(position).c1.setChecked(true);

    }
    /**
     * Same limits as setCheck: the record is left unchanged, and a redraw restores the state the
     * record holds.
     */
    public void setUnCheck(int position){
    	holders.get(position).c1.setChecked(false);
    }
    @Override
    public View getView
            (final int position, View convertView,
                    ViewGroup parent) {


     Log.d(TAG, "position=" + position+",convertView="+convertView);
      View view;

        // A fresh row is inflated per call, so the check box starts from the layout's initial
        // state.
        view = LayoutInflater.from(mContext).inflate(R.layout.listitem_kfrc, null);

        // The holder at index position is replaced on each call, growing the list as needed.
        while (holders.size() <= position)
            holders.add(null);
        holders.set(position, new ViewHolder());
        holders.get(position).text_kfsj = (TextView) view.findViewById(R.id.listitem_kfrc_text_kfsj);
        holders.get(position).text_skfy = (TextView) view.findViewById(R.id.listitem_kfrc_text_skfy);
        holders.get(position).text_kfr = (TextView) view.findViewById(R.id.listitem_kfrc_text_kfr);
        holders.get(position).text_lxdh = (TextView) view.findViewById(R.id.listitem_kfrc_text_lxdh);
        holders.get(position).text_tjsj = (TextView) view.findViewById(R.id.listitem_kfrc_text_tjsj);
        holders.get(position).r1=(LinearLayout) view.findViewById(R.id.listitem_kfrc_r1);
        holders.get(position).c1=(CheckBox) view.findViewById(R.id.listitem_kfrc_c1);




    holders.get(position).text_kfsj.setText(messageList.get(position).getkfsj());
    holders.get(position).text_skfy.setText(messageList.get(position).getskfy());
    holders.get(position).text_lxdh.setText(messageList.get(position).getlxdh());
    holders.get(position).text_tjsj.setText(messageList.get(position).gettjsj());
    holders.get(position).text_kfr.setText(messageList.get(position).getkfr());
    view.setTag(holders.get(position));
    try {

    	// If reading the flag throws, the trace is printed and the box keeps the layout's initial
    	// state. The row is still returned with its texts set.
    	if(messageList.get(position).getcheck())
    		holders.get(position).c1.setChecked(true);
    	else
    		holders.get(position).c1.setChecked(false);

    } catch (Exception e) {
    	e.printStackTrace();
    }

	holders.get(position).r1.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	});

    return view;

  }
}
