/*
 * Supplies the rows of a list of Message_jsr items, where each row shows the item's name and id
 * and an image fetched by an ImageLoader_jsr from the item's url. The list asks getCount for the
 * number of rows and calls getView for each position it shows. getView inflates listitem_person,
 * records a ViewHolder for that position in holders, fills the texts and passes the holder to the
 * loader. gx swaps in new data in place of what the constructor received, so the count and list
 * passed in must agree.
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

public class MyAdapter_jsr extends BaseAdapter {

    private static final String TAG = "MyAdapter";
    /**
     * Row count reported to the list. It is not taken from messageList, so it must not exceed
     * messageList.size(): with a count of 5 and a 3-item list, getView throws
     * IndexOutOfBoundsException at position 3.
     */
    private int mCount;
    private Context mContext;
    private List<Message_jsr> messageList;
    private ImageLoader_jsr mImageLoader_jsr;
    private ArrayList<String> nowimglist;

    public MyAdapter_jsr(int count, Context context, List<Message_jsr> messageList, ArrayList<String> nowimglist) {
        super();
        this.mCount = count;
        this.mContext = context;
        this.messageList = messageList;
        this.nowimglist = nowimglist;
        // One loader is created per adapter and is shared by every row.
        mImageLoader_jsr = new ImageLoader_jsr();
    }

    private boolean mBusy = false;
    public void setFlagBusy(boolean busy) {
        this.mBusy = busy;
    }

    /**
     * Replaces all four inputs at once but does not notify the list, so the caller has to call
     * notifyDataSetChanged for the rows to be rebuilt. Holders from the old data stay in holders
     * until their positions are drawn again.
     */
    public void gx(int count, Context context, List<Message_jsr> messageList,ArrayList<String> nowimglist) {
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
        // Returns the position itself, boxed as an Integer, not the Message_jsr at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Each entry points at the views of the row most recently inflated for that position. Slots
     * below the highest drawn position that have never been drawn hold null.
     */
    ArrayList<ViewHolder> holders=new ArrayList<ViewHolder>();
    class ViewHolder{
        TextView text_name;
        TextView text_id;
        LinearLayout r1;
        ImageView mImageView;
        LinearLayout l_address;
    }
    @Override
    public View getView
            (int position, View convertView,
                    ViewGroup parent) {

        Log.d(TAG, "position=" + position+",convertView="+convertView);
        View view;

        // A new row is inflated on every call and convertView is not reused, so every holder
        // belongs to a fresh view.
        view = LayoutInflater.from(mContext).inflate(R.layout.listitem_person, null);

        // holders keeps one entry per position and is never cleared. Each call stores a fresh
        // holder at this row's position, padding the list first when the position is beyond it.
        while (holders.size() <= position) {
            holders.add(null);
        }
        holders.set(position, new ViewHolder());
        holders.get(position).text_name = (TextView) view.findViewById(R.id.listitem_person_text_name);
        holders.get(position).text_id = (TextView) view.findViewById(R.id.listitem_person_text_id);
        holders.get(position).r1 = (LinearLayout) view.findViewById(R.id.listitem_person_r1);
        holders.get(position).mImageView = (ImageView) view.findViewById(R.id.listitem_person_img);


        view.setTag(holders.get(position));


        holders.get(position).text_name.setText(messageList.get(position).getname());
        holders.get(position).text_id.setText(messageList.get(position).getId());

        	String url = messageList.get(position).getUrl();
        	// The placeholder is set before the loader gets the same holder, so the row shows it
        	// until the loader changes the image. Because the view is new, no earlier item's
        	// picture can show in it.
        	holders.get(position).mImageView.setImageResource(R.drawable.loading);
        	mImageLoader_jsr.loadImage(url, this, holders.get(position));
        return view;
    }
}
