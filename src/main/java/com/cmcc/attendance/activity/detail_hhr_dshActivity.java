/*
 * Shows one pending partner application for review and lets the user approve or return it.
 * onCreate binds the views and buttons, then handle_getdetail fetches the record for the static id
 * on a worker thread. The worker stores the parsed values in instance fields and posts a Runnable
 * to cwjHandler, so the views are updated on the main thread. Both review buttons confirm through
 * a dialog and then call handle_sh, which posts the decision. On success, the user's
 * acknowledgement notifies two other screens' handlers and closes this activity. The progress
 * dialog pg and message dl_msg are shared between the workers and the posted Runnables.
 */
package com.cmcc.attendance.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatavo.R;
import com.quarara.tools.Chuli;
import com.loader.AsnycImageLoader;

import org.json.JSONObject;

public class detail_hhr_dshActivity extends Activity {
	ImageView btn_return;
	
	TextView text_name;
	TextView text_sfz;
	TextView text_sjh;
	TextView text_sqqx;
	TextView text_fwcs;
	TextView text_dpmc;
	ImageView img_zjzp1;
	ImageView img_zjzp2;
	ImageView img_zjzp3;
	ImageView img_yyzz;
	Button btn_tg;
	Button btn_th;
	String name;
	String sfz;
	String sjh;
	String sqqx;
	String fwcs;
	String dpmc;
	String pic_zjzp1;
	String pic_zjzp2;
	String pic_zjzp3;
	String pic_yyzz;
	/**
	 * Static, so a caller sets it before starting this activity; onCreate and both confirm
	 * handlers read it as is, and it is concatenated into the request, so a null becomes the text
	 * "null".
	 */
	public static String id;
	Dialog pg;
	String dl_msg;
    /**
     * Static but reassigned in every onCreate, so each new instance replaces the loader used by
     * loadImage.
     */
    private static AsnycImageLoader loader = null;
    /**
     * Created with no Looper argument during construction on the main thread, so every Runnable
     * posted from the worker threads runs on the UI thread, where touching views and dialogs is
     * allowed.
     */
    final Handler cwjHandler = new Handler();
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_hhr_dsh);
		
		loader = new AsnycImageLoader();
		
		text_name=(TextView) findViewById(R.id.text_name);
    	text_sfz=(TextView) findViewById(R.id.text_sfz);
    	text_sjh=(TextView) findViewById(R.id.text_sjh);
    	text_sqqx=(TextView) findViewById(R.id.text_sqqx);
    	text_fwcs=(TextView) findViewById(R.id.text_fwcs);
    	text_dpmc=(TextView) findViewById(R.id.text_dpmc);
    	img_zjzp1=(ImageView) findViewById(R.id.img_zjzp1);
    	img_zjzp2=(ImageView) findViewById(R.id.img_zjzp2);
    	img_zjzp3=(ImageView) findViewById(R.id.img_zjzp3);
    	img_yyzz=(ImageView) findViewById(R.id.img_yyzz);
    	
    	btn_tg=(Button) findViewById(R.id.btn_tg);
    	btn_tg.setOnClickListener(new View.OnClickListener() {

   			@Override
   			public void onClick(View v) {
   				new AlertDialog.Builder(detail_hhr_dshActivity.this)
	    		.setTitle("提示")
	    		.setMessage("确定通过？")
	    		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
	   				public void onClick(DialogInterface dialog, int which) {
	   					dialog.dismiss();
	   				}
	    		})
	    		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
	    			
   					@Override
   					public void onClick(DialogInterface dialog, int which) {

   						Log.v("当前合伙人ID", "k:"+id);
   						// "1" is sent as isConfirm for approval; the return button sends "0".
   						handle_sh(id,"1");
   					}
   				}).show();
   			}
    	});
    	
    	btn_th=(Button) findViewById(R.id.btn_th);
    	btn_th.setOnClickListener(new View.OnClickListener() {

   			@Override
   			public void onClick(View v) {
   				new AlertDialog.Builder(detail_hhr_dshActivity.this)
	    		.setTitle("提示")
	    		.setMessage("确定退回？")
	    		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
	   				public void onClick(DialogInterface dialog, int which) {
	   					dialog.dismiss();
	   				}
	    		})
	    		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
	    			
   					@Override
   					public void onClick(DialogInterface dialog, int which) {

   						Log.v("当前合伙人ID", "k:"+id);
   						handle_sh(id,"0");
   					}
   				}).show();
   			}
    	});
    	
    	btn_return=(ImageView) findViewById(R.id.btn_return);
    	btn_return.setOnClickListener(new View.OnClickListener() {

   			@Override
   			public void onClick(View v) {
   				finish();
   			}
    	});
    	
    	
    	// Runs last, after every view is bound, because the success Runnable writes into those
    	// views.
    	handle_getdetail(id);
	}
	public void handle_getdetail(final String id) {
		
		// pg is overwritten here and dismissed by whichever success or failure Runnable the worker
		// posts.
		pg=Chuli.c_pg(detail_hhr_dshActivity.this,"正在获取...");
		pg.show();
		Thread thread = new Thread()
		{
			
			public void run()
			{
				try {
					
	            	String dl_url=Chuli.yuming+"/app/ceo/getMarketer?marketerId="+id;
	            	
	            	String j_str=Chuli.getHtmlByToken(BaseActivity.now_token,dl_url);
	            	
	            	Log.v("提现详情返回：", "k:"+j_str);
	            	
	            	JSONObject j_json=new JSONObject(j_str);
	            	
	            	String is_success= j_json.getString("code");
	            	
	            	// Only code "0" counts as success; any other code shows the server's msg. If
	            	// code or msg is missing, getString throws and the catch shows the generic
	            	// message.
	            	if(!is_success.equals("0"))
					{
	            		dl_msg=j_json.getString("msg");
						cwjHandler.post(mUpdateResults_fail);
					}
					else {
						
						String ent=j_json.getString("ent");
						
						JSONObject jsonObject_user = new JSONObject(ent);
						
						name=jsonObject_user.getString("fullname");
						sfz=jsonObject_user.getString("idCard");
						sjh=jsonObject_user.getString("mobile");
						// A fixed label, not a value read from the response.
						sqqx="区域合伙人";
						// The four location parts are joined with no separator, e.g.
						// "A"+"B"+"C"+"D" gives "ABCD". A missing key throws, and the whole fetch
						// ends in the failure dialog.
						fwcs=jsonObject_user.getString("province")+jsonObject_user.getString("city")+jsonObject_user.getString("district")+jsonObject_user.getString("town");
						dpmc=jsonObject_user.getString("shopName");
						
						// The response paths are prefixed with the same base as the API, so they
						// must be relative to it.
						pic_zjzp1=Chuli.yuming+jsonObject_user.getString("idCardFrontUrl");
						pic_zjzp2=Chuli.yuming+jsonObject_user.getString("idCardBackUrl");
						pic_zjzp3=Chuli.yuming+jsonObject_user.getString("idCardHoldUrl");
						pic_yyzz=Chuli.yuming+jsonObject_user.getString("licenseUrl");
						
						cwjHandler.post(mUpdateResults_success);
					}
					
				} catch (Exception e) {
					// Covers network, parsing and missing-key errors alike; posting the fail
					// Runnable still dismisses pg.
					e.printStackTrace();
					dl_msg="获取失败";
					cwjHandler.post(mUpdateResults_fail);
				}
				
				}
		};
		thread.start();
	}
	
	/**
	 * Reads the fields the worker wrote before posting, so it relies on post running after those
	 * assignments.
	 */
	final Runnable mUpdateResults_success = new Runnable() {
        public void run() {
        	pg.dismiss();
        	
        	text_name.setText(name);
        	text_sfz.setText(sfz);
        	text_sjh.setText(sjh);
        	text_sqqx.setText(sqqx);
        	text_fwcs.setText(fwcs);
        	text_dpmc.setText(dpmc);
        	
        	loadImage(pic_zjzp1,img_zjzp1);
        	loadImage(pic_zjzp2,img_zjzp2);
        	loadImage(pic_zjzp3,img_zjzp3);
        	loadImage(pic_yyzz,img_yyzz);
        }
    };
	
    final Runnable mUpdateResults_fail = new Runnable() {
        public void run() {
        	pg.dismiss();
        	new AlertDialog.Builder(detail_hhr_dshActivity.this,R.style.dialog)
    		.setTitle("提示")
    		.setMessage(dl_msg)
    		.setNegativeButton("确定", null)
    		.show();
        }
    };
    
    public void loadImage(String url,final ImageView img) {
        
        // A non-null return is shown at once; otherwise the image is set only when the loader
        // invokes the callback.
        Drawable cacheImage = loader.loadDrawable(url,
                new AsnycImageLoader.ImageCallback() {
                    // called once the image has been loaded asynchronously
                    public void imageLoaded(Drawable imageDrawable) {
                    	try {
							img.setImageDrawable(imageDrawable);
						} catch (Exception e) {
							e.printStackTrace();
						}
                    	
                        
                    }
                });
        if (cacheImage != null) {
        	img.setImageDrawable(cacheImage);
        }

    }
	public void handle_sh(final String id,final String cz) {
		
		pg=Chuli.c_pg(detail_hhr_dshActivity.this,"正在操作...");
		pg.show();
		Thread thread = new Thread()
		{
			
			public void run()
			{
				try {
					
	            	String dl_url=Chuli.yuming+"/app/ceo/reviewMarketer";
	            	
	            	JSONObject msg=new JSONObject();
	    			msg.accumulate("isConfirm", cz);
	    			// The remark is always the same fixed text, whichever decision cz carries.
	    			msg.accumulate("reviewRemark", "无原因");
	    			msg.accumulate("marketerId", id);
	    			
	            	String send_msg=msg.toString();
	            	
	            	// Authenticates with the token held in BaseActivity.now_token, the same one
	            	// used for the detail fetch.
	            	String j_str=Chuli.postJSONByToken(BaseActivity.now_token,dl_url,send_msg);
	            	
	            	Log.v("请求包：", send_msg);
	            	Log.v("审核返回：", "k:"+j_str);
	            	
	            	JSONObject j_json=new JSONObject(j_str);
	            	
	            	String is_success= j_json.getString("code");
	            	
	            	if(!is_success.equals("0"))
					{
	            		dl_msg=j_json.getString("msg");
						cwjHandler.post(mUpdateResults_fail_cz);
					}
					else {
						
						String ent=j_json.getString("ent");
						
						// parsed only to validate the response
						new JSONObject(ent);
						
						cwjHandler.post(mUpdateResults_success_cz);
					}
					
				} catch (Exception e) {
					// Any failure here shows "操作失败" through the same dialog path as a server-side
					// error.
					e.printStackTrace();
					dl_msg="操作失败";
					cwjHandler.post(mUpdateResults_fail_cz);
				}
				
				}
		};
		thread.start();
	}
	final Runnable mUpdateResults_success_cz = new Runnable() {
        public void run() {
        	pg.dismiss();
        	new AlertDialog.Builder(detail_hhr_dshActivity.this,R.style.dialog)
    		.setTitle("提示")
    		.setMessage("审核成功！")
    		.setNegativeButton("确定", new DialogInterface.OnClickListener() {
   				public void onClick(DialogInterface dialog, int which) {
   					// The two list screens are notified only after the user taps OK, then the
   					// activity closes; tapping elsewhere to cancel the dialog skips both
   					// notifications.
   					sendDshMsg(0);
					sendTab2Msg(0);
   					finish();
   				}
   			})
    		.show();
        	
        }
    };
    
    final Runnable mUpdateResults_fail_cz = new Runnable() {
        public void run() {
        	pg.dismiss();
        	new AlertDialog.Builder(detail_hhr_dshActivity.this,R.style.dialog)
    		.setTitle("提示")
    		.setMessage(dl_msg)
    		.setNegativeButton("确定", null)
    		.show();
        }
    };
	/**
	 * A new Message is built on each call, because a Message cannot be sent again once it has been
	 * queued.
	 */
	private void sendDshMsg(int i) {
		Message mMessage = new Message();
		mMessage.what = i;
		// handler_ui is a static field of another screen; if it is null, the exception is caught
		// and logged, so finish still runs.
		try {
			dshlist_ceoActivity.handler_ui.sendMessage(mMessage);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void sendTab2Msg(int i) {
		Message mMessage = new Message();
		mMessage.what = i;
		try {
			// Sends the same what value as sendDshMsg, and guards against a null handler the same
			// way.
			tab2_ceoFragement.handler_ui.sendMessage(mMessage);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
