/*
 * Builds order rows from Message_dd records and shows each order's title, time, address, paid
 * amount, payment mode and status, choosing which buttons appear from the record's user type and
 * status. Row buttons start a phone call after a confirmation, open detail_zpsfActivity for
 * assignment, show a bottom tail-payment dialog, or post the order id to one of three server
 * endpoints on a background thread. Those requests share the pg dialog and dl_msg fields and
 * report back through cwjHandler on the adapter's thread. On success they send message 0 to
 * tab2_workerFragement.handler_ui. getCount reports the count passed in, so messageList must hold
 * at least that many entries.
 */
package com.renleren;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.attendance.activity.BaseActivity;
import com.cmcc.attendance.activity.detail_zpsfActivity;
import com.cmcc.attendance.activity.tab2_workerFragement;
import com.quatavo.R;
import com.quarara.tools.Chuli;
import com.kj.CircleImageView;
import com.kj.dialog_szwk;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyAdapter_dd extends BaseAdapter {
	
	/**
	 * Failure text for the error dialog: the worker thread writes it before posting
	 * mUpdateResults_qrjd_fail, and that runnable reads it when it runs.
	 */
	String dl_msg;
	/**
	 * Progress dialog of the latest request; each handle_ method replaces it, and the result
	 * runnables dismiss whatever is stored here when they run.
	 */
	Dialog pg;
	private static final String TAG = "MyAdapter";

	/**
	 * Row count reported to the list, set apart from messageList.size(); getView(position) reads
	 * messageList.get(position) for every position below it.
	 */
	private int mCount;
	private Context mContext;
	private boolean mBusy = false;
	private List<Message_dd> messageList;
	/**
	 * Base height for the tail-payment dialog, which gets half of this value.
	 */
	int pmheight;

	/**
	 * Holders indexed by row position; getView grows this list as needed.
	 */
	ArrayList<ViewHolder> holders = new ArrayList<ViewHolder>();
	private ArrayList<String> nowimglist;
	private ImageLoader_dd mImageLoader_dd;
	
	public MyAdapter_dd(int count, Context context,
			List<Message_dd> messageList, ArrayList<String> nowimglist,int pmheight) {
		mCount = count;
		mContext = context;
		this.messageList = messageList;
		this.nowimglist = nowimglist;
		this.pmheight=pmheight;
		mImageLoader_dd = new ImageLoader_dd();
	}

	public void setFlagBusy(boolean busy) {
		this.mBusy = busy;
	}

	/**
	 * Swaps count, context and data and creates a new image loader; no refresh is triggered here,
	 * so rows change only on the next getView calls.
	 */
	public void gx(int count, Context context,
			List<Message_dd> messageList, ArrayList<String> nowimglist) {
		mCount = count;
		mContext = context;
		this.nowimglist = nowimglist;
		this.messageList = messageList;
		mImageLoader_dd = new ImageLoader_dd();
	}

	@Override
	public int getCount() {
		return mCount;
	}

	/**
	 * Returns the position boxed as an Integer, not the Message_dd at that position.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	


	
	 /**
	  * Static so other classes can reach the most recently shown tail-payment dialog; each
	  * showdialog_szwk call replaces it.
	  */
	 public static dialog_szwk dialog_szwk;
	 
	 
		//显示设置尾款dialog
		private void showdialog_szwk(Context con, String ddid) {
			dialog_szwk = new dialog_szwk(con, ddid,R.style.AnimBottom);
			Window win = dialog_szwk.getWindow();			
			WindowManager.LayoutParams params = dialog_szwk.getWindow().getAttributes();   
			params.width =WindowManager.LayoutParams.MATCH_PARENT;
			Log.v("高度1","gao:"+pmheight);
			Log.v("高度2","gao:"+(int) ((pmheight)*0.7) );
			// Example: pmheight 1920 gives (int)(1920 * 0.5) = 960; width fills the screen and
			// gravity pins the dialog to the bottom.
			params.height =(int) ((pmheight)*0.5);
			win.setAttributes(params);
			win.setGravity(Gravity.BOTTOM);
			win.setWindowAnimations(R.style.AnimBottom);
			// A tap outside the dialog cancels it.
			dialog_szwk.setCanceledOnTouchOutside(true);
			dialog_szwk.show();
		}

	/**
	 * Inflates a fresh row on every call and ignores convertView. Each call grows the holder list
	 * up to position if needed and puts a new holder at index position.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.d(TAG, "position=" + position + ",convertView=" + convertView);
		View view;

		view = LayoutInflater.from(mContext).inflate(R.layout.listitem_dd, null);
		// Pads the list so set(position) cannot go out of range; with an empty list and position
		// 3, four holders are added and index 3 is then replaced.
		while (holders.size() <= position) {
			holders.add(new ViewHolder());
		}
		holders.set(position, new ViewHolder());
		holders.get(position).text_title = (TextView) view.findViewById(R.id.text_title);
		holders.get(position).text_ms = (TextView) view.findViewById(R.id.text_ms);
		holders.get(position).text_zt = (TextView) view.findViewById(R.id.text_zt);
		holders.get(position).text_time = (TextView) view.findViewById(R.id.text_time);
		holders.get(position).text_address = (TextView) view.findViewById(R.id.text_address);
		holders.get(position).text_yzf = (TextView) view.findViewById(R.id.text_yzf);
		holders.get(position).mImageView = (CircleImageView) view.findViewById(R.id.img);
		
		holders.get(position).btn_call = (ImageView) view.findViewById(R.id.btn_call);
		// Listeners capture the final position and read messageList when clicked, so after gx
		// swaps the list a click uses the new list's entry at that index.
		holders.get(position).btn_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				new AlertDialog.Builder(mContext).setTitle("提示").setMessage("是否拨打电话："+messageList.get(position).getphone()+"?")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
						// ACTION_CALL dials without the dialer screen, which on Android needs the
						// CALL_PHONE permission.
						Intent intent = new Intent(Intent.ACTION_CALL);
						Uri data = Uri.parse("tel:" + messageList.get(position).getphone());
						intent.setData(data);
						mContext.startActivity(intent);
						}
					}).setNegativeButton("否", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
							}
						}).show();
			}
		});

		
		
		
		
		
		holders.get(position).text_qrjd = (TextView) view.findViewById(R.id.text_qrjd);
		// Accept button for a worker's assigned order; it belongs to the l_djd group shown for
		// status "3".
		holders.get(position).text_qrjd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				handle_qrjd(messageList.get(position).getid());
			}
		});
		holders.get(position).text_jjjd = (TextView) view.findViewById(R.id.text_jjjd);
		// Reject button in the same l_djd group.
		holders.get(position).text_jjjd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				handle_jjjd(messageList.get(position).getid());
			}
		});
		holders.get(position).text_szwk = (TextView) view.findViewById(R.id.text_szwk);
		// Opens the tail-payment dialog for this order; shown for a worker on a deposit order in
		// status "5".
		holders.get(position).text_szwk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showdialog_szwk(mContext,messageList.get(position).getid());
			}
		});
		
		
		holders.get(position).text_qrwc = (TextView) view.findViewById(R.id.text_qrwc);
		// Confirm-done button; shown for a worker on status "5" with full payment, or once a tail
		// payment is set.
		holders.get(position).text_qrwc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				handle_qrwc(messageList.get(position).getid());
			}
		});

		holders.get(position).text_ljzp = (TextView) view.findViewById(R.id.text_ljzp);
		holders.get(position).text_ljzp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The static orderid must be set before startActivity, since the new activity is
				// given no extras and gets the order id only from that field.
				detail_zpsfActivity.orderid = messageList.get(position).getid();
				Intent it = new Intent(mContext, detail_zpsfActivity.class);
				mContext.startActivity(it);
			}
		});


		holders.get(position).l_area = (LinearLayout) view.findViewById(R.id.l_area);
		holders.get(position).l_worker = (LinearLayout) view.findViewById(R.id.l_worker);
		holders.get(position).l_djd = (LinearLayout) view.findViewById(R.id.l_djd);
		
		//不同用户角色的底部按钮
		Log.v("当前用户角色", messageList.get(position).getusertype());
			// A user type other than "area" or "worker" leaves both button groups as the layout
			// defines them; a null user type throws here.
			if (messageList.get(position).getusertype().equals("area")) {
				holders.get(position).l_area.setVisibility(View.VISIBLE);
				holders.get(position).l_worker.setVisibility(View.GONE);
			}

			//工人底部按钮
			if (messageList.get(position).getusertype().equals("worker")) 
			{
				holders.get(position).l_area.setVisibility(View.GONE);
				holders.get(position).l_worker.setVisibility(View.VISIBLE);
			}
		
		
		


		view.setTag(holders.get(position));
		holders.get(position).text_title.setText(messageList.get(position).getTitle());
		holders.get(position).text_time.setText(messageList.get(position).gettime());
		holders.get(position).text_address.setText(messageList.get(position).getaddress());
		holders.get(position).text_yzf.setText(messageList.get(position).getyzfprice());

		//付款方式:1.全款 2.定金

		if(messageList.get(position).getms().equals("1"))
		{holders.get(position).text_ms.setText("全款");}
		if(messageList.get(position).getms().equals("2"))
		{holders.get(position).text_ms.setText("定金");}

		
		//订单状态:1.已提交待付款，2.已付款待指派，3.已指派待接单，4.等待重新指派，5.已接单待完成，6.已完成待验收，7.已验收待评价，8.已评价，9.已取消
		if(messageList.get(position).getzt().equals("1"))
		{holders.get(position).text_zt.setText("已提交待付款");
			holders.get(position).text_ljzp.setVisibility(View.GONE);
		}
		if(messageList.get(position).getzt().equals("2"))
		{holders.get(position).text_zt.setText("已付款待指派");
			holders.get(position).text_ljzp.setVisibility(View.VISIBLE);
		}


		if(messageList.get(position).getzt().equals("3"))
		{holders.get(position).text_zt.setText("已指派待接单");

			holders.get(position).text_ljzp.setVisibility(View.GONE);
			//工人待接单
			if (messageList.get(position).getusertype().equals("worker")) 
			{
				holders.get(position).l_worker.setVisibility(View.VISIBLE);
				holders.get(position).text_qrwc.setVisibility(View.GONE);
				holders.get(position).text_szwk.setVisibility(View.GONE);
				holders.get(position).l_djd.setVisibility(View.VISIBLE);
			}
			


		}
		if(messageList.get(position).getzt().equals("4"))
		{holders.get(position).text_zt.setText("等待重新指派");
			//显示指派按钮
			holders.get(position).text_ljzp.setVisibility(View.VISIBLE);
		}
		if(messageList.get(position).getzt().equals("5"))
		{holders.get(position).text_zt.setText("已接单待完成");


			holders.get(position).text_ljzp.setVisibility(View.GONE);

			//工人待完成
			if (messageList.get(position).getusertype().equals("worker")) 
			{
				holders.get(position).l_worker.setVisibility(View.VISIBLE);
				// Full payment goes straight to confirm-done; a deposit ("2") first needs the tail
				// payment set.
				if(messageList.get(position).getms().equals("1")){
					holders.get(position).text_qrwc.setVisibility(View.VISIBLE);
					holders.get(position).text_szwk.setVisibility(View.GONE);
					holders.get(position).l_djd.setVisibility(View.GONE);
				}
				if(messageList.get(position).getms().equals("2"))
				{
					holders.get(position).text_qrwc.setVisibility(View.GONE);
					holders.get(position).text_szwk.setVisibility(View.VISIBLE);
					holders.get(position).l_djd.setVisibility(View.GONE);
				}


			}

		}
		if(messageList.get(position).getzt().equals("6"))
		{holders.get(position).text_zt.setText("已完成待验收");

			holders.get(position).text_ljzp.setVisibility(View.GONE);
		}



		if(messageList.get(position).getzt().equals("7"))
		{holders.get(position).text_zt.setText("已验收待评价");
			holders.get(position).text_ljzp.setVisibility(View.GONE);
		}
		if(messageList.get(position).getzt().equals("8"))
		{holders.get(position).text_zt.setText("已评价");
			holders.get(position).text_ljzp.setVisibility(View.GONE);
		}
		if(messageList.get(position).getzt().equals("9"))
		{holders.get(position).text_zt.setText("已取消");
			holders.get(position).text_ljzp.setVisibility(View.GONE);
		}
		
		
		
		//已接单待完成且已设置尾款
		try {

			// Overrides the status "5" deposit row once the tail is set: e.g. getendprice() "200"
			// makes the label 已设置尾款200元 and swaps the set-tail button for confirm-done. Any
			// exception, such as a null flag, is printed and the row keeps its earlier state.
			if(messageList.get(position).getisszwk().equals("1") && messageList.get(position).getzt().equals("5")
					&& messageList.get(position).getms().equals("2"))
			{
				holders.get(position).text_zt.setText("已设置尾款"+messageList.get(position).getendprice()+"元");
				holders.get(position).text_ljzp.setVisibility(View.GONE);
				holders.get(position).text_szwk.setVisibility(View.GONE);
				holders.get(position).text_qrwc.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		

		
			// The placeholder is set first, then the loader gets the URL, this adapter and the
			// row's holder.
			String url = Chuli.yuming + messageList.get(position).getUrl();
				holders.get(position).mImageView.setImageResource(R.drawable.loading);
				mImageLoader_dd.loadImage(url, MyAdapter_dd.this, holders.get(position));

		return view;
	}
	/**
	 * Sends a bare what-code to the fragment's static handler; an exception, such as a null
	 * handler, is printed and ignored.
	 */
	private void sendMsg(int flag) {
		Message msg = new Message();
		msg.what = flag;
		try {
			tab2_workerFragement.handler_ui.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Created at field init, so it posts to the looper of the thread that builds the adapter.
	 */
	final Handler cwjHandler = new Handler();
	
 //确认接单结果更新界面
	final Runnable mUpdateResults_qrjd_success = new Runnable() {
		public void run() {
			pg.dismiss();
			sendMsg(0);
		}
	};
	/**
	 * Shared failure path: dismiss pg and show dl_msg in an alert.
	 */
	final Runnable mUpdateResults_qrjd_fail = new Runnable() {
		public void run() {
			pg.dismiss();
			new AlertDialog.Builder(mContext).setTitle("提示")
			.setMessage(dl_msg)
			.setNegativeButton("确定", null).show();

		}
	};
	
	/**
	 * Sends {"orderId": id} with BaseActivity.now_token on a new thread; pg.show() runs on the
	 * calling thread, so this belongs on the UI thread.
	 */
	public void handle_qrjd(final String id) {
		pg = Chuli.c_pg(mContext, "正在确认接单...");
		// 显示加载动画dialog
		pg.show();
		Thread t3 = new Thread() {
			public void run() {
				try {

					String urlPath = Chuli.yuming+ "/app/order/orderAppointConfirm";
					JSONObject q = new JSONObject();
					q.accumulate("orderId", id);
					String qingqiubao = q.toString();
					String a = Chuli.postJSONByToken( BaseActivity.now_token,urlPath,qingqiubao);
					Log.v("确认接单返回：", "k:" + a);
					JSONObject p = new JSONObject(a);
					// Only code "0" counts as success. An exception from the request or the
					// parsing posts the failure dialog.
					if (!p.getString("code").equals("0")) {
						dl_msg=p.getString("msg");
						cwjHandler.post(mUpdateResults_qrjd_fail);
					} else {
						cwjHandler.post(mUpdateResults_qrjd_success);
					}
				} catch (Exception e) {

					e.printStackTrace();
					dl_msg = "请求失败，请稍后重试";
					cwjHandler.post(mUpdateResults_qrjd_fail);
				}
			}
		};
		t3.start();
	}


	 //拒绝接单
	public void handle_jjjd(final String id) {
		// Same flow against orderAppointReject; it reuses the accept runnables, so a successful
		// reject also sends message 0.
		pg = Chuli.c_pg(mContext, "正在拒绝接单...");
		// 显示加载动画dialog
		pg.show();
		Thread t3 = new Thread() {
			public void run() {
				try {

					String urlPath = Chuli.yuming+ "/app/order/orderAppointReject";
					JSONObject q = new JSONObject();
					q.accumulate("orderId", id);
					String qingqiubao = q.toString();
					String a = Chuli.postJSONByToken( BaseActivity.now_token,urlPath,qingqiubao);
					Log.v("确认接单返回：", "k:" + a);
					JSONObject p = new JSONObject(a);
					if (!p.getString("code").equals("0")) {
						dl_msg=p.getString("msg");
						cwjHandler.post(mUpdateResults_qrjd_fail);
					} else {
						cwjHandler.post(mUpdateResults_qrjd_success);
					}
				} catch (Exception e) {

					e.printStackTrace();
					dl_msg = "请求失败，请稍后重试";
					cwjHandler.post(mUpdateResults_qrjd_fail);
				}
			}
		};
		t3.start();
	}


	 //确认完成
	public void handle_qrwc(final String id) {
		// Same flow against orderDone, with identical success and failure handling.
		pg = Chuli.c_pg(mContext, "正在确认完成...");
		// 显示加载动画dialog
		pg.show();
		Thread t3 = new Thread() {
			public void run() {
				try {

					String urlPath = Chuli.yuming + "/app/order/orderDone";
					JSONObject q = new JSONObject();
					q.accumulate("orderId", id);
					String qingqiubao = q.toString();
					String a = Chuli.postJSONByToken(BaseActivity.now_token, urlPath,
							qingqiubao);
					Log.v("确认完成返回：", "k:" + a);
					JSONObject p = new JSONObject(a);
					if (!p.getString("code").equals("0")) {

						dl_msg=p.getString("msg");
						cwjHandler.post(mUpdateResults_qrjd_fail);
					} else {
						cwjHandler.post(mUpdateResults_qrjd_success);

					}
				} catch (Exception e) {

					e.printStackTrace();
					dl_msg = "请求失败，请稍后重试";
					cwjHandler.post(mUpdateResults_qrjd_fail);
				}
			}
		};
		t3.start();
	}

	
	/**
	 * One per row, filled by getView and attached to the row as its tag.
	 */
	class ViewHolder {
		TextView text_title,text_time,text_yzf,text_ms,text_jjjd,text_zt,text_qrjd,text_address,text_szwk,text_qrwc;
		TextView text_ljzp;
		LinearLayout r1,l_area,l_worker,l_djd;
		CircleImageView mImageView;
		ImageView btn_call;
	}
}
