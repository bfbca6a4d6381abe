/*
 * Shows the parent CEO record for the logged-in user. onCreate binds the views and immediately
 * calls handle_getdetail, which fetches JSON on a worker thread using BaseActivity.now_token and
 * copies the fields into instance fields. It then posts either mUpdateResults_success or
 * mUpdateResults_fail to cwjHandler, so the views are only touched on the main thread. The success
 * path fills the text views and loads the head image through the shared AsnycImageLoader, and the
 * failure path shows dl_msg in a dialog. The phone button works only after a successful fetch has
 * set mobile, and it asks for confirmation before placing a call.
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

public class detail_ceoActivity extends Activity{
	/**
	 * Static, but onCreate replaces it with a new loader each time, so loadImage and loadImageHead
	 * use whichever loader the latest instance created.
	 */
	private static AsnycImageLoader loader = null;
	
	ImageView btn_return;
	com.kj.CircleImageView imghead;
	LinearLayout l_dzd;
	TextView text_name,text_type,text_fwdq;
	Button btn_phone;
	Dialog pg;
	/**
	 * Public and static so it can be set before the activity starts; onCreate hands it to
	 * handle_getdetail.
	 */
	public static String id;
    /**
     * Written by the worker thread and read on the main thread only after a post to cwjHandler,
     * which orders the writes before the reads.
     */
    String ceo_id="",name,type,mobile,fwdq,dl_msg,pic_head;
    
    /**
     * Created in a field initializer, so it is bound to the looper of the thread that builds the
     * activity, the main thread, and runs the posted runnables there.
     */
    final Handler cwjHandler = new Handler();

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_ceo);
		loader = new AsnycImageLoader();
		
		imghead=(com.kj.CircleImageView)findViewById(R.id.imghead);
		text_name=(TextView)findViewById(R.id.text_name);
        text_type=(TextView)findViewById(R.id.text_type);
        text_fwdq=(TextView)findViewById(R.id.text_fwdq);
        btn_phone=(Button)findViewById(R.id.btn_phone);
        btn_phone.setOnClickListener(new Button.OnClickListener()
		{
			public void onClick(View arg0)
			{
				// mobile stays null until the detail request succeeds; a tap before then does nothing.
				if (mobile == null) {
					return;
				}
				new AlertDialog.Builder(detail_ceoActivity.this).setTitle("提示").setMessage( "是否拨打电话：" +mobile +"?")
			    .setPositiveButton("是", new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface arg0, int arg1) {
			            	arg0.dismiss(); 
			            	// ACTION_CALL dials straight away rather than opening the dialer,
			            	// which requires the CALL_PHONE permission.
			            	Intent intent = new Intent(Intent.ACTION_CALL); 
				            Uri data = Uri.parse("tel:" + mobile);  
				            intent.setData(data); 
				            startActivity(intent);  
			            } })
			    .setNegativeButton("否", new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface arg0, int arg1) {
			            	arg0.dismiss(); 			          
			            } })
		       .show();
			}
		});
        
        btn_return=(ImageView)findViewById(R.id.btn_return);
        btn_return.setOnClickListener(new Button.OnClickListener()
		{
			public void onClick(View arg0)
			{
				finish();
			}
		});
	    handle_getdetail(id);
	}
    
    public void handle_getdetail(String id){	        	
        // The dialog stays up until one of the two runnables dismisses it; each path through the
        // worker posts exactly one of them.
        pg=Chuli.c_pg(detail_ceoActivity.this, "正在获取...");
    	pg.show();
        Thread t3=new Thread()//not ui thread
        {
             public void run(){
            	 try{
                 	// The URL carries no id, so only the token identifies whose record is
                 	// returned.
                 	String urlPath = Chuli.yuming+"/app/marketer/getParentCeo";            	
    	   	        String a = Chuli.getHtmlByToken(BaseActivity.now_token,urlPath);
             	    Log.v("提现详情返回：", "k:"+a);    	   	  	
    	   	        JSONObject p=new JSONObject(a); 
    	    	    // A code of "0" means success; any other code shows the server's msg, and a
    	    	    // missing key throws into the catch below.
    	    	    if(!p.getString("code").equals("0")){
    	    	    	dl_msg=p.getString("msg");//连接成功，返回报错信息
    	    	        cwjHandler.post(mUpdateResults_fail);
    	    	    }
    	    	    else{
    	    	    	String data=p.getString("ent");       
    	    	    	JSONObject p2=new JSONObject(data); 
    	    	    	ceo_id = p2.getString("id");     	    	    
            	    	name = p2.getString("fullname");
            	    	type = p2.getString("nickname");
            	    	mobile = p2.getString("mobile");
            	    	// Province and city are joined with no separator, e.g. "Hebei" +
            	    	// "Tangshan" gives "HebeiTangshan".
            	    	fwdq=p2.getString("province")+p2.getString("city");
            	    	// headImgUrl is treated as a path under Chuli.yuming, e.g. "/img/a.png"
            	    	// becomes yuming + "/img/a.png".
            	    	pic_head=Chuli.yuming+p2.getString("headImgUrl");
    	    	        cwjHandler.post(mUpdateResults_success);   	    	    	            	   	
    	    	    }         	
                }
                catch(Exception e){
                	e.printStackTrace(); 	                	
                	dl_msg="获取失败";
                	cwjHandler.post(mUpdateResults_fail);
                }
            }   
        }; 
       t3.start();
	}
    final Runnable mUpdateResults_success=new Runnable()
    {
        public void run() { 
        	pg.dismiss();
        	text_name.setText(name);
            text_type.setText(type);
            text_fwdq.setText(fwdq);     	
        	loadImageHead(pic_head);
        }               
    };
    final Runnable mUpdateResults_fail=new Runnable()
    {
        public void run() { 
        	pg.dismiss();
        	new AlertDialog.Builder(detail_ceoActivity.this).setTitle("提示").setMessage(dl_msg)
		       .setNegativeButton("确定", null)
		       .show();
        }               
    };
    public void loadImage( String url, final ImageView img){
  		// A non-null return is a cached drawable and is shown at once; otherwise the callback sets
  		// the image when the loader delivers it.
  		Drawable cacheImage = loader.loadDrawable(url,new AsnycImageLoader.ImageCallback() {
  						// 请参见实现：如果第一次加载url时下面方法会执行
  						public void imageLoaded(Drawable drawable) {
  							try{
  								img.setImageDrawable(drawable);
  							}
  						    catch (Exception e) {e.printStackTrace();} 
  						}
  		});
  		if (cacheImage != null) {
  			img.setImageDrawable(cacheImage);
  		}
  	}
    /**
     * Same as loadImage, but the target is fixed to imghead.
     */
    public void loadImageHead( String url){
  		Drawable cacheImage = loader.loadDrawable(url,new AsnycImageLoader.ImageCallback() {
  						// 请参见实现：如果第一次加载url时下面方法会执行
  						public void imageLoaded(Drawable drawable) {
  							try{
  								imghead.setImageDrawable(drawable);
  							}
  						    catch (Exception e) {e.printStackTrace();} 
  						}
  		});
  		if (cacheImage != null) {
  			imghead.setImageDrawable(cacheImage);
  		}
  	}
}
