/*
 * Shows one order's details and can confirm that order. onCreate binds the views, stores itself in
 * instance and calls handle_getdetail with the static id. That call fetches the order on a worker
 * thread and posts the success or failure runnable to cwjHandler. The success runnable maps the
 * payment type and stage flags to labels and loads the cover image. handle_qrjd posts a JSON
 * confirmation, and on success sendMsg notifies the static handlers of the two fragments. The
 * text_ljzp view passes id to detail_zpsfActivity through that class's static orderid before
 * starting it.
 */
package com.cmcc.attendance.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

public class detail_ddActivity extends Activity{
	private static AsnycImageLoader loader = null;
	
	ImageView btn_return,img_xm;
	TextView btn_ljzp;
	Button btn_tzyjl;
	LinearLayout l_dzd;
	Dialog pg;
	TextView text_fwsj,text_fwdz,text_lxr,text_ddbz,text_xm,text_xmprice,text_fwlx,text_ts,
	 text_jd1,text_yhq,text_sfk,text_hj;	
	/**
	 * Filled by the worker thread in handle_getdetail and read by mUpdateResults_success only
	 * after it is posted, so the UI never sees a partly filled set.
	 */
	String fwsj,fwdz,lxr,ddbz,xm,xmprice,fwlx,jd1,jd2,yhq,sfk,hj,pic_xm,dl_msg;
	
	String ordercode;
	/**
	 * Static order id read in onCreate and also handed on to detail_zpsfActivity.
	 */
	public static String id;
	/**
	 * Points at the most recently created instance, until it is destroyed, so other classes can reach it.
	 */
	public static detail_ddActivity instance=null;
	public static Handler handler_ui;
    String ddid="";
    
