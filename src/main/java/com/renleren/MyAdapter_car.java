/*
 * Backs a list of the user's cars. Each row shows one Message_car, and tapping a row or its unbind
 * button starts a background request to the server's AppPost.aspx endpoint. Both requests take the
 * car id from the row's holder and the login from BaseActivity's static fields, then trim the
 * reply and parse it as JSON. State "1" counts as success. Results reach the UI through
 * cwjHandler, using the pg, dl_msg and wzjson fields shared between the worker thread and the
 * posted runnables. A successful unbind notifies syFragement, and a successful search opens
 * wzcxlistActivity.
 */
package com.renleren;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.attendance.activity.BaseActivity;
import com.cmcc.attendance.activity.syFragement;
import com.cmcc.attendance.activity.wzcxlistActivity;
import com.quatavo.R;
import com.quarara.tools.Chuli;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import java.net.URLEncoder;

public class MyAdapter_car extends BaseAdapter { 
	private boolean mBusy = false;
	private static final String TAG = "MyAdapter";

	public void setFlagBusy(boolean busy) {
		this.mBusy = busy;
	}

	/**
	 * Row count reported to the list, set apart from messageList; getView indexes messageList by
	 * position, so this must not exceed messageList.size().
	 */
	private int mCount;
	private Context mContext;
	private ImageLoader_jsr mImageLoader_jsr;

	// 创建ArrayList 保存已有图片路径
	private ArrayList<String> nowimglist;
	private List<Message_car> messageList;
	/**
	 * Indexed by list position, not by view; getSXH and both request threads read the car id or
	 * other text from the entry at a row's position.
	 */
	ArrayList<ViewHolder> holders = new ArrayList<ViewHolder>();

	// 初始化适配器
	public MyAdapter_car(int count, Context context, List<Message_car> messageList, ArrayList<String> now) {
		// mContext通过参数传过来的上下文
		this.mCount = count;
		mContext = context;
		this.messageList = messageList;
		nowimglist = now;
		mImageLoader_jsr = new ImageLoader_jsr();

	}

	/**
	 * Swaps in new data without clearing holders or calling notifyDataSetChanged, so the caller
	 * must trigger the refresh, and old holder entries stay until their rows are drawn again.
	 */
	public void gx(int count, Context context, List<Message_car> messageList, ArrayList<String> now) {
		// mContext通过参数传过来的上下文
		this.mCount = count;
		mContext = context;

		nowimglist = now;
		this.messageList = messageList;
	}

	public int getCount() {
		return mCount;
	}

	/**
	 * Returns the boxed position itself rather than the Message_car at that position.
	 */
	public Object getItem(int position) {
		return position;
	}
	
	/**
	 * Throws IndexOutOfBoundsException if no row at this position has been drawn yet, since
	 * holders only grows inside getView.
	 */
	public String getSXH(int position){
		return holders.get(position).text_wz.getText().toString();
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.d(TAG, "position=" + position + ",convertView=" + convertView);
		// The recycled view is dropped, so every call inflates a fresh row and rebinds the holder
		// at this position to it.
		convertView = null;
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.list_car, null);
		// Pads holders so holders.get(position) exists; a first call at position 3 on an empty
		// list adds four holders, and entries 0 to 2 keep null views until their rows are drawn.
		while (holders.size() <= position) {
			holders.add(new ViewHolder());
		}

		holders.get(position).text_id = (TextView) convertView
				.findViewById(R.id.list_car_text_id);
		holders.get(position).text_wz = (TextView) convertView
				.findViewById(R.id.list_car_text_wz);
		holders.get(position).text_fk = (TextView) convertView
				.findViewById(R.id.list_car_text_fk);
		holders.get(position).text_kf = (TextView) convertView
				.findViewById(R.id.list_car_text_kf);
		holders.get(position).text_cphm = (TextView) convertView
				.findViewById(R.id.list_car_text_cphm);
		holders.get(position).btn_unbind = (Button) convertView
				.findViewById(R.id.list_car_btn_unbind);
		holders.get(position).text_cjh = (TextView) convertView
				.findViewById(R.id.list_car_text_cjh);
		holders.get(position).text_fdjh = (TextView) convertView
				.findViewById(R.id.list_car_text_fdjh);
		holders.get(position).text_cx = (TextView) convertView
				.findViewById(R.id.list_car_text_cx);

