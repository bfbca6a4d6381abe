/*
 * Adapts a list of Message_aqxy records to rows built from listitem_mmtc, showing name, id, memo
 * and the getimg1 text, and hands each row's holder to an ImageLoader_mmtc so it can fill in the
 * picture. getView builds a new row and holder on every call, records the holder in holders under
 * its position, and replaces the static handler_ui. A message with what 0 sent to that handler
 * plays the static now_yyurl through the Player of the holder at the position of the latest
 * getView call. SeekBarChangeEvent turns seek bar progress into an offset stored in progress1, and
 * it seeks the player of holder position1 when touch ends.
 */
package com.renleren;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cmcc.attendance.activity.Player;
import com.quatavo.R;
import com.kj.MyGridView;
import com.kj.yybar_bz;

import java.util.ArrayList;
import java.util.List;

public class MyAdapter_mmtc extends BaseAdapter {

	private static final String TAG="MyAdapter";
	/**
	 * Row count reported by getCount; getView reads messageList at every position below it, so it
	 * must not exceed the list's size.
	 */
	private int mCount;
	private Context mContext;
	private ImageLoader_mmtc mImageLoader_mmtc;
	private List<Message_aqxy> messageList;
	private ArrayList<String> nowimglist;
	/**
	 * Read when handler_ui gets message 0, so a sender must set it before sending; playSound logs
	 * it and passes it to playUrl.
	 */
	public static String now_yyurl;
	public static String now_del_yyfileid;
	/**
	 * Static and replaced on every getView call, so only the handler made by the latest call
	 * receives messages, and it plays with that call's position.
	 */
	public static Handler handler_ui;
	LinearLayout list_yy;
	/**
	 * Position of the row most recently built by getView; SeekBarChangeEvent reads the player of
	 * the holder at this position.
	 */
	int position1;
	/**
	 * Seek target computed in onProgressChanged and applied in onStopTrackingTouch, so a progress
	 * change must come before touch ends.
	 */
	int progress1;
	/**
	 * 是否忙
	 */
	private boolean mBusy = false;

	/**
	 * Indexed by list position; slots before a position not yet shown stay null until getView
	 * reaches them.
	 */
	ArrayList<ViewHolder> holders = new ArrayList<ViewHolder>();
	ArrayList<String> yy_url = new ArrayList<String>();
	ArrayList<String> yy_size = new ArrayList<String>();
	ArrayList<String> yy_time = new ArrayList<String>();
	ArrayList<String> yy_date = new ArrayList<String>();
	ArrayList<String> yy_fileid = new ArrayList<String>();
	
	/**
	 * Filled by setListYY together with tj_count, which always equals lt_tj's size, so index
	 * tj_count-1 is the bar just added.
	 */
	ArrayList<yybar_bz> lt_tj = new ArrayList<yybar_bz>();
	Integer tj_count=0;
	
	/**
	 * 设置是否忙
	 */
	public void setFlagBusy(boolean busy) {
		this.mBusy = busy;
	}
	
	
	/**
	 * 构造
	 * @param count	数量
	 * @param context
	 */
	public MyAdapter_mmtc(int count, Context context, List<Message_aqxy> messageList, ArrayList<String> nowimglist) {
		mCount = count;
		mContext = context;
		this.messageList = messageList;
		this.nowimglist = nowimglist;
		mImageLoader_mmtc = new ImageLoader_mmtc();
	}


	/**
	 * Swaps the count, context and lists in place but keeps the image loader and holders; it does
	 * not notify observers, so the caller must call notifyDataSetChanged for the list to redraw.
	 */
	public void gx(int mCount2, Context context,List<Message_aqxy> messageList, ArrayList<String> nowimglist) {
		mCount = mCount2;
		mContext = context;
		this.nowimglist = nowimglist;
		this.messageList = messageList;
	}




