/*
 * Shows the marketer above the logged-in worker: name, nickname, service area and head image, with
 * a button to call their mobile. onCreate binds views and starts handle_getdetail, which shows a
 * progress dialog, requests the data with the stored token on a background thread and posts either
 * mUpdateResults_success or mUpdateResults_fail to the main thread. Both runnables check the
 * destroyed flag set in onDestroy before touching the dialog or views. The head image is loaded
 * through AsnycImageLoader in loadImageHead.
 */
package com.cmcc.attendance.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatavo.R;
import com.quarara.tools.Chuli;
import com.loader.AsnycImageLoader;

import org.json.JSONObject;

public class detail_areabyworkerActivity extends Activity {
	public static  String id;
	String name,type,mobile,fwdq,pic_head;
	TextView text_name,text_type,text_fwdq;
	ImageView btn_return;
	Button btn_phone;
	Dialog pg;
	LinearLayout l_dzd;
	/**
	 * Static but reassigned with a new loader on every onCreate.
	 */
	private static AsnycImageLoader loader=null;
	com.kj.CircleImageView imghead;
	 final Handler cwjHandler = new Handler();
	 String dl_msg;
	 String marketer_id="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_areabyworker);
		loader=new AsnycImageLoader();
		
		imghead=(com.kj.CircleImageView)findViewById(R.id.imghead);
		text_name=(TextView)findViewById(R.id.text_name);
		text_type=(TextView)findViewById(R.id.text_type);
		text_fwdq=(TextView)findViewById(R.id.text_fwdq);
		
		
		//拨打电话
		btn_phone=(Button)findViewById(R.id.btn_phone);
		btn_phone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// mobile is null until a successful fetch and is reset to null on a failed one, so
				// the call prompt appears only with a known number.
				if(mobile==null){
					return;
				}
				new AlertDialog.Builder(detail_areabyworkerActivity.this).setTitle("提示").setMessage("是否拨打电话："+mobile+"?")
				.setPositiveButton("是",new DialogInterface.OnClickListener() {					
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
						// ACTION_CALL with a tel: URI places the call directly rather than opening
						// the dialer.
						Intent intent=new Intent("android.intent.action.CALL");
						Uri data=Uri.parse("tel:"+mobile);
						intent.setData(data);
						startActivity(intent);
					}
				})
				.setNegativeButton("否",new DialogInterface.OnClickListener() {					
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
					}
				})
				.show();
			}
		});
		
		btn_return=(ImageView)findViewById(R.id.btn_return);
		btn_return.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		handle_getdetail(id);
	}

	/**
	 * Set in onDestroy so runnables posted after the activity is gone return without using the
	 * dismissed dialog or dead views.
	 */
	boolean destroyed=false;

	@Override
	protected void onDestroy() {
		destroyed=true;
		if(pg!=null && pg.isShowing()){
			pg.dismiss();
		}
		super.onDestroy();
	}
	
	public void handle_getdetail(String id){
		// Shown before the thread starts; each result runnable dismisses it.
		pg=Chuli.c_pg(detail_areabyworkerActivity.this, "正在获取...");
		pg.show();
		Thread t3=new Thread(){
			public void run(){
				try {
						String urlPath=Chuli.yuming+"/app/worker/getParentMarketer";
					// Authenticated with the token held in BaseActivity.now_token.
					String a=Chuli.getHtmlByToken(BaseActivity.now_token, urlPath);
					Log.v("提现详情返回：", "k:"+a);
					JSONObject p=new JSONObject(a);
					String code=p.getString("code");
					// Only code "0" counts as success; any other value shows the server's msg.
					if(!code.equals("0")){
						//当返回code不为0时为失败
						dl_msg=p.getString("msg");
						cwjHandler.post(mUpdateResults_fail);
					}else {
	
						String data=p.getString("ent");
						JSONObject p2=new JSONObject(data);
						 
						marketer_id=p2.getString("id");
						name=p2.getString("fullname");
						type=p2.getString("nickname");
						mobile=p2.getString("mobile");
						// Province and city are joined with no separator.
						fwdq=p2.getString("province")+p2.getString("city");
						// headImgUrl is a path relative to Chuli.yuming.
						pic_head=Chuli.yuming+p2.getString("headImgUrl")	;		
						cwjHandler.post(mUpdateResults_success);	
					}
				}
					catch (Exception e) {
					e.printStackTrace();
					// Any failure, including a JSON error after some fields were set, clears
					// mobile and shows a generic message.
					mobile=null;
					dl_msg="获取失败";
					cwjHandler.post(mUpdateResults_fail);
				}		
			}
		};
		t3.start();
		
	}
final Runnable mUpdateResults_success = new Runnable() {
		public void run() {	
			// The thread may finish after onDestroy, so the guard comes before pg.dismiss().
			if(destroyed){
				return;
			}
			pg.dismiss();
			text_name.setText(name);
			text_type.setText(type);
			text_fwdq.setText(fwdq);
			
			loadImageHead(pic_head);
		}
	};
	final Runnable mUpdateResults_fail = new Runnable() {
		public void run() {	
			if(destroyed){
				return;
			}
			pg.dismiss();
			new AlertDialog.Builder(detail_areabyworkerActivity.this).setTitle("提示").setMessage(dl_msg)
			.setNegativeButton("确定",null)
			.show();
		}
	};
	/*---------------------------图片链接载入处理	-------------------------------------------------------------*/
		//自定义图片填充框
		public void loadImage(final String url,final ImageView img){
			Drawable cacheImage=loader.loadDrawable(url, new AsnycImageLoader.ImageCallback(){
				@Override
				public void imageLoaded(Drawable drawable) {			
					try {
					img.setImageDrawable(drawable);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			});
			if(cacheImage!=null){
				img.setImageDrawable(cacheImage);
			}
		}
	
		//自定义头像框 
		public void loadImageHead(final String url){
			// If loadDrawable returns a drawable it is set at once; otherwise the callback sets it
			// when loading finishes, with errors only printed.
			Drawable cacheImage=loader.loadDrawable(url, new AsnycImageLoader.ImageCallback(){
				@Override
				public void imageLoaded(Drawable drawable) {			
					try {
					imghead.setImageDrawable(drawable);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			});
			if(cacheImage!=null){
				imghead.setImageDrawable(cacheImage);
			}
		}
		
}