		holders.get(position).l1 = (LinearLayout) convertView
				.findViewById(R.id.list_car_l1);
		convertView.setTag(holders.get(position));
		holders.get(position).text_id.setText(messageList.get(position).getid());
		holders.get(position).text_wz
				.setText(messageList.get(position).getwz());
		holders.get(position).text_fk
				.setText(messageList.get(position).getfk());
		holders.get(position).text_kf
				.setText(messageList.get(position).getkf());
		holders.get(position).text_cphm.setText(messageList.get(position)
				.getcphm());
		holders.get(position).text_cjh.setText(messageList.get(position)
				.getcjh());
		holders.get(position).text_fdjh.setText(messageList.get(position)
				.getfdjh());
		holders.get(position).text_cx.setText(messageList.get(position)
				.getcx());

		// position is final so each listener acts on the row it was created for.
		holders.get(position).btn_unbind
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						handle_jiebang(position);
					}
				});
		
		holders.get(position).l1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {				
				handle_search(position);//点击查询违章			
			}		
		});

		return convertView;
	}

	class ViewHolder {
		LinearLayout l_address;
		LinearLayout r1;
		LinearLayout l1;
		ImageView mImageView;
		Button btn_unbind;
		TextView text_id;
		TextView text_wz;
		TextView text_fk;
		TextView text_kf;
		TextView text_cphm;
		TextView text_cjh;
		TextView text_fdjh;
		TextView text_cx;
	}

	/**
	 * Runs the unbind request off the UI thread; the outcome comes back through cwjHandler as
	 * mUpdateResults_success or mUpdateResults_fail.
	 */
	public void handle_jiebang(int position2) { // 处理解绑事件

		final int position = position2; // 解绑当前位置的车

		// The dialog is cancelable and is kept in the shared pg field, so the runnables dismiss
		// whichever dialog was shown last.
		pg = ProgressDialog.show(mContext, "", "正在解绑...", true, true);
		Thread thread = new Thread() {
			public void run() {

				try {
					// Login name and password are URL-encoded as UTF-8; the user id and MyCarId
					// are appended as they are. MyCarId is read from the row's TextView on the
					// worker thread.
					String result = Chuli.getHtml(Chuli.yuming
							+ "/App/AppPost.aspx?action=JieBangMyCar&UserId="
							+ BaseActivity.now_userid + "&LoginName="
							+ URLEncoder.encode(BaseActivity.now_userloginname, "UTF-8") + "&PassWord="
							+ URLEncoder.encode(BaseActivity.now_userpwd, "UTF-8") + "&MyCarId="
							+ holders.get(position).text_id.getText().toString());
					// Logs the same URL with the password masked.
					Log.v("我的车辆列表返回：", Chuli.yuming
							+ "/App/AppPost.aspx?action=JieBangMyCar&UserId="
							+ BaseActivity.now_userid + "&LoginName="
							+ BaseActivity.now_userloginname + "&PassWord="
							+ "***" + "&MyCarId="
							+ holders.get(position).text_id.getText().toString());
					// These two steps drop the first and last character of the reply, so
					// "x{"State":"1"}x" becomes {"State":"1"}. A null or empty reply throws here
					// and falls into the catch block.
					result = result.substring(0, result.length() - 1);
					result = result.substring(1, result.length());
					Log.v("违章返回：", result);

					JSONObject json = new JSONObject(result);

					// A missing State or Message key throws JSONException and is reported through
					// the catch block.
					if (json.getString("State").equals("1")) {
						cwjHandler.post(mUpdateResults_success);
					} else {
						// dl_msg is written before the post, so the fail runnable shows the
						// server's message.
						dl_msg = json.getString("Message");
						cwjHandler.post(mUpdateResults_fail);
					}
				} catch (Exception e) {
					e.printStackTrace();
					dl_msg = "解绑失败";
					cwjHandler.post(mUpdateResults_fail);
				}
			}

			
		};
		thread.start();
	}
	
	/**
	 * Same request flow as handle_jiebang, but a successful reply is kept whole in wzjson for the
	 * next screen.
	 */
	public void handle_search(int position2) {

		final int position = position2; 
		pg = ProgressDialog.show(mContext, "", "正在查询...", true, true);
		Thread thread = new Thread() {
			public void run() {

				try {
					// Cleared first so a failed search cannot leave an earlier result behind.
					wzjson="";
					String result = Chuli.getHtml(Chuli.yuming
							+"/App/AppPost.aspx?action=MyCarWzList&UserId="
							+ BaseActivity.now_userid + "&LoginName="
							+ URLEncoder.encode(BaseActivity.now_userloginname, "UTF-8") + "&PassWord="
							+ URLEncoder.encode(BaseActivity.now_userpwd, "UTF-8") + "&MyCarId="
							+ holders.get(position).text_id.getText().toString());
					Log.v("查询违章返回：", Chuli.yuming
							+"/App/AppPost.aspx?action=MyCarWzList&UserId="
							+ BaseActivity.now_userid + "&LoginName="
							+ BaseActivity.now_userloginname + "&PassWord="
							+ "***" + "&MyCarId="
							+ holders.get(position).text_id.getText().toString());
					result = result.substring(0, result.length() - 1);
					result = result.substring(1, result.length());
					Log.v("违章返回：", result);
					
					JSONObject json = new JSONObject(result);

					if (json.getString("State").equals("1")) {
						wzjson=result;
						cwjHandler.post(mUpdateResults_success_wz);
					} else {
						dl_msg = json.getString("Message");
						cwjHandler.post(mUpdateResults_fail);
					}
				} catch (Exception e) {
					e.printStackTrace();
					dl_msg = "查询失败";
					cwjHandler.post(mUpdateResults_fail);
				}
			}

			
		};
		thread.start();
	}

	
	
	
	String dl_msg;
	ProgressDialog pg;

	/**
	 * Created without a Looper argument, so it runs posted runnables on the thread that
	 * constructed the adapter.
	 */
	final Handler cwjHandler = new Handler();

	/**
	 * After a successful unbind, sends message 0 to syFragement so that screen can react.
	 */
	final Runnable mUpdateResults_success = new Runnable() {
		public void run() {
			pg.dismiss();

			new AlertDialog.Builder(mContext).setTitle("提示")
					.setMessage("解绑成功！").setNegativeButton("确定", null).show();
			sendMsg(0);
		}
	};

	final Runnable mUpdateResults_fail = new Runnable() {
		public void run() {
			pg.dismiss();
			new AlertDialog.Builder(mContext).setTitle("提示")
					.setMessage(dl_msg).setNegativeButton("确定", null).show();
		}
	};
	
	String wzjson="";

	final Runnable mUpdateResults_success_wz = new Runnable() {
		public void run() {
			pg.dismiss();
			// The static field must be set before startActivity, because wzcxlistActivity reads
			// the result from there, not from the Intent.
			wzcxlistActivity.wzjson=wzjson;
			Intent it=new Intent (mContext,wzcxlistActivity.class);
			mContext.startActivity(it);
		}
	};

	/**
	 * 给Handler发送消息
	 * 
	 * @param flag
	 */
	private void sendMsg(int flag) {
		// The flag travels in what; syFragement.handler_ui must be non-null when an unbind
		// succeeds.
		Message msg = new Message();
		msg.what = flag;
		syFragement.handler_ui.sendMessage(msg);
	}

}
