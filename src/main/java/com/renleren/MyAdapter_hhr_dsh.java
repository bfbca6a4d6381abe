/*
 * Shows entries awaiting review (Message_hhr_dsh) in listitem_hhr_dsh rows and lets the user
 * approve or return them. Each row's status string from getzt decides the layout. Status "2" shows
 * the action panel with two buttons and opens a detail screen on tap; "3" shows a pass state; any
 * other value shows a fail state. A confirmed button press calls handle_sh, which posts the
 * decision as JSON on a worker thread. Through cwjHandler it then either dismisses the progress
 * dialog and notifies dshlist_ceoActivity and tab2_ceoFragement, or shows an error message; dl_msg
 * and pg are shared between the worker and the two runnables.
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
import com.cmcc.attendance.activity.detail_hhr_dshActivity;
import com.cmcc.attendance.activity.dshlist_ceoActivity;
import com.cmcc.attendance.activity.tab2_ceoFragement;
import com.quatavo.R;
import com.quarara.tools.Chuli;
import com.kj.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyAdapter_hhr_dsh extends BaseAdapter {
	private static final String TAG = "MyAdapter";
	private Context mContext;
	private boolean mBusy = false;
	private int mCount;
	ArrayList<ViewHolder> holders = new ArrayList<ViewHolder>();
	private List<Message_hhr_dsh> messageList; 
	/**
	 * Error text, set by the worker thread before it posts mUpdateResults_fail, which shows it.
	 */
	String dl_msg;
	/**
	 * Progress dialog from the latest handle_sh call; both result runnables dismiss it.
	 */
	Dialog pg;
	/**
	 * Built with the no-argument constructor, so posted runnables run on the thread that created
	 * the adapter. The worker uses it to get back to that thread for dialog work.
	 */
	final Handler cwjHandler = new Handler();
	private ImageLoader_hhr_dsh mImageLoader_hhr_dsh;

	private ArrayList<String> nowimglist;
	
	
	public MyAdapter_hhr_dsh(int count, Context context,List<Message_hhr_dsh> messageList,ArrayList<String> nowimglist)  {
		mCount = count;
		mContext = context;
		this.messageList=messageList;
		this.nowimglist=nowimglist;
		mImageLoader_hhr_dsh = new ImageLoader_hhr_dsh();
		
	}

	public void setFlagBusy(boolean busy) {
		this.mBusy = busy;
	}

	/**
	 * Replaces the count, context and lists and makes a new image loader.
	 */
	public void gx(int count, Context context,List<Message_hhr_dsh> messageList,ArrayList<String> nowimglist) {
		mCount = count;
		mContext = context;
		this.nowimglist=nowimglist;
		this.messageList=messageList;
		mImageLoader_hhr_dsh = new ImageLoader_hhr_dsh();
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
		View view;
		view = LayoutInflater.from(mContext).inflate(R.layout.listitem_hhr_dsh,null);
		// Unlike the other adapters, this pads with empty holders and then overwrites their
		// fields, so the holder object for a position is reused across calls.
		while (holders.size() <= position) {
			holders.add(new ViewHolder());
		}
		holders.get(position).text_name=(TextView) view.findViewById(R.id.text_name);
		holders.get(position).text_zt=(TextView) view.findViewById(R.id.text_zt);
		holders.get(position).text_area=(TextView) view.findViewById(R.id.text_area);
		holders.get(position).mImageView=(CircleImageView)view.findViewById(R.id.img);
		holders.get(position).img_zt=(ImageView)view.findViewById(R.id.img_zt);
		
		holders.get(position).btn_tg=(Button) view.findViewById(R.id.btn_tg);
		
		holders.get(position).l_czk = (LinearLayout) view.findViewById(R.id.l_czk);
		holders.get(position).l_ztk=(LinearLayout) view.findViewById(R.id.l_ztk);
		
		holders.get(position).itemLayout = (LinearLayout) view.findViewById(R.id.l1);
		holders.get(position).itemLayout.setOnClickListener(new View.OnClickListener(){
			 public void onClick(View v) {
				 // Only status "2" entries open the detail screen. The id is passed through the
				 // static detail_hhr_dshActivity.id before the activity starts.
				 if(messageList.get(position).getzt().equals("2")){
				 detail_hhr_dshActivity.id=messageList.get(position).getid();
				 Intent it = new Intent(mContext, detail_hhr_dshActivity.class);
				 mContext.startActivity(it);	
				}
	           
			 }
		});
		holders.get(position).btn_tg.setOnClickListener(new View.OnClickListener(){
			 public void onClick(View v) {
				 // Nothing is sent until the positive button is pressed. "1" marks approval, and
				 // the return button below sends "0".
				 new AlertDialog.Builder(mContext).setTitle("提示").setMessage("确定通过？") 					
			       .setNegativeButton("取消", new DialogInterface.OnClickListener() { 						
		              public void onClick(DialogInterface dialog, int which) { 
		              dialog.dismiss(); 
		              } 
		           })
		           .setPositiveButton("确定",new DialogInterface.OnClickListener() { 						
		          	 public void onClick(DialogInterface dialog, int which) {
		          		 Log.v("当前合伙人ID", "k:"+messageList.get(position).getid());
		          		 handle_sh(messageList.get(position).getid(),"1");
			              
			          } 
			       })
			     .show();					 
			 }
		});
		holders.get(position).btn_th=(Button) view.findViewById(R.id.btn_th);
		holders.get(position).btn_th.setOnClickListener(new View.OnClickListener(){
			 public void onClick(View v) {
				 new AlertDialog.Builder(mContext).setTitle("提示").setMessage("确定退回？") 					
			       .setNegativeButton("取消", new DialogInterface.OnClickListener() { 						
		              public void onClick(DialogInterface dialog, int which) { 
		              dialog.dismiss(); 
		              } 
		           })
		           .setPositiveButton("确定",new DialogInterface.OnClickListener() { 						
		          	 public void onClick(DialogInterface dialog, int which) {
		          		Log.v("当前合伙人ID", "k:"+messageList.get(position).getid());
		              handle_sh(messageList.get(position).getid(),"0");
			          } 
			       })
			     .show();					 
			 }
		});

		view.setTag(holders.get(position));
		// Status "2" shows the action panel l_czk and hides the status panel l_ztk. Any other
		// value does the opposite and picks the pass or fail text and icon.
		if(messageList.get(position).getzt().equals("2")){
			holders.get(position).l_czk.setVisibility(View.VISIBLE);
			holders.get(position).l_ztk.setVisibility(View.GONE);
		}else{
			holders.get(position).l_czk.setVisibility(View.GONE);
			holders.get(position).l_ztk.setVisibility(View.VISIBLE);
			if(messageList.get(position).getzt().equals("3")){
				holders.get(position).text_zt.setText("审核通过");
				holders.get(position).img_zt.setImageResource(R.drawable.ic_pass);
			}
			else {
				holders.get(position).text_zt.setText("审核不通过");
				holders.get(position).img_zt.setImageResource(R.drawable.ic_fail);
			}
			
		}
		holders.get(position).text_name.setText(messageList.get(position).getname());
		holders.get(position).text_area.setText(messageList.get(position).getarea()+"合伙人");
		// The image path from the entry is appended to the base in Chuli.yuming.
		String url= Chuli.yuming+ messageList.get(position).getUrl();
		
		holders.get(position).mImageView.setImageResource(R.drawable.loading);
		mImageLoader_hhr_dsh.loadImage(url,MyAdapter_hhr_dsh.this, holders.get(position));
		
		
		return view;
	}
	/**
	 * Shows the dialog on the calling thread, so it must be called from a thread that can show
	 * dialogs; the network work runs on t3. cz is the decision sent as isConfirm, for example "1"
	 * from the approve button.
	 */
	public void handle_sh(final String id,final String cz){
		 pg = Chuli.c_pg(mContext, "正在操作...");
		 pg.show();
		 Thread t3 = new Thread() { 
           @Override 
           public void run() {  
           	try {
           		String urlPath="";
           		// The endpoint and id field depend on now_usertype. "4" posts marketerId to the
           		// ceo review path, and "3" posts workerId to the marketer review path. For any
           		// other type, urlPath stays empty and no id field is added.
           		if(BaseActivity.now_usertype.equals("4")){
           			urlPath=Chuli.yuming+"/app/ceo/reviewMarketer";
           		}
           		if(BaseActivity.now_usertype.equals("3")){
           			urlPath=Chuli.yuming+"/app/marketer/reviewWorker";
           		}
               	
             	JSONObject requestJson=new JSONObject(); 
             	requestJson.accumulate("isConfirm", cz); 
             	// reviewRemark is always this fixed text.
             	requestJson.accumulate("reviewRemark", "无原因");   
            	if(BaseActivity.now_usertype.equals("4")){
            		requestJson.accumulate("marketerId", id);
         		}
            	if(BaseActivity.now_usertype.equals("3")){
            		requestJson.accumulate("workerId", id);
         		}
            	
            	String qingqiubao = requestJson.toString(); 
            	
                 
               String response = Chuli.postJSONByToken(BaseActivity.now_token, urlPath,qingqiubao); 
               Log.v("当前链接：", urlPath);
               Log.v("当前请求包：",  qingqiubao);
               Log.v("当前审核返回：",  "k:"+response);
               JSONObject responseJson = new JSONObject(response);
               // Only code "0" counts as success. ent is parsed as JSON, so a missing or
               // non-object ent throws and is reported through the catch as a failure.
               if(responseJson.getString("code").equals("0")){
 						String data =responseJson.getString("ent");
 						JSONObject jsonObj = new JSONObject(data);
 						cwjHandler.post(mUpdateResults_success);
               }else{
               	// The server's msg becomes the text of the error dialog.
               	dl_msg=responseJson.getString("msg");
               	cwjHandler.post(mUpdateResults_fail);
               }			
           	}catch (Exception e) {  
                   e.printStackTrace();  
                   dl_msg="操作失败";
                   cwjHandler.post(mUpdateResults_fail);
           	}
           } 
       };
       t3.start();
	}
	/**
	 * Runs on cwjHandler's thread. It dismisses the dialog and sends message 0 to both screens.
	 */
	final Runnable mUpdateResults_success = new Runnable() { 
	    public void run() { 
		 		pg.dismiss();
		 		sendDshMsg(0);
                sendTab2Msg(0);
	     }
	 };
	 /**
	  * Shows dl_msg, which the worker always sets before posting this runnable.
	  */
	 final Runnable mUpdateResults_fail = new Runnable() { 
         public void run() { 
		 		pg.dismiss();
		 		new android.app.AlertDialog.Builder(mContext) 
			    .setTitle("提示") 
			    .setMessage(dl_msg)  
			    .setNegativeButton("确定",null)
			    .show();
			    
         }
	 };
	
	/**
	 * Skips sending when dshlist_ceoActivity.handler_ui is null.
	 */
	private void sendDshMsg(int flag) {
        Message msg = new Message();
        msg.what = flag;    
        if (dshlist_ceoActivity.handler_ui != null) dshlist_ceoActivity.handler_ui.sendMessage(msg);
       
    }
    private void sendTab2Msg(int flag) {
        Message msg = new Message();
        msg.what = flag;       
        tab2_ceoFragement.handler_ui.sendMessage(msg);
       
    }

	
	/**
	 * Views of one row. l_czk is the action panel holding btn_tg and btn_th, and l_ztk is the
	 * status panel with text_zt and img_zt.
	 */
	class ViewHolder {
		TextView text_name;
		TextView text_zt;
		TextView text_area;	
		CircleImageView mImageView;
		ImageView img_zt;
		TextView text_id;

		LinearLayout l_czk,l_ztk;
		LinearLayout itemLayout;
		
		Button btn_tg,btn_th;
		
	}
	
	

}
