/*
 * An activity offers five buttons, and each one sends the same remote "SetCommand" request with a
 * different Command code from "1" to "5". Each handler shows a progress dialog on the UI thread
 * and then starts a worker thread. The worker calls the web service, parses the reply as JSON and
 * posts either a success or a failure runnable back through a Handler. The worker and the
 * runnables share two fields: pg, which is dismissed by whichever runnable runs, and dl_msg, which
 * the worker writes before posting the failure runnable that reads it.
 */
package com.cmcc.attendance.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.quatavo.R;
import com.quarara.tools.Chuli;

import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class sjtbActivity extends BaseActivity2{
	Button btn_ajsz,btn_bmdsz,btn_yssjd,btn_dzwl,btn_sbjg;
	ImageView btn_return;
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted to it from
	 * the worker threads run on the UI thread, where dialogs may be touched.
	 */
	final Handler cwjHandler = new Handler();
	/**
	 * Each handler replaces this before starting its thread, and the posted runnable dismisses
	 * whatever dialog is stored here when it runs. The last two arguments to show make the dialog
	 * indeterminate and cancelable, so the user can close it while the request is still running.
	 */
	ProgressDialog pg;
	/**
	 * Failure text shown by mUpdateResults_fail. It holds either the server's Message or a fixed
	 * retry text, and it is always assigned before the failure runnable is posted.
	 */
	String dl_msg;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.sjtb);
		
		btn_return=(ImageView)this.findViewById(R.id.sjtb_btn_return);
		btn_return.setOnClickListener(new Button.OnClickListener(){//创建监听
			public void onClick(View v) {
				finish();
				}
			});
		btn_ajsz=(Button)this.findViewById(R.id.sjtb_btn_ajsz);
		btn_ajsz.setOnClickListener(new Button.OnClickListener(){//创建监听
			public void onClick(View v) {
				handle_ajsz();
				}
			});
		btn_bmdsz=(Button)this.findViewById(R.id.sjtb_btn_bmdsz);
		btn_bmdsz.setOnClickListener(new Button.OnClickListener(){//创建监听
			public void onClick(View v) {
				handle_bmdsz();
				}
			});
		btn_yssjd=(Button)this.findViewById(R.id.sjtb_btn_yssjd);
		btn_yssjd.setOnClickListener(new Button.OnClickListener(){//创建监听
			public void onClick(View v) {
				handle_yssjd();
				}
			});
		btn_dzwl=(Button)this.findViewById(R.id.sjtb_btn_dzwl);
		btn_dzwl.setOnClickListener(new Button.OnClickListener(){//创建监听
			public void onClick(View v) {
				handle_dzwl();
				}
		});
		btn_sbjg=(Button)this.findViewById(R.id.sjtb_btn_sbjg);
		btn_sbjg.setOnClickListener(new Button.OnClickListener(){//创建监听
			public void onClick(View v) {
				handle_sbjg();
				}
			});	
    }

    /**
     * Sends Command "1" for the current device and user. The IDs are read from static fields of
     * syActivity when the thread runs, not when the button is tapped.
     */
    public void handle_ajsz(){
    	pg = ProgressDialog.show(sjtbActivity.this, "", "正在同步...",true, true);
		Thread t3=new Thread(){
		public void run(){
			try
			{     
				 SoapObject soapObject = new SoapObject("http://tempuri.org/", "SetCommand");
			    	soapObject.addProperty("DeviceID", syActivity.now_deviceid);
			    	soapObject.addProperty("UserID", syActivity.now_userid);
			    	soapObject.addProperty("Command", "1");
			    	// Extra is always sent empty by all five handlers.
			    	soapObject.addProperty("Extra", "");

			    	// Blocking network call, which is why it runs on a worker thread rather than
			    	// the UI thread. The returned string must be a JSON object with a "state" key,
			    	// or an exception sends control to the catch block.
			    	String xx=Chuli.getWebServiec(soapObject,"SetCommand");	
			    	Log.v("数据同步返回", xx);
	    			JSONObject jsonObject=new JSONObject(xx);
	    			String state=jsonObject.getString("state");
	    			// Only the state values "2001" and "2002" count as failures, and they must
	    			// carry a "Message" key. Any other state value counts as success. For example,
	    			// {"state":"2001","Message":"x"} shows "x", while {"state":"0"} shows the
	    			// success dialog.
	    			if(state.equals("2002") || state.equals("2001")){
	    				dl_msg=jsonObject.getString("Message");
	    				cwjHandler.post(mUpdateResults_fail);
	    			}else{
	    				cwjHandler.post(mUpdateResults_success);
	    			}
	    				    				 
			}
			catch(Exception e){
				// On any exception, such as a network error, a non-JSON reply or a missing key,
				// the failure runnable is posted, which closes the progress dialog.
				e.printStackTrace();
				dl_msg="同步失败，请稍后重试";
				cwjHandler.post(mUpdateResults_fail);
			}
			
		 }
		};
		t3.start();
    }
    
    /**
     * Same flow as handle_ajsz, but with Command "2".
     */
    public void handle_bmdsz(){
    	pg = ProgressDialog.show(sjtbActivity.this, "", "正在同步...",true, true);
		Thread t3=new Thread(){
		public void run(){
			try
			{     
				 SoapObject soapObject = new SoapObject("http://tempuri.org/", "SetCommand");
			    	soapObject.addProperty("DeviceID", syActivity.now_deviceid);
			    	soapObject.addProperty("UserID", syActivity.now_userid);
			    	soapObject.addProperty("Command", "2");
			    	soapObject.addProperty("Extra", "");

			    	String xx=Chuli.getWebServiec(soapObject,"SetCommand");	
			    	Log.v("数据同步返回", xx);
	    			JSONObject jsonObject=new JSONObject(xx);
	    			String state=jsonObject.getString("state");
	    			if(state.equals("2002") || state.equals("2001")){
	    				dl_msg=jsonObject.getString("Message");
	    				cwjHandler.post(mUpdateResults_fail);
	    			}else{
	    				cwjHandler.post(mUpdateResults_success);
	    			}
	    				    				 
			}
			catch(Exception e){
				e.printStackTrace();
				dl_msg="同步失败，请稍后重试";
				cwjHandler.post(mUpdateResults_fail);
			}
			
		 }
		};
		t3.start();
    }
    
    /**
     * Same flow as handle_ajsz, but with Command "3".
     */
    public void handle_yssjd(){
    	pg = ProgressDialog.show(sjtbActivity.this, "", "正在同步...",true, true);
		Thread t3=new Thread(){
		public void run(){
			try
			{     
				 SoapObject soapObject = new SoapObject("http://tempuri.org/", "SetCommand");
			    	soapObject.addProperty("DeviceID", syActivity.now_deviceid);
			    	soapObject.addProperty("UserID", syActivity.now_userid);
			    	soapObject.addProperty("Command", "3");
			    	soapObject.addProperty("Extra", "");

			    	String xx=Chuli.getWebServiec(soapObject,"SetCommand");	
			    	Log.v("数据同步返回", xx);
	    			JSONObject jsonObject=new JSONObject(xx);
	    			String state=jsonObject.getString("state");
	    			if(state.equals("2002") || state.equals("2001")){
	    				dl_msg=jsonObject.getString("Message");
	    				cwjHandler.post(mUpdateResults_fail);
	    			}else{
	    				cwjHandler.post(mUpdateResults_success);
	    			}
	    				    				 
			}
			catch(Exception e){
				e.printStackTrace();
				dl_msg="同步失败，请稍后重试";
				cwjHandler.post(mUpdateResults_fail);
			}
			
		 }
		};
		t3.start();
    }
    
    /**
     * Same flow as handle_ajsz, but with Command "4".
     */
    public void handle_dzwl(){
    	pg = ProgressDialog.show(sjtbActivity.this, "", "正在同步...",true, true);
		Thread t3=new Thread(){
		public void run(){
			try
			{     
				 SoapObject soapObject = new SoapObject("http://tempuri.org/", "SetCommand");
			    	soapObject.addProperty("DeviceID", syActivity.now_deviceid);
			    	soapObject.addProperty("UserID", syActivity.now_userid);
			    	soapObject.addProperty("Command", "4");
			    	soapObject.addProperty("Extra", "");

			    	String xx=Chuli.getWebServiec(soapObject,"SetCommand");	
			    	Log.v("数据同步返回", xx);
	    			JSONObject jsonObject=new JSONObject(xx);
	    			String state=jsonObject.getString("state");
	    			if(state.equals("2002") || state.equals("2001")){
	    				dl_msg=jsonObject.getString("Message");
	    				cwjHandler.post(mUpdateResults_fail);
	    			}else{
	    				cwjHandler.post(mUpdateResults_success);
	    			}
	    				    				 
			}
			catch(Exception e){
				e.printStackTrace();
				dl_msg="同步失败，请稍后重试";
				cwjHandler.post(mUpdateResults_fail);
			}
			
		 }
		};
		t3.start();
    }
    
    /**
     * Same flow as handle_ajsz, but with Command "5".
     */
    public void handle_sbjg(){
    	pg = ProgressDialog.show(sjtbActivity.this, "", "正在同步...",true, true);
		Thread t3=new Thread(){
		public void run(){
			try
			{     
				 SoapObject soapObject = new SoapObject("http://tempuri.org/", "SetCommand");
			    	soapObject.addProperty("DeviceID", syActivity.now_deviceid);
			    	soapObject.addProperty("UserID", syActivity.now_userid);
			    	soapObject.addProperty("Command", "5");
			    	soapObject.addProperty("Extra", "");

			    	String xx=Chuli.getWebServiec(soapObject,"SetCommand");	
			    	Log.v("数据同步返回", xx);
	    			JSONObject jsonObject=new JSONObject(xx);
	    			String state=jsonObject.getString("state");
	    			if(state.equals("2002") || state.equals("2001")){
	    				dl_msg=jsonObject.getString("Message");
	    				cwjHandler.post(mUpdateResults_fail);
	    			}else{
	    				cwjHandler.post(mUpdateResults_success);
	    			}
	    				    				 
			}
			catch(Exception e){
				e.printStackTrace();
				dl_msg="同步失败，请稍后重试";
				cwjHandler.post(mUpdateResults_fail);
			}
			
		 }
		};
		t3.start();
    }
    
    
  	//更新ui
	final Runnable mUpdateResults_success = new Runnable() {
		// Runs on the UI thread. It closes the progress dialog before showing the result, which
		// is not shown once the user has left the screen.
		public void run() {
			pg.dismiss();
			if (isFinishing()) return;
			new AlertDialog.Builder(sjtbActivity.this).setTitle("提示")
			.setMessage("同步成功！").
			setNegativeButton("确定", null).show();
			}
		};
		
	/**
	 * The failure counterpart of mUpdateResults_success. It shows dl_msg, which holds the server's
	 * Message when the state is 2001 or 2002, or the fixed retry text when an exception was
	 * caught.
	 */
	final Runnable mUpdateResults_fail = new Runnable() {
			public void run() {
				pg.dismiss();
				if (isFinishing()) return;
				new AlertDialog.Builder(sjtbActivity.this).setTitle("提示")
				.setMessage(dl_msg).
				setNegativeButton("确定", null).show();
				}
			};

}
