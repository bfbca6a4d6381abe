/*
 * Shows the details of one worker awaiting review and lets the user approve or return that worker.
 * onCreate binds the views and buttons, then calls handle_getdetail with the static id. That fetch
 * runs on a background thread, stores the parsed values in fields, and posts a success or failure
 * runnable to cwjHandler so the views are updated on the UI thread. Approve and return both go
 * through handle_sh with a flag of "1" or "0"; after a successful review the user confirms, two
 * other screens are notified through their handlers, and the activity closes. Both requests share
 * the progress dialog pg, which whichever result runnable runs dismisses.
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

public class detail_worker_dshActivity extends Activity {
Button btn_tg;
ImageView img_zjzp1,img_zjzp2,img_zjzp3;
/**
 * Worker threads write these fields and the runnables posted to cwjHandler read them; dl_msg holds
 * the text for whichever failure dialog is shown next.
 */
String name,sfz,sjh,sqqx,xzgz,pic_zjzp1,pic_zjzp2,pic_zjzp3,dl_msg;
TextView text_name,text_sfz,text_sjh,text_sqqx,text_xzgz;
Dialog pg;
/**
 * Static, so every instance of this activity shares one value; onCreate and both confirm dialogs
 * read it, and this class never assigns it.
 */
public static String id;
Button btn_th;
ImageView btn_return;

@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.detail_worker_dsh);
	
	// The loader is static but is recreated on every onCreate, so each new instance replaces it;
	// it must exist before the success runnable calls loadImage.
	loader=new AsnycImageLoader();
	
	text_name=(TextView) findViewById(R.id.text_name);
	text_sfz=(TextView) findViewById(R.id.text_sfz);
	text_sjh=(TextView) findViewById(R.id.text_sjh);
	text_sqqx=(TextView) findViewById(R.id.text_sqqx);
	text_xzgz=(TextView) findViewById(R.id.text_xzgz);
	
	img_zjzp1=(ImageView) findViewById(R.id.img_zjzp1);
	img_zjzp2=(ImageView) findViewById(R.id.img_zjzp2);
	img_zjzp3=(ImageView) findViewById(R.id.img_zjzp3);

	
	btn_tg=(Button) findViewById(R.id.btn_tg);
	btn_tg.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// Approval needs confirmation: only the positive button sends the request, with "1" as
			// the review flag.
			new AlertDialog.Builder(detail_worker_dshActivity.this).setTitle("提示").setMessage("确定通过？").setNegativeButton("取消",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                	dialog.dismiss();
                }
            }).setPositiveButton("确定",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                	Log.v("当前合伙人ID", "k:"+id);
                	handle_sh(id,"1");
                }
            }).show();
		}
	});
	
	btn_th=(Button) findViewById(R.id.btn_th);
	btn_th.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// Works like approval, but the positive button sends "0" as the review flag.
			new AlertDialog.Builder(detail_worker_dshActivity.this).setTitle("提示").setMessage("确定退回？").setNegativeButton("取消",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                	dialog.dismiss();
                }
            }).setPositiveButton("确定",new DialogInterface.OnClickListener() {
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
		public void onClick(View arg0) {
			detail_worker_dshActivity.this.finish();
		}
	});
	
	
	// The fetch starts only after all views are bound, because the result runnables write straight
	// into them.
	handle_getdetail(id);
}

/**
 * Network and JSON parsing run on a worker thread. Results are stored in fields and handed to the
 * UI thread through cwjHandler. Any exception is printed and reported through the failure
 * runnable, which closes pg.
 */
public void handle_getdetail(final String id){
	
	// Each call replaces pg, so the result runnables dismiss only the most recently created
	// dialog.
	pg=Chuli.c_pg(this, "正在获取...");
	pg.show();
	final Thread t3 = new Thread() {
        public void run() {

            try {
            	String urlPath=Chuli.yuming+"/app/marketer/getWorker?workerId="+id;
		    			
		    			String a=Chuli.getHtmlByToken(BaseActivity.now_token, urlPath);
		    			
		    			Log.v("提现详情返回：", "k:"+a);
		    			  
		    			JSONObject p=new JSONObject(a);
		    			
		    			String respond=p.getString("code");
		    			// Any code other than "0" shows the server's msg. A missing "code" or
		    			// "msg" key throws a JSONException, which the catch turns into the generic
		    			// failure message.
		    			if(!respond.equals("0")){
		    				dl_msg=p.getString("msg");
		    				cwjHandler.post(mUpdateResults_fail);
		    			}else{
		    				
		    				// "ent" is read as a string and parsed again, so its value must be the
		    				// text of a JSON object.
		    				String t_msg=p.getString("ent");
		    				JSONObject p2=new JSONObject(t_msg);
		    			
		    				name=p2.getString("fullname");
		    				sfz=p2.getString("idCard");
		    				sjh=p2.getString("mobile");
		    				// This label is fixed rather than read from the response.
		    				sqqx="师傅";
		    				xzgz=p2.getString("catName");
		    				// Each image path is appended to the same base address as the request,
		    				// with no check for an empty or missing path.
		    				pic_zjzp1=Chuli.yuming+p2.getString("idCardFrontUrl");
		    				pic_zjzp2=Chuli.yuming+p2.getString("idCardBackUrl");
		    				pic_zjzp3=Chuli.yuming+p2.getString("idCardHoldUrl");
		    				
		    				cwjHandler.post(mUpdateResults_success);
		    			}
	       } catch (Exception e) {
            	e.printStackTrace();
            	dl_msg="获取失败，请检查网络";
            	cwjHandler.post(mUpdateResults_fail);
            }
        }
    };
    t3.start();
}

