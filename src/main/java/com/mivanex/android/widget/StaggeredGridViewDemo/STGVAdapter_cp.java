/*
 * Turns DataSet_cp records into Item_cp rows for a grid and binds each row to the item_sp layout.
 * getMoreitem_cp appends rows, getNewitem_cp replaces them, and getView reads that list by
 * position. Tapping a row's image or container stores the item id in sp_detailActivity.id and
 * opens that activity. handle_bm sends a sign-up request on a worker thread, then posts one of two
 * runnables through cwjHandler to close the progress dialog and show an alert.
 */
package com.mivanex.android.widget.StaggeredGridViewDemo;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.attendance.activity.BaseActivity2;
import com.cmcc.attendance.activity.sp_detailActivity;
import com.quatavo.R;
import com.quarara.tools.Chuli;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import java.net.URLEncoder;

public class STGVAdapter_cp extends BaseAdapter {

	private DataSet_cp mData = new DataSet_cp();
	private Context mContext;
	private ArrayList<Item_cp> mitem_cps = new ArrayList<Item_cp>();
	private Application mAppContext;
	private int newPos = 19;
	/**
	 * Set by handle_bm before its thread starts and dismissed by whichever result runnable runs.
	 */
	ProgressDialog pg;
	/**
	 * Written on the worker thread just before mUpdateResults_fail is posted, then read by that
	 * runnable as the alert text.
	 */
	String dl_msg;
	/**
	 * Bound to the looper of the thread that builds the adapter, so the posted runnables show
	 * dialogs there and not on the worker thread.
	 */
	final Handler cwjHandler = new Handler();

	final Runnable mUpdateResults_success = new Runnable() {
		public void run() {
			pg.dismiss();
			new AlertDialog.Builder(mContext).setTitle("提示")
					.setMessage("报名成功！请关注中奖信息！")
					.setNegativeButton("确定", null).show();
		}
	};
	final Runnable mUpdateResults_fail = new Runnable() {
		public void run() {
			pg.dismiss();
			new AlertDialog.Builder(mContext).setTitle("提示")
					.setMessage(dl_msg).setNegativeButton("确定", null).show();
		}
	};

	/**
	 * Fills the rows at once, so a width or height that is not an integer throws
	 * NumberFormatException out of the constructor.
	 */
	public STGVAdapter_cp(Context context, Application ctx,
			List<DataSet_cp> messageList) {
		this.mContext = context;
		this.mAppContext = ctx;
		getMoreitem_cp(messageList);
	}

	/**
	 * Appends without clearing, so passing the same list twice shows each record twice; a parse
	 * failure stops the loop with earlier rows kept.
	 */
	public void getMoreitem_cp(List<DataSet_cp> messageList) {
		for (int i = 0; i < messageList.size(); i++) {
			Log.v("url" + i, messageList.get(i).geturl());
			Item_cp newItem_cp = new Item_cp();
			newItem_cp.id = messageList.get(i).getid();
			newItem_cp.url = messageList.get(i).geturl();
			newItem_cp.price = messageList.get(i).getprice();
			newItem_cp.title = messageList.get(i).gettitle();
			newItem_cp.width = Integer.parseInt(messageList.get(i).getwidth());
			newItem_cp.height = Integer
					.parseInt(messageList.get(i).getheight());
			mitem_cps.add(newItem_cp);
		}
	}

	/**
	 * Clears first, then rebuilds the same way as getMoreitem_cp; notifyDataSetChanged is not
	 * called here.
	 */
	public void getNewitem_cp(List<DataSet_cp> messageList) {
		mitem_cps.clear();
		for (int i = 0; i < messageList.size(); i++) {
			Log.v("url" + i, messageList.get(i).geturl());
			Item_cp newItem_cp = new Item_cp();
			newItem_cp.url = messageList.get(i).geturl();
			newItem_cp.id = messageList.get(i).getid();
			newItem_cp.price = messageList.get(i).getprice();
			newItem_cp.title = messageList.get(i).gettitle();
			newItem_cp.width = Integer.parseInt(messageList.get(i).getwidth());
			newItem_cp.height = Integer
					.parseInt(messageList.get(i).getheight());
			mitem_cps.add(newItem_cp);
		}
	}

