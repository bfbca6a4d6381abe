/*
 * Binds Message_aqxy records to rows inflated from listitem_aqxy, showing who, id, memo and img1
 * as text and loading each row's image from its url through ImageLoader_bz. The row count comes
 * from mCount, not from the list, and gx swaps count, context and lists in place. Each bound row
 * also rebuilds the static handler_ui, which plays now_yyurl through a row's Player on message 0.
 * SeekBarChangeEvent maps seek-bar progress onto the player of row position1.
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

/**
 * Row adapter over messageList. It stores the ViewHolder of each row in holders at its position
 * and looks them up by position.
 */
public class MyAdapter_aqxy extends BaseAdapter {
	private static final String TAG = "MyAdapter";
	private Context mContext;
	/**
	 * getCount reports mCount, and getView indexes messageList with each position below it. mCount
	 * must therefore not exceed messageList.size(), or binding throws IndexOutOfBoundsException.
	 */
	private int mCount;
	private List<Message_aqxy> messageList;
	private ArrayList<String> nowimglist;
	private ImageLoader_bz mImageLoader_bz;
	private boolean mBusy = false;
	/**
	 * Static, so one handler is shared by every adapter instance and is replaced on each getView
	 * call.
	 */
	public static Handler handler_ui;
	LinearLayout list_yy;
	/**
	 * The last position bound by getView; the seek-bar listener uses it to pick the player.
	 */
	int position1;
	int progress1;
	ArrayList<ViewHolder> holders = new ArrayList<ViewHolder>();
	ArrayList<String> yy_url = new ArrayList<String>();
	ArrayList<String> yy_size = new ArrayList<String>();
	ArrayList<String> yy_time = new ArrayList<String>();
	ArrayList<String> yy_date = new ArrayList<String>();
	ArrayList<String> yy_fileid = new ArrayList<String>();
	ArrayList<yybar_bz> lt_tj = new ArrayList<yybar_bz>();
	Integer tj_count = 0;
	/**
	 * Static fields; handler_ui reads now_yyurl when message 0 arrives, so it must be set before
	 * sending.
	 */
	public static String now_del_yyfileid;
	public static String now_yyurl;

	public MyAdapter_aqxy(int count, Context ct,
			List<Message_aqxy> messageList, ArrayList<String> nowimglist) {
		mCount = count;
		mContext = ct;
		this.messageList = messageList;
		this.nowimglist = nowimglist;
		mImageLoader_bz = new ImageLoader_bz();
	}

	/**
	 * 设置状态
	 */
	public void setFlagBusy(boolean flag) {
		mBusy = flag;
	}

	/**
	 * Only replaces fields and does not call notifyDataSetChanged; the caller must do that for the
	 * list to redraw with the new count.
	 */
	public void gx(int count, Context ct,
			List<Message_aqxy> messageList, ArrayList<String> nowimglist) {
		this.mCount = count;
		this.mContext = ct;
		this.nowimglist = nowimglist;
		this.messageList = messageList;
	}

	@Override
	public int getCount() {
		return mCount;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, not the Message_aqxy at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.d(TAG, "position=" + position + ",convertView=" + convertView);
		// convertView is reused with its holder when given. Otherwise a fresh row is inflated with
		// no parent and given a new holder with its own player.
		View v = convertView;
		ViewHolder holder;
		if (v == null) {
			v = LayoutInflater.from(mContext).inflate(
					R.layout.listitem_aqxy, null);
			holder = new ViewHolder();
			holder.player = new Player();
		} else {
			holder = (ViewHolder) v.getTag();
		}
		// holders is padded so that holders.get(position) exists for any requested position.
		while (holders.size() <= position) {
			holders.add(null);
		}
		// A recycled holder is stored under the new position, and entries for positions it served
		// before still refer to the same object.
		holders.set(position, holder);
		holders.get(position).text_url = (TextView) v
				.findViewById(R.id.listitem_aqxy_text_url);
		// 编辑者姓名
		holders.get(position).text_name = (TextView) v
				.findViewById(R.id.listitem_aqxy_text_name);
		// 编辑者id
		holders.get(position).text_id = (TextView) v
				.findViewById(R.id.listitem_aqxy_text_id);
		holders.get(position).text_content = (TextView) v
				.findViewById(R.id.listitem_aqxy_text_content);
		holders.get(position).text_state = (TextView) v
				.findViewById(R.id.listitem_aqxy_text_state);
		holders.get(position).r1 = (LinearLayout) v
				.findViewById(R.id.listitem_aqxy_r1);
		// 头像
		holders.get(position).mImageView = (ImageView) v
				.findViewById(R.id.listitem_aqxy_img);

		position1 = position;
		v.setTag(holders.get(position));
		// Captures this call's position, so message 0 plays through the row bound most recently:
		// after rows 0 to 5 are bound in order, it uses holders.get(5).
		handler_ui = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (!Thread.currentThread().isInterrupted()) {
					switch (msg.what) {
					case 0:
						playSound(Uri.parse(now_yyurl), now_yyurl, position);
						Log.v("测试有播放：", now_yyurl);
						break;
					default:
						break;
					}
				}
				super.handleMessage(msg);
			}
		};

		holders.get(position).text_name.setText(messageList.get(position)
				.getwho());
		holders.get(position).text_id.setText(messageList.get(position).getId());
		holders.get(position).text_content.setText(messageList.get(position)
				.getmemo());
		holders.get(position).text_state.setText(messageList.get(position)
				.getimg1());
		String url_str = messageList.get(position).getUrl();
		// 头像
		holders.get(position).mImageView.setImageResource(R.drawable.loading);
		mImageLoader_bz.loadImage(url_str, this, holders.get(position));
		return v;
	}

	// 初始化语音条
	private void setListYY(String url, String size, String date, String time,
			String fileid, int position) {
		tj_count++;
		lt_tj.add(new yybar_bz(mContext, null));

		lt_tj.get(tj_count - 1).setTextUrl(url);
		holders.get(position).list_yy.addView(lt_tj.get(tj_count - 1));
	}

	// 播放声音
	private void playSound(Uri uri, String url, int position) {
		Log.v("当前路径测试：", url);
		holders.get(position).player.playUrl(url);
	}

	class ViewHolder {
		TextView text_url;
		TextView text_name;
		TextView text_id;
		TextView text_content;
		TextView text_state;
		ImageView mImageView;
		LinearLayout l_address;
		LinearLayout r1;
		LinearLayout list_yy;
		MyGridView listpic;
		TextView text_yy;
		TextView text_img1;
		TextView text_img2;
		TextView text_img3;
		TextView text_img4;
		TextView text_img5;
		TextView text_img6;

		SeekBar skbProgress;
		Player player;
	}

	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Scales progress from the bar's range to the duration: progress 25 of max 100 with a
			// duration of 80000 gives 25 * 80000 / 100 = 20000. Multiplying first keeps integer
			// division from truncating the result to zero.
			progress1 = progress
					* holders.get(position1).player.mediaPlayer.getDuration()
					/ seekBar.getMax();
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// The seek happens only when the touch ends, using the last progress1 computed in
			// onProgressChanged.
			holders.get(position1).player.mediaPlayer.seekTo(progress1);
		}
	}
}