/**
 * The Handler binds to the thread that builds the activity, normally the UI thread, so runnables
 * posted from the worker threads run there.
 */
final Handler cwjHandler = new Handler();
final Runnable mUpdateResults_success = new Runnable() {
    public void run() {
    	pg.dismiss();
    	
    	text_name.setText(name);
    	text_sfz.setText(sfz);
    	text_sjh.setText(sjh);
    	text_sqqx.setText(sqqx);
    	text_xzgz.setText(xzgz);
    	
    	loadImage(pic_zjzp1, img_zjzp1);
    	loadImage(pic_zjzp2, img_zjzp2);
    	loadImage(pic_zjzp3, img_zjzp3);
	}
};

final Runnable mUpdateResults_fail = new Runnable() {
    public void run() {
    	pg.dismiss();
		
		new AlertDialog.Builder(detail_worker_dshActivity.this).setTitle("提示").setMessage(dl_msg).setNegativeButton("确定",null).show();	
	}
};


private static AsnycImageLoader loader=null;
/**
 * If loadDrawable returns a drawable, it is set at once; otherwise the image is set later, when
 * the callback delivers it. The try/catch only guards that later call.
 */
public  void loadImage(String p,ImageView img){
	// A final copy lets the anonymous callback refer to the target view.
	final ImageView img_final=img;
	Drawable cacheImage=loader.loadDrawable(p,new AsnycImageLoader.ImageCallback() {			
		@Override
		public void imageLoaded(Drawable imageDrawable) {
			try {
				img_final.setImageDrawable(imageDrawable);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	});
	
	if (cacheImage != null) {
		img_final.setImageDrawable(cacheImage);
	}
}

public void handle_sh(final String id,final String cz){
	
	pg=Chuli.c_pg(this, "正在操作...");
	pg.show();
	final Thread t3 = new Thread() {
        public void run() {

            try {
            	String urlPath=Chuli.yuming+"/app/marketer/reviewWorker";
		    			
		    	JSONObject q = new JSONObject();
				// cz is "1" from the approve button or "0" from the return button; the remark sent
				// is always the same fixed text.
				q.accumulate("isConfirm", cz);
				q.accumulate("reviewRemark", "无原因");
				q.accumulate("workderId", id);
				
				String qingqiubao=q.toString();
		    					
    			String a=Chuli.postJSONByToken(BaseActivity.now_token, urlPath, qingqiubao);
    			
    			Log.v("请求包：", qingqiubao);
    			Log.v("审核返回：", "k:"+a);
    			  
    			JSONObject p=new JSONObject(a);
    			
    			String respond=p.getString("code");
    			// Same outcome handling as the detail fetch, except that on success the parsed
    			// "ent" value is discarded.
    			if(!respond.equals("0")){
    				dl_msg=p.getString("msg");
    				cwjHandler.post(mUpdateResults_fail_cz);
    			}else{
    				
    				String t_msg=p.getString("ent");
    				// parsed only to make sure the result payload is valid JSON
    				new JSONObject(t_msg);
    			
    				cwjHandler.post(mUpdateResults_success_cz);
    			}
	       } catch (Exception e) {
            	e.printStackTrace();
            	dl_msg="操作失败，请检查网络";
            	cwjHandler.post(mUpdateResults_fail_cz);
            }
        }
    };
    t3.start();
}


final Runnable mUpdateResults_success_cz = new Runnable() {
    public void run() {
    	pg.dismiss();
    	
    	// After a successful review nothing else happens until the user taps OK; only then are the
    	// other screens notified and the activity closed.
    	new AlertDialog.Builder(detail_worker_dshActivity.this).setTitle("提示").setMessage("审核成功！请立即设置该师傅佣金，否则影响派单噢！").setNegativeButton("确定",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	// Both notifications carry what = 0 and are sent before finish, so the receiving
            	// screens can refresh their lists.
            	sendDshMsg(0);
            	sendTab2Msg(0);
            	finish();
            }
        }).show();
    	
	}
};

final Runnable mUpdateResults_fail_cz = new Runnable() {
    public void run() {
    	pg.dismiss();
		
		new AlertDialog.Builder(detail_worker_dshActivity.this).setTitle("提示").setMessage(dl_msg).setNegativeButton("确定",null).show();

	}
};

private void sendDshMsg(int what) {
		Message msg = new Message();
		msg.what = what;
		// The message is sent only when that screen's static handler is set; otherwise it is
		// dropped.
		if (dshlist_areaActivity.handler_ui != null) dshlist_areaActivity.handler_ui.sendMessage(msg);
}

private void sendTab2Msg(int what) {
		Message msg = new Message();
		msg.what = what;
		// Unlike sendDshMsg, this sends straight to the static handler without checking it first.
		tab3_areaFragement.handler_ui.sendMessage(msg);
}
}