	@Override
	public int getCount() {
		return mCount;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, not the record at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * ViewHolder用于缓存控件
	 *
	 */
	class ViewHolder {
		LinearLayout l_address;
		MyGridView listpic;
		TextView text_url;
		TextView text_content;
		TextView text_name;
		TextView text_id;
		TextView text_state;
		TextView text_img1;
		TextView text_img2;
		TextView text_img3;
		TextView text_img4;
		TextView text_img5;
		TextView text_img6;
		LinearLayout r1;
		ImageView mImageView;
		//播放gird条目
		LinearLayout list_yy;
		Player player;
		TextView text_yy;
		SeekBar skbProgress;
	}

	// 每次都重新加载条目布局，不复用convertView
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.d(TAG, "position=" + position + "," + "convertView=" + convertView);

        // 使用自定义的布局文件作为Layout
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        convertView = mInflater.inflate(R.layout.listitem_mmtc, null);
        // 构建一个封装了若干控件的Holder对象
        ViewHolder holder = new ViewHolder();
        while (holders.size() <= position) holders.add(null);
        // The padding loop lets set reach the index: with three holders and position 5, nulls are
        // added at 3, 4 and 5, then index 5 is replaced by the new holder.
        holders.set(position, holder);

        holders.get(position).text_url = (TextView)convertView.findViewById(R.id.listitem_mmtc_text_url);
        holders.get(position).text_name= (TextView)convertView.findViewById(R.id.listitem_mmtc_text_name);
        holders.get(position).text_id = (TextView)convertView.findViewById(R.id.listitem_mmtc_text_id);
        holders.get(position).text_content = (TextView)convertView.findViewById(R.id.listitem_mmtc_text_content);
        holders.get(position).text_state= (TextView)convertView.findViewById(R.id.listitem_mmtc_text_state);
        holders.get(position).r1= (LinearLayout)convertView.findViewById(R.id.listitem_mmtc_r1);
        
        holders.get(position).mImageView = (ImageView)convertView.findViewById(R.id.listitem_mmtc_img);
        position1=  position;
        
        // 将Holder存储到convertView中
        convertView.setTag(holders.get(position));
        
        handler_ui = new Handler(){
            @Override
            public void handleMessage(Message msg){
            	if(!Thread.currentThread().isInterrupted()){
    				switch(msg.what){
         			case 0:
         				// Uses the position captured by the getView call that created this
         				// handler, not the position of any row the user touched.
         				playSound(Uri.parse(now_yyurl), now_yyurl,position);
    					Log.v("测试有播放：",now_yyurl);
         				break;
    				default:
    					break;
         			}
	            }
            	super.handleMessage(msg);
            }
        };

        holders.get(position).text_name.setText(messageList.get(position).getwho());
        holders.get(position).text_id.setText(messageList.get(position).getId());
        holders.get(position).text_content.setText(messageList.get(position).getmemo());
        holders.get(position).text_state.setText(messageList.get(position).getimg1());

        
        String url;
        
        url=messageList.get(position).getUrl();
        
        holders.get(position).mImageView.setImageResource(R.drawable.loading);
        // The loader receives this adapter and the holder, and it replaces the loading drawable
        // set just above.
        mImageLoader_mmtc.loadImage(url, this, holders.get(position));

		return convertView;
	}
	

	/**
	 * Appends a new yybar_bz carrying only the URL argument to the list_yy layout of the holder at
	 * position; the size, date, time and file id arguments are not read.
	 */
	private void setListYY(String yy_url2, String yy_size2, String yy_date2, String yy_time2, String yy_fileid2, int position) {
		tj_count=tj_count+1;
		lt_tj.add(new yybar_bz(mContext, null));
		lt_tj.get(tj_count-1).setTextUrl(yy_url2);
        holders.get(position).list_yy.addView(lt_tj.get(tj_count-1));
	}
	
	private void playSound(Uri uri, String now_yyurl2, int position) {
		Log.v("当前路径测试：",now_yyurl2);
		// Returns without playing when the holder at this position has no Player.
		if (holders.get(position).player == null) {
			return;
		}
		holders.get(position).player.playUrl(now_yyurl2);
	}
	
	 
    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
 
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }
 
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        	holders.get(position1).player.mediaPlayer.seekTo(progress1);
        }
        
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Scales progress to the track length: duration 60000, progress 25 and max 100 give
            // 60000*25/100 = 15000; multiplying before dividing keeps the integer result exact.
            progress1 = holders.get(position1).player.mediaPlayer.getDuration() * progress / seekBar.getMax();
        }
 
    }
 
}