    /**
     * Bound to the main looper at construction; every worker result reaches the views through a
     * post to this handler.
     */
    final Handler cwjHandler = new Handler();
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_dd);
		instance=this;
		loader = new AsnycImageLoader();
		
		text_fwsj=(TextView)findViewById(R.id.text_fwsj);
		text_fwdz=(TextView)findViewById(R.id.text_fwdz);
		text_lxr=(TextView)findViewById(R.id.text_lxr);
		text_ddbz=(TextView)findViewById(R.id.text_ddbz);
		text_xm=(TextView)findViewById(R.id.text_xm);
		text_xmprice=(TextView)findViewById(R.id.text_xmprice);
		text_fwlx=(TextView)findViewById(R.id.text_fwlx);
		text_jd1=(TextView)findViewById(R.id.text_jd1);
		text_yhq=(TextView)findViewById(R.id.text_yhq);
		text_sfk=(TextView)findViewById(R.id.text_sfk);
		text_hj=(TextView)findViewById(R.id.text_hj);
		text_ts=(TextView)findViewById(R.id.text_ts);
		img_xm=(ImageView)findViewById(R.id.img_xm);
		
		btn_ljzp = (TextView)findViewById(R.id.text_ljzp);
		btn_ljzp.setOnClickListener(new TextView.OnClickListener()
		{
			public void onClick(View arg0)
			{
				// The id travels through a static field rather than intent extras, so it must be
				// assigned before startActivity.
				detail_zpsfActivity.orderid=id;
				Intent it=new Intent(detail_ddActivity.this,detail_zpsfActivity.class);
				startActivity(it);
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
       
       handler_ui=new Handler(){
    	    @Override
    	    public void handleMessage(Message msg) {
    	        if (!Thread.currentThread().isInterrupted()){
    	            int what = msg.what;
    	        }
    	        super.handleMessage(msg);
    	    }
    	};           
	    handle_getdetail(id);
	}
 
    public void handle_getdetail(String id){	        	
        pg= Chuli.c_pg(detail_ddActivity.this, "正在获取...");
    	pg.show();
        Thread t3=new Thread()//not ui thread
        {
             public void run(){
            	 try{
                 	// The id is appended to the query string as is, e.g. id "123" gives
                 	// ".../getOrder?orderId=123".
                 	String urlPath = Chuli.yuming+"/app/order/getOrder?orderId="+id;            	
    	   	        String a = Chuli.getHtmlByToken(BaseActivity.now_token,urlPath);
             	    Log.v("WORKER详情返回：", "k:"+a);    	   	  	
    	   	        JSONObject p=new JSONObject(a); 
    	    	    if(!p.getString("code").equals("0")){
    	    	    	dl_msg=p.getString("msg");//连接成功，返回报错信息
    	    	        cwjHandler.post(mUpdateResults_fail);
    	    	    }
    	    	    else{
    	    	    	String data=p.getString("ent");       
    	    	    	JSONObject p2=new JSONObject(data); 
    	    	    	ddid = p2.getString("id"); 
    	    	    	ordercode= p2.getString("orderCode");  
    	    	    	fwsj = p2.getString("bookingTime");  
            	    	fwdz = p2.getString("address");
            	    	lxr = p2.getString("fullname");
            	    	ddbz = p2.getString("tel");
            	    	xm = p2.getString("serviceName");
            	    	// Price and unit are joined, e.g. price "80" and unit "次" give "80元/次",
            	    	// and the success runnable prefixes "¥" to show "¥80元/次".
            	    	xmprice = p2.getString("price")+"元/"+p2.getString("unit");
            	    	fwlx = p2.getString("orderPayType");
            	    	jd1 = p2.getString("isPrepay");
            	    	jd2 = p2.getString("isEndpay");    
            	    	// For example, couponPrice "5" gives "省5元：代金券".
            	    	yhq = "省"+p2.getString("couponPrice")+"元：代金券"; 
            	    	sfk = p2.getString("payedSum");
            	    	hj = p2.getString("totalPrice");
            	    	pic_xm=Chuli.yuming+p2.getString("coverImgUrl");
            	    	
            	    	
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
        	text_fwsj.setText(fwsj);
	   		text_fwdz.setText(fwdz);
	   		text_lxr.setText(lxr);
	   		text_ddbz.setText(ddbz);
	   		text_xm.setText(xm);
	   		text_xmprice.setText("¥"+xmprice);
	   		Log.v("项目PRICE",xmprice);
	   		// orderPayType "1" labels the order 全款 and shows only stage 1, as done or in progress
	   		// by isPrepay. Any other value labels it 定金: isPrepay "1" and isEndpay "0" gives
	   		// "阶段2：进行中", both "1" gives "阶段2：已完成", and isPrepay not "1" gives "阶段1：进行中" whatever
	   		// isEndpay holds.
	   		if(fwlx.equals("1")){
	   			text_fwlx.setText("全款");
	   			if(jd1.equals("1")){
	   				text_jd1.setText("阶段1：已完成");
	   			}
	   			else{
	   				text_jd1.setText("阶段1：进行中");
	   			}	   			
	   			// text_ts is visible only for the full-payment type and hidden for every other
	   			// type.
	   			text_ts.setVisibility(View.VISIBLE);
	   		}
	   		else{
	   			text_fwlx.setText("定金");
	   			if(jd1.equals("1")){
	   				if(jd2.equals("1")){
	   					text_jd1.setText("阶段2：已完成");
	   				}
	   				else{
	   					text_jd1.setText("阶段2：进行中");
	   				}
	   			}	   			
	   			else{
	   				text_jd1.setText("阶段1：进行中");
	   			}	   			
	   			text_ts.setVisibility(View.GONE);
	   		}
	   		
	   		text_yhq.setText(yhq);
	   		text_sfk.setText("¥"+sfk);
	   		text_hj.setText("¥"+hj);
        	loadImage(pic_xm,img_xm);
        }               
    };
    final Runnable mUpdateResults_fail=new Runnable()
    {
        public void run() { 
        	pg.dismiss();
        	new AlertDialog.Builder(detail_ddActivity.this).setTitle("提示").setMessage(dl_msg)
		       .setNegativeButton("确定", null)
		       .show();
        }               
    };
    
    /**
     * The parameter shadows the static id, so the order that gets confirmed is whichever id the
     * caller passes.
     */
    public void handle_qrjd(String id){	        	
        pg= Chuli.c_pg(detail_ddActivity.this, "正在确认接单...");
    	pg.show();
        Thread t3=new Thread()//not ui thread
        {
             public void run(){
            	 try{
                 	String urlPath = Chuli.yuming+"/app/order/orderAppointConfirm";  
                 	JSONObject q=new JSONObject();
                 	 // On a new object accumulate just sets the key, giving a body such as
                 	 // {"orderId":"123"}.
                 	 q.accumulate("orderId", id);
                  	 String qingqiubao=q.toString();
    	   	        String a = Chuli.postJSONByToken(BaseActivity.now_token,urlPath,qingqiubao);
             	    Log.v("确认接单返回：", "k:"+a);    	   	  	
    	   	        JSONObject p=new JSONObject(a); 
    	    	    if(!p.getString("code").equals("0")){
    	    	    	dl_msg=p.getString("msg");//连接成功，返回报错信息
    	    	        cwjHandler.post(mUpdateResults_qrjd_fail);
    	    	    }
    	    	    else{
    	    	        cwjHandler.post(mUpdateResults_qrjd_success);
    	    	    }          	
                }
                catch(Exception e){
                	e.printStackTrace(); 	                	
                	dl_msg="确认接单失败";
                	cwjHandler.post(mUpdateResults_qrjd_fail);
                }
            }   
        }; 
       t3.start();
	}
    
    final Runnable mUpdateResults_qrjd_success=new Runnable()
    {
        public void run() { 
        	pg.dismiss();
        	// Only the two fragments are told to refresh; this screen's own fields are not fetched
        	// again.
        	sendMsg(0);//刷两个界面
        }               
    };
     
    final Runnable mUpdateResults_qrjd_fail=new Runnable()
    {
        public void run() { 
        	pg.dismiss();
        	new AlertDialog.Builder(detail_ddActivity.this).setTitle("提示").setMessage(dl_msg)
		       .setNegativeButton("确定", null)
		       .show();
        }               
    };
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if it still points here, so a newer instance created before this one is
        // destroyed keeps its reference.
        if(instance==this){
        	instance=null;
        }
    }
    
    public void loadImage( String url, final ImageView img){
   		// A cached drawable is applied at once; otherwise the callback applies it when loading
   		// finishes.
   		Drawable cacheImage = loader.loadDrawable(url, new AsnycImageLoader.ImageCallback() {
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
     * Each send is in its own try block, so if one fragment's static handler is null or fails, the
     * other is still notified. The second send uses a copy from Message.obtain because a Message
     * cannot be enqueued twice.
     */
    private void sendMsg(int flag) {
        Message msg = new Message();
        msg.what =flag;
        try{
        	tab2_areaFragement.handler_ui.sendMessage(msg);
        }
        catch(Exception e){
        	e.printStackTrace(); 	
        }
        try{
        	tab2_workerFragement.handler_ui.sendMessage(Message.obtain(msg));
        }
        catch(Exception e){
        	e.printStackTrace(); 	
        } 	         
     }
}
