/*
 * Screen that takes a phone number and requests a verification code on a worker thread while a
 * progress dialog is shown. A click on the code button checks that the number field is not empty,
 * then calls handle_hqyzm. The worker thread reports back by posting one of two Runnables to
 * cwjHandler, so the dialog is handled on the UI thread. errmsg is shared state: the worker writes
 * it before posting the failure Runnable, which shows it in an alert.
 */
package com.cmcc.attendance.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatavo.R;

import org.json.JSONObject;

public class tzqzb4Activity extends BaseActivity2 {
	ProgressDialog pg;
	Button btn_next,btn_hqyzm;
	ImageView btn_return;
	TextView ed_name;
	EditText ed_sjh,ed_yzm;
	String errmsg="";
    /**
     * Created on the UI thread, so Runnables posted to it from the worker thread run on the UI
     * thread, where dialogs may be touched.
     */
    final Handler cwjHandler = new Handler(); 
    String hm1,hm2,hm3,hm4,dl_msg,sos;
    final Runnable mUpdateResults_success = new Runnable() { 
        public void run() {         
		   pg.dismiss();
        }               
    };               
    /**
     * Dismisses the progress dialog and shows errmsg, so errmsg must be assigned before this
     * Runnable is posted.
     */
    final Runnable mUpdateResults_fail = new Runnable() { 
        public void run() {    
            pg.dismiss();
            new AlertDialog.Builder(  
            		tzqzb4Activity.this).setTitle("提示").setMessage(errmsg)  
    			    .setNegativeButton("确定", null).show();
        }               
    };               
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tzqzb4);
		ed_sjh=(EditText)findViewById(R.id.text_sjh);
		ed_yzm=(EditText)findViewById(R.id.text_yzm);
		btn_return=(ImageView)findViewById(R.id.tzqzb4_btn_return);
		btn_return.setOnClickListener(new  View.OnClickListener(){
			  @Override
			  public void onClick(View v) {
			   tzqzb4Activity.this.finish();
			  }});
		btn_hqyzm=(Button)findViewById(R.id.btn_hqyzm);
		btn_hqyzm.setOnClickListener(new  View.OnClickListener(){
			  @Override
			  public void onClick(View v) {
				  // An empty field shows a prompt instead of starting a request; a field holding
				  // only spaces still counts as filled.
				  if(!ed_sjh.getText().toString().equals(""))
					  handle_hqyzm(ed_sjh.getText().toString());
				  else
		        	  new AlertDialog.Builder(  
		        			  tzqzb4Activity.this).setTitle("提示").setMessage("请先填手机号码!")  
		        			    .setNegativeButton("确定", null).show(); 
			  }});
		btn_next=(Button)findViewById(R.id.btn_next);
		btn_next.setOnClickListener(new  View.OnClickListener(){
			  @Override
			  public void onClick(View v) {
				  
			  }});
	    
	}
    public void handle_hqyzm(String sjh){
    	// pg is assigned before the thread starts, so either Runnable finds a dialog to dismiss;
    	// the last argument lets the user cancel it.
    	pg = ProgressDialog.show(this,"","正在发送验证码...",true,true);
    	Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    String resulet = ""; 
                    Log.v("用户信息返回：",resulet);
                    JSONObject jo =new JSONObject(resulet); 
                    // A code of "1" is an error whose text comes from the response's msg field;
                    // any other code counts as success.
                    if(jo.getString("code").equals("1")){
                   	 errmsg=jo.getString("msg").toString();
                   	 cwjHandler.post(mUpdateResults_fail);
                    }
                    else{
                   	 cwjHandler.post(mUpdateResults_success);
                    }
                } 
                catch (Exception e) {
                    e.printStackTrace();
                    // Any parse or request exception falls back to a fixed retry message.
                    errmsg="验证码发送失败，请稍后重试";
                    cwjHandler.post(mUpdateResults_fail);
                }
            } 
        };
        thread.start();
    }
}
