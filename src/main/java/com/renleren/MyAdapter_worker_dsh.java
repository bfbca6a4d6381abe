/*
 * Lists Message_worker_dsh records for review and lets the user approve or return each one through
 * a server call. getView reuses or inflates a row, fills a new ViewHolder for the position,
 * chooses between action buttons and a status block from the record's zt value, and sends the
 * avatar URL to ImageLoader_worker_dsh. Confirming either button calls handle_sh, which posts the
 * decision from a background thread and hands the result to cwjHandler; its runnables close the
 * progress dialog and show the outcome. On success, the dialog's button sends what=0 messages to
 * the handler_ui fields of dshlist_areaActivity and tab3_areaFragement.
 */
package com.renleren;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.cmcc.attendance.activity.detail_worker_dshActivity;
import com.cmcc.attendance.activity.dshlist_areaActivity;
import com.cmcc.attendance.activity.tab3_areaFragement;
import com.quatavo.R;
import com.quarara.tools.Chuli;
import com.kj.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyAdapter_worker_dsh extends BaseAdapter {

	private static final String TAG = "MyAdapter";
	private boolean mBusy = false;
	ArrayList<ViewHolder> holders = new ArrayList<ViewHolder>();
	Dialog pg;
	private int mCount;

	private Context mContext;
	private List<Message_worker_dsh> messageList;
	private ArrayList<String> nowimglist;
	private ImageLoader_worker_dsh mImageLoader_worker_dsh;

	public MyAdapter_worker_dsh(int count, Context context,
			List<Message_worker_dsh> messageList,ArrayList<String> nowimglist) {
		mCount = count;
		mContext = context;
		this.messageList = messageList;
		this.nowimglist=nowimglist;
		mImageLoader_worker_dsh = new ImageLoader_worker_dsh();
	}

	public void setFlagBusy(boolean busy) {
		mBusy = busy;
	}

	/**
	 * Replaces count, context and list and builds a new ImageLoader_worker_dsh; existing holders
	 * stay until getView replaces them.
	 */
	public void gx(int count, Context context,
			List<Message_worker_dsh> messageList, ArrayList<String> nowimglist) {
		mCount = count;
		mContext = context;
		this.nowimglist = nowimglist;
		this.messageList = messageList;

		mImageLoader_worker_dsh = new ImageLoader_worker_dsh();
	}

	public int getCount() {
		return mCount;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}


	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.d(TAG, "position=" + position + ",convertView=" + convertView);
		// A recycled convertView is reused, so every view reference and listener below is set
		// again on each call; this rebinds a recycled row's buttons to the new position rather
		// than the one it first showed.
		View view = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(
				R.layout.listitem_worker_dsh, null);

		// One holder is kept per position and replaced on each call; holders is grown so that it
		// has more than position entries.
		while (holders.size() <= position) {
			holders.add(null);
		}
		holders.set(position, new ViewHolder());

		holders.get(position).text_name = (TextView) view
				.findViewById(R.id.text_name);
		holders.get(position).text_zt = (TextView) view
				.findViewById(R.id.text_zt);
		holders.get(position).text_catename = (TextView) view
				.findViewById(R.id.text_catename);
		holders.get(position).mImageView = (CircleImageView) view
				.findViewById(R.id.img);
		holders.get(position).img_zt = (ImageView) view
				.findViewById(R.id.img_zt);
		holders.get(position).btn_tg=(Button) view.findViewById(R.id.btn_tg);
		holders.get(position).l_czk=(LinearLayout) view.findViewById(R.id.l_czk);
		holders.get(position).l_ztk=(LinearLayout) view.findViewById(R.id.l_ztk);
		holders.get(position).l1=(LinearLayout) view.findViewById(R.id.l1);
		// Only rows whose zt is "2" open the detail screen, and the record id is stored in
		// detail_worker_dshActivity.id before the activity starts.
		holders.get(position).l1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if(messageList.get(position).getzt().equals("2")){
					detail_worker_dshActivity.id=messageList.get(position).getid();
					Intent it=new Intent(mContext,detail_worker_dshActivity.class);
					mContext.startActivity(it);
				}
			}});
		
		// Approve asks for confirmation first; only the positive button calls handle_sh with cz
		// "1", while the negative one just dismisses the dialog.
		holders.get(position).btn_tg.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				//询问窗
						new AlertDialog.Builder(mContext).setTitle("提示")
								.setMessage("确定通过？") 
								.setNegativeButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {  
										dialog.dismiss();
									}
								})
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {  
										Log.v("当前合伙人ID", "k:"+messageList.get(position).getid());
										handle_sh(messageList.get(position).getid(),"1");
									}
								}).show(); 
			}});
		holders.get(position).btn_th=(Button) view.findViewById(R.id.btn_th);
		// Return follows the same confirm-then-call path as approve but passes cz "0".
		holders.get(position).btn_th.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				//询问窗
						new AlertDialog.Builder(mContext).setTitle("提示")
								.setMessage("确定退回？") 
								.setNegativeButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {  
										dialog.dismiss();
									}
								})
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {  
										Log.v("当前合伙人ID", "k:"+messageList.get(position).getid());
										handle_sh(messageList.get(position).getid(),"0");
									}
								}).show(); 
			}});
		
		
		view.setTag(holders.get(position));
		
		// zt "2" shows the action block l_czk and hides the status block l_ztk. Any other value
		// hides the actions and shows a status: "3" as passed with ic_pass, and every other value,
		// for example "4", as not passed with ic_fail.
		if(messageList.get(position)
				.getzt().equals("2")){
		
			holders.get(position).l_czk.setVisibility(View.VISIBLE);
			holders.get(position).l_ztk.setVisibility(View.GONE);
		}else{
			
			holders.get(position).l_czk.setVisibility(View.GONE);
			holders.get(position).l_ztk.setVisibility(View.VISIBLE);
			if(messageList.get(position)
					.getzt().equals("3")){
				holders.get(position).text_zt.setText("审核通过");
				holders.get(position).img_zt.setImageResource(R.drawable.ic_pass);
			}else{
				holders.get(position).text_zt.setText("审核不通过");
				holders.get(position).img_zt.setImageResource(R.drawable.ic_fail);
			}
		}
		
		
		holders.get(position).text_name.setText(messageList.get(position)
				.getname());
		holders.get(position).text_catename.setText(messageList.get(position)
				.getcatename());
		
		
		// The record's URL is treated as a path and prefixed with Chuli.yuming; the loading
		// drawable shows before it goes to the loader.
		String url = Chuli.yuming +messageList.get(position).getUrl();
		holders.get(position).mImageView.setImageResource(R.drawable.loading);
		mImageLoader_worker_dsh.loadImage(url, this, holders.get(position));
		return view;
	}

	
	
	

	class ViewHolder {
		TextView text_name;
		TextView text_zt;
		TextView text_catename;
		TextView text_id;

		CircleImageView mImageView;
		ImageView img_zt;
		Button btn_tg;
		Button btn_th;
		LinearLayout l_czk;
		LinearLayout l_ztk;
		LinearLayout l1;

	}

	/**
	 * Shows a progress dialog, then on a new thread sends {isConfirm: cz, reviewRemark, workderId:
	 * id} with BaseActivity.now_token to the reviewWorker path. A code other than "0" puts the
	 * reply's msg into dl_msg and posts the fail runnable. Code "0" also needs an ent field that
	 * parses as a JSON object; otherwise the catch posts the fail runnable with the generic text.
	 */
	public void handle_sh(final String id,final String cz) {

		// pg is a field that is replaced on each call, so the runnables dismiss the dialog from
		// the latest call.
		pg = Chuli.c_pg(mContext, "正在操作...");
		pg.show();

		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					String path = Chuli.yuming + "/app/marketer/reviewWorker";

					// 请求报
					JSONObject jBean = new JSONObject();
					jBean.accumulate("isConfirm", cz);
					jBean.accumulate("reviewRemark", "无原因");
					jBean.accumulate("workderId", id);
					String qingqiubao = jBean.toString();

					// 返回的
					String returnString = Chuli.postJSONByToken(BaseActivity.now_token,
							path, qingqiubao);

					Log.v("请求包：", qingqiubao);
					Log.v("审核返回：", "k:" + returnString);

					JSONObject return_json_json = new JSONObject(returnString);
					String returncode = return_json_json.getString("code");
					if (!returncode.equals("0")) {
						dl_msg = return_json_json.getString("msg");
						cwjHandler.post(mUpdateResults_fail);
					}else{
						String ent = return_json_json.getString("ent");
						JSONObject ent_json = new JSONObject(ent);

						cwjHandler.post(mUpdateResults_success);
					}

				} catch (Exception e) {
					// Exceptions, including a reply that is not JSON, are printed and reported
					// through the fail runnable.
					e.printStackTrace();
					dl_msg = "操作失败，请稍后重试";
					cwjHandler.post(mUpdateResults_fail);
				}
			}
		};
		thread.start();
	}
	
	
	
	/**
	 * Written by the worker thread before it posts the fail runnable, and read by that runnable on
	 * the handler's thread.
	 */
	String dl_msg;
	/**
	 * Created when the adapter is constructed, so it posts to that thread's looper; the adapter
	 * must be built on a thread with a Looper, such as the main thread, for the dialogs in the
	 * runnables to run there.
	 */
	final Handler cwjHandler = new Handler();
	/**
	 * Runs on cwjHandler's thread, closes pg and shows a notice; the two messages go out only when
	 * its button is pressed, not when the dialog appears.
	 */
	final Runnable mUpdateResults_success = new Runnable() {
	    public void run() {
	    	
	    	pg.dismiss();
			
			new AlertDialog.Builder(mContext).setTitle("提示")
			.setMessage("审核成功！请立即设置该师傅佣金，否则影响派单喔！")  
			.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {  
					sendDshMsg(0);
					sendTab2Msg(0);
				}
			}).show();
	    }
	};
	
	/**
	 * Shows dl_msg, which holds either the server's msg or the generic failure text set in the
	 * catch.
	 */
	final Runnable mUpdateResults_fail = new Runnable() {
	    public void run() {
	    	pg.dismiss();
			new AlertDialog.Builder(mContext).setTitle("提示")
			.setMessage(dl_msg)  
			.setNegativeButton("确定",null).show();
	    }
	};
	/**
	 * flag becomes msg.what, and the message is sent only when dshlist_areaActivity.handler_ui is
	 * set.
	 */
	private void sendDshMsg(int flag) {
		Message msg = new Message();
		msg.what = flag;
		if (dshlist_areaActivity.handler_ui != null) dshlist_areaActivity.handler_ui.sendMessage(msg);
	}
	
	private void sendTab2Msg(int flag) {
		Message msg = new Message();
		msg.what = flag;
		tab3_areaFragement.handler_ui.sendMessage(msg);
	}
}
