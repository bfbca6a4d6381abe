/*
 * Builds Item_glb rows from DataSet_glb records and binds them to the item_glb layout, showing
 * title, id and a Picasso image. The constructor and getMoreItem_glb append to the shared row
 * list, getNewItem_glb replaces it, and getView reads it by position. Tapping a row's container
 * fills static fields on webActivity with the row's title and body and opens it, while a tap on
 * the image only logs. handle_bm sends the same sign-up request as the other adapters on a worker
 * thread and reports back through cwjHandler.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.attendance.activity.BaseActivity2;
import com.cmcc.attendance.activity.webActivity;
import com.quatavo.R;
import com.quarara.tools.Chuli;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import java.net.URLEncoder;

public class STGVAdapter_glb extends BaseAdapter {

	private DataSet_cp mData = new DataSet_cp();
	private Context mContext;
	private ArrayList<Item_glb> mItem_glbs = new ArrayList<Item_glb>();
	private Application mAppContext;
	private int newPos = 19;
	/**
	 * Shown by handle_bm before the worker starts; the result runnables dismiss it.
	 */
	ProgressDialog pg;
	/**
	 * Holds the failure text written on the worker thread and read by mUpdateResults_fail.
	 */
	String dl_msg;
	/**
	 * Tied to the looper of the constructing thread, where the result runnables run.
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
	 * Builds rows immediately, so a non-integer width or height throws NumberFormatException out
	 * of the constructor.
	 */
	public STGVAdapter_glb(Context context, Application ctx,
			List<DataSet_glb> messageList1) {
		this.mContext = context;
		this.mAppContext = ctx;
		getMoreItem_glb(messageList1);
	}

	/**
	 * Appends without clearing; a failed parse leaves the rows added so far in place.
	 */
	public void getMoreItem_glb(List<DataSet_glb> messageList1) {
		for (int i = 0; i < messageList1.size(); i++) {
			Log.v("url" + i, messageList1.get(i).geturl());
			Item_glb newItem_glb = new Item_glb();
			newItem_glb.id = messageList1.get(i).getid();
			newItem_glb.url = messageList1.get(i).geturl();
			newItem_glb.body = messageList1.get(i).getbody();
			newItem_glb.title = messageList1.get(i).gettitle();
			newItem_glb.width = Integer.parseInt(messageList1.get(i).getwidth());
			newItem_glb.height = Integer
					.parseInt(messageList1.get(i).getheight());
			mItem_glbs.add(newItem_glb);
		}
	}

	/**
	 * Empties the list before refilling it; the adapter does not notify the view itself.
	 */
	public void getNewItem_glb(List<DataSet_glb> messageList1) {
		mItem_glbs.clear();
		for (int i = 0; i < messageList1.size(); i++) {
			Log.v("url" + i, messageList1.get(i).geturl());
			Item_glb newItem_glb = new Item_glb();
			newItem_glb.url = messageList1.get(i).geturl();
			newItem_glb.id = messageList1.get(i).getid();
			newItem_glb.title = messageList1.get(i).gettitle();
			newItem_glb.body = messageList1.get(i).getbody();
			newItem_glb.width = Integer.parseInt(messageList1.get(i).getwidth());
			newItem_glb.height = Integer
					.parseInt(messageList1.get(i).getheight());
			mItem_glbs.add(newItem_glb);
		}
	}

	@Override
	public int getCount() {
		return mItem_glbs == null ? 0 : mItem_glbs.size();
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
		// Reads the row directly, so position must be below getCount().
		final Item_glb Item_glb = mItem_glbs.get(position);
		final String url = Item_glb.url;

		View view = convertView;

		// Views are inflated and cached only when there is no recycled row to reuse.
		if (view == null) {
			Holder holder = new Holder();
			view = View.inflate(mContext, R.layout.item_glb, null);
			holder.img_content = (ImageView) view
					.findViewById(R.id.item_glb_img);
			holder.tv_info = (TextView) view
					.findViewById(R.id.item_glb_text_title);
			holder.text_id = (TextView) view
					.findViewById(R.id.item_glb_text_id);
			holder.r1 = (RelativeLayout) view.findViewById(R.id.item_glb_r1);
			view.setTag(holder);
		}
		Holder holder = (Holder) view.getTag();
		// Listeners are set on every bind because recycled rows keep the old item's listeners;
		// this empty image listener is replaced below.
		holder.img_content.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});
		// An empty listener still makes tv_info clickable, so taps on the title do not reach r1.
		holder.tv_info.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});
		holder.tv_info.setText(Item_glb.title);
		// The border background is set on every bind, including rows that were just recycled.
		holder.tv_info.setBackgroundResource(R.drawable.text_view_border);
		holder.text_id.setText(Item_glb.id);

		// Taps on the image only log and open nothing; only r1 opens the detail page.
		holder.img_content.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.v("有点击", "1");
			}
		});
		holder.r1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The page receives its data only through these static fields, all set before
				// startActivity; url is set to the empty string and the body is passed instead.
				webActivity.url = "";
				webActivity.title2 = Item_glb.title;
				webActivity.title = "详情页面";
				webActivity.body = Item_glb.body;
				Intent it = new Intent(mContext, webActivity.class);
				mContext.startActivity(it);
			}
		});
		Picasso.with(mAppContext).load(url).into(holder.img_content);
		return view;
	}

	class Holder {
		ImageView img_content;
		RelativeLayout r1;
		TextView tv_info;
		TextView text_id;
	}

	// paramValue
	// Url:App/AppPost.aspx?action=BaoMingChouJiang&UserId={用户id}&LoginName={登录名
	// }&PassWord={登录密码}&JiangPinId={奖品id}
	public void handle_bm(final String cpid) {
		// Cancelable, so the user may close it while the request continues.
		pg = ProgressDialog.show(mContext, "", "正在提交...", true,true);
		Thread t3 = new Thread() {
			@Override
			public void run() {
				try {
					// Only the login name and password are URL-encoded as UTF-8.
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
					// Example: "{ab}" becomes "{ab" and then "ab"; a response of length 0 or 1
					// throws here or above.
					c = c.substring(1, c.length());

					String State;
					JSONObject json = new JSONObject(c);
					State = json.getString("State");

					// Only State "0" is a failure and shows the server's Message; all other values
					// count as success.
					if (State.equals("0")) {
						dl_msg = json.getString("Message");

						cwjHandler.post(mUpdateResults_fail);
					} else
						cwjHandler.post(mUpdateResults_success);
				} catch (Exception e) {
					// Request, trimming and JSON errors all end here with a fixed failure text.
					e.printStackTrace();
					dl_msg = "提交失败，请稍后重试！";
					cwjHandler.post(mUpdateResults_fail);
				}

			}
		};
		t3.start();
	}

}