	@Override
	public int getCount() {
		return mitem_cps == null ? 0 : mitem_cps.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0L;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Indexes the list directly, so position must be below getCount().
		final Item_cp item_cp = mitem_cps.get(position);
		final String url = item_cp.url;

		View view = convertView;

		// Inflates and looks up views only when no recycled row is given; otherwise the Holder in
		// the tag is reused.
		if (view == null) {
			Holder holder = new Holder();
			view = View.inflate(mContext, R.layout.item_sp, null);
			holder.img_content = (STGVImageView) view
					.findViewById(R.id.item_sp_img);
			holder.tv_info = (TextView) view.findViewById(R.id.item_sp_tv_info);
			holder.text_id = (TextView) view.findViewById(R.id.item_sp_text_id);
			holder.text_price = (TextView) view
					.findViewById(R.id.item_sp_tv_price);
			holder.r1 = (RelativeLayout) view.findViewById(R.id.item_sp_r1);
			view.setTag(holder);
		}
		Holder holder = (Holder) view.getTag();
		// A recycled row still carries the listeners of its previous item, so listeners are set on
		// every bind; this empty one is replaced below.
		holder.img_content.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});
		// Even an empty listener makes tv_info clickable, so taps on the title stop here and do
		// not reach r1.
		holder.tv_info.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});
		holder.tv_info.setText(item_cp.title);
		holder.text_price.setText("¥" + item_cp.price);
		holder.text_id.setText(item_cp.id);

		holder.img_content.mHeight = item_cp.height;
		holder.img_content.mWidth = item_cp.width;
		holder.img_content.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.v("有点击", "1");
				// The id travels through the static field, not an Intent extra, and is assigned
				// before the activity starts.
				sp_detailActivity.id = item_cp.id;
				Intent it = new Intent(mContext, sp_detailActivity.class);
				mContext.startActivity(it);
			}
		});
		holder.r1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.v("有点击", "2");
				sp_detailActivity.id = item_cp.id;
				Intent it = new Intent(mContext, sp_detailActivity.class);
				mContext.startActivity(it);
			}
		});
		Picasso.with(mAppContext).load(url).into(holder.img_content);
		return view;
	}

	class Holder {
		STGVImageView img_content;
		RelativeLayout r1;
		TextView tv_info;
		TextView text_id;
		TextView text_price;
	}

	// paramValue
	// Url:App/AppPost.aspx?action=BaoMingChouJiang&UserId={用户id}&LoginName={登录名
	// }&PassWord={登录密码}&JiangPinId={奖品id}
	public void handle_bm(final String cpid) {
		// Indeterminate and cancelable, so the user can close the dialog while the request keeps
		// running.
		pg = ProgressDialog.show(mContext, "", "正在提交...", true,true);
		Thread t3 = new Thread() {
			@Override
			public void run() {
				try {
					// Login name and password are URL-encoded as UTF-8; the user id and cpid are
					// appended unchanged.
					String c = Chuli.getHtml(Chuli.yuming
							+ "/App/AppPost.aspx?action=BaoMingChouJiang&UserId="
							+ BaseActivity2.now_userid
							+ "&LoginName="
							+ URLEncoder.encode(BaseActivity2.now_userloginname, "UTF-8")
							+ "&PassWord="
							+ URLEncoder.encode(BaseActivity2.now_userpwd, "UTF-8") + "&JiangPinId="
							+ cpid);
					Log.v("返回:", c);

					// The response is wrapped in one extra character on each side
					c = c.substring(0, c.length() - 1);
					// With the line above, "(abc)" becomes "(abc" and then "abc"; a response
					// shorter than two characters throws in this trimming and ends in the catch.
					c = c.substring(1, c.length());

					String State;
					JSONObject json = new JSONObject(c);
					State = json.getString("State");

					// Only a State of exactly "0" is a failure and shows the server's Message; any
					// other value shows success, and a missing key throws JSONException.
					if (State.equals("0")) {
						dl_msg = json.getString("Message");

						cwjHandler.post(mUpdateResults_fail);
					} else
						cwjHandler.post(mUpdateResults_success);
				} catch (Exception e) {
					// Network, trimming and JSON errors all land here and show a fixed failure
					// text.
					e.printStackTrace();
					dl_msg = "提交失败，请稍后重试";
					cwjHandler.post(mUpdateResults_fail);
				}

			}
		};
		t3.start();
	}

}
