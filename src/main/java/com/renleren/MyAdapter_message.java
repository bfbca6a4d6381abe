/*
 * Renders a chat-style list of Message_msg items in which each row holds two alternative sides.
 * One side is for messages whose id equals the user id held in BaseActivity2.now_userid, and the
 * other is for every other message. getView inflates listitem_message and stores a ViewHolder per
 * position. It shows one side, hides the other, puts the content on the visible side and blanks
 * the text on the hidden side. Both image loaders receive the row's url and holder on every call.
 * The visible side's image gets a placeholder and the hidden side's is cleared. All of getView
 * runs inside one try block, so a failing row is printed rather than thrown.
 */
package com.renleren;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.attendance.activity.BaseActivity2;
import com.quatavo.R;

import java.util.ArrayList;
import java.util.List;

public class MyAdapter_message extends BaseAdapter {

    private static final String TAG = "MyAdapter";
    /**
     * Row count. It must not exceed messageList.size(); otherwise the extra positions throw inside
     * getView's try block. Those rows are returned as inflated views with no content filled in.
     */
    private int mCount;
    private Context mContext;
    private List<Message_msg> messageList;
    private fImageLoader_message1 mImageLoader_message1;
    private fImageLoader_message2 mImageLoader_message2;
    private ArrayList<String> nowimglist;

    public MyAdapter_message(int count, Context context, List<Message_msg> messageList, ArrayList<String> nowimglist) {
        super();
        this.mCount = count;
        this.mContext = context;
        this.messageList = messageList;
        this.nowimglist = nowimglist;
        // Two loaders are kept, and both are handed the same holder for each row in getView.
        mImageLoader_message1 = new fImageLoader_message1();
        mImageLoader_message2 = new fImageLoader_message2();
    }

    private boolean mBusy = false;
    public void setFlagBusy(boolean busy) {
        this.mBusy = busy;
    }

    /**
     * Replaces the inputs without notifying the list, so notifyDataSetChanged must follow. The
     * comparison against now_userid is made again for each row as it is drawn.
     */
    public void gx(int count, Context context, List<Message_msg> messageList,ArrayList<String> nowimglist) {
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
        // Returns the boxed position, not the message.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Holds, per position, the holder of the row last drawn there. It grows to the highest drawn
     * position plus one.
     */
    ArrayList<ViewHolder> holders=new ArrayList<ViewHolder>();
    class ViewHolder{
        TextView text_content1;
        TextView text_content2;
        TextView text_id;
        TextView text_time;
        RelativeLayout r1;
        RelativeLayout r_me;
        RelativeLayout r_other;
        ImageView mImageView1;
        ImageView mImageView2;
    }
    @Override
    public View getView
            (int position, View convertView,
                    ViewGroup parent) {


        Log.d(TAG, "position=" + position+",convertView="+convertView);
        // Starting from convertView means that if inflation itself throws, the method returns the
        // view it was handed, which can be null.
        View view = convertView;

        try {

        // A new row is inflated each call, so both sides start from the layout's own visibility
        // before the branch below sets them.
        view = LayoutInflater.from(mContext).inflate(R.layout.listitem_message, null);

        // One holder per position, replaced on each call; holders is grown to cover position.
        while (holders.size() <= position) holders.add(null);
        holders.set(position, new ViewHolder());
        holders.get(position).text_time = (TextView) view.findViewById(R.id.listitem_message_text_time);
        holders.get(position).text_content1 = (TextView) view.findViewById(R.id.listitem_message_text1);
        holders.get(position).text_content2 = (TextView) view.findViewById(R.id.listitem_message_text2);
        holders.get(position).text_id = (TextView) view.findViewById(R.id.listitem_message_text_id);
        holders.get(position).r1 = (RelativeLayout) view.findViewById(R.id.listitem_message_r1);
        holders.get(position).r_me = (RelativeLayout) view.findViewById(R.id.listitem_message_r_me);
        holders.get(position).r_other = (RelativeLayout) view.findViewById(R.id.listitem_message_r_other);
        holders.get(position).mImageView1 = (ImageView) view.findViewById(R.id.listitem_message_img1);
        holders.get(position).mImageView2 = (ImageView) view.findViewById(R.id.listitem_message_img2);

        // The tag is set before the id comparison, so even a row whose comparison throws still
        // carries its holder.
        view.setTag(holders.get(position));

        // Own messages use the "me" row, everything else the "other" row
        if(messageList.get(position).getId().equals(BaseActivity2.now_userid)){
        	// This branch is reached only when getId() is non-null and equals now_userid. A null
        	// id throws NullPointerException before this point, and the catch leaves both sides as
        	// the layout defines them.
        	Log.v("我的消息", messageList.get(position).getcontent());

        	holders.get(position).r_me.setVisibility(View.VISIBLE);
        	holders.get(position).r_other.setVisibility(View.INVISIBLE);
        	holders.get(position).text_time.setText(messageList.get(position).gettime());
        	holders.get(position).text_content1.setText(messageList.get(position).getcontent());
        	// Both sides live in one layout, so the hidden side's text is blanked. INVISIBLE still
        	// keeps that side's space in the row.
        	holders.get(position).text_content2.setText("");
        	holders.get(position).text_id.setText(messageList.get(position).getId());
        	String url = messageList.get(position).getUrl();
        	holders.get(position).mImageView1.setImageResource(R.drawable.loading);
        	mImageLoader_message1.loadImage(url, this, holders.get(position));

        	// The hidden side's image is cleared with resource 0, and its loader is still given
        	// the same url and holder.
        	holders.get(position).mImageView2.setImageResource(0);
        	mImageLoader_message2.loadImage(url, this, holders.get(position));


        }
        else{
        	// Mirror of the branch above with the sides swapped: content goes to text_content2,
        	// and mImageView2 gets the placeholder.
        	Log.v("对方的消息", messageList.get(position).getcontent());
        	holders.get(position).r_me.setVisibility(View.INVISIBLE);
        	holders.get(position).r_other.setVisibility(View.VISIBLE);
        	holders.get(position).text_time.setText(messageList.get(position).gettime());
        	holders.get(position).text_content1.setText("");
        	holders.get(position).text_content2.setText(messageList.get(position).getcontent());
        	holders.get(position).text_id.setText(messageList.get(position).getId());
        	String url = messageList.get(position).getUrl();
        	holders.get(position).mImageView2.setImageResource(R.drawable.loading);
        	mImageLoader_message2.loadImage(url, this, holders.get(position));


        	// Clears the hidden image, as the other branch does for mImageView2.
        	holders.get(position).mImageView1.setImageResource(0);
        	mImageLoader_message1.loadImage(url, this, holders.get(position));
        }

		}
		catch( Exception e )
		{
			// Exceptions from the lookup, the views or either loader all end here. The row is
			// still returned, possibly only partly filled.
			e.printStackTrace();
		}

        return view;
    }
}
