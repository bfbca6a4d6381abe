/*
 * Collects a name, address, phone number and three region fields, then submits them to the server
 * as one GET request on a background thread. Submit first checks that no field is empty, then
 * shows a progress dialog and starts the request. The request uses the static user id, login name
 * and password from BaseActivity and reads a JSON reply. Results go back through a Handler to the
 * runnables at the bottom. Those runnables dismiss the progress dialog and, on failure, show the
 * message stored in a field.
 */
package com.cmcc.attendance.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.quatavo.R;
import com.quarara.tools.Chuli;

import org.json.JSONObject;

import java.net.URLEncoder;

public class tjsjjmActivity extends Activity{

	ImageView btn_back;
	EditText ed_sjname,ed_address,ed_phone,text_sheng,text_shi,text_qu;
	Button btn_xg,btn_fsyzm;
	Dialog pg;
	/**
	 * xg_msg is written by the worker thread just before it posts mUpdateResults_fail, which reads
	 * it on the UI thread; wzjson keeps the accepted JSON reply.
	 */
	String zc_code,zc_msg,wzjson,now_type,xg_msg,yzm_msg;
	/**
	 * The Handler is created during construction on the main thread, so the runnables posted to it
	 * run on the UI thread, where dialogs may be touched.
	 */
	final Handler cwjHandler = new Handler();
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tjsjjm);
		
		btn_back = (ImageView) findViewById(R.id.tjsjjm_btn_return);
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				tjsjjmActivity.this.finish();
			}
		});
		
		ed_sjname = (EditText) findViewById(R.id.tjsjjm_ed_sjname);
		ed_address = (EditText) findViewById(R.id.tjsjjm_ed_address);
		ed_phone = (EditText) findViewById(R.id.tjsjjm_ed_phone);
		text_qu = (EditText) findViewById(R.id.tjsjjm_ed_qu);
		text_shi = (EditText) findViewById(R.id.tjsjjm_ed_shi);
		text_sheng = (EditText) findViewById(R.id.tjsjjm_ed_sheng);
		btn_xg = (Button) findViewById(R.id.tjsjjm_btn_submit);
		btn_xg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Only exactly empty text is rejected; a field holding just spaces passes.
				if(!ed_sjname.getText().toString().equals("") &&
						!ed_address.getText().toString().equals("") && 
						!ed_phone.getText().toString().equals("") && 
						!text_sheng.getText().toString().equals("") && 
						!text_shi.getText().toString().equals("") &&
						!text_qu.getText().toString().equals("")){
					handle_search();					
				}
				else
				{
					new AlertDialog.Builder(tjsjjmActivity.this)
			        .setTitle("提示").setMessage("请输入完整资料！")
			        .setNegativeButton("确定", null)
			        .show();
				}
			}
		});
		
		
	}
	
	public void handle_search()
	{
		// pg is assigned before the thread starts, so every result runnable can dismiss it; the
		// dialog can also be cancelled by the user.
		pg = ProgressDialog.show(tjsjjmActivity.this, "", "正在提交...", true,true);
		
		Thread t = new Thread(){
			public void run() {
				try{
					
					// The three region fields are joined with no separator, e.g. "A", "B", "C"
					// become "ABC".
					String sssq = text_sheng.getText().toString()+text_shi.getText().toString()+text_qu.getText().toString();
					
					// Every value except UserId is URL-encoded as UTF-8.
					String ur1 = Chuli.yuming+"/App/AppPost.aspx?action=Sjjm_ShenQing&" +
							"UserId="+BaseActivity.now_userid+
							"&LoginName="+URLEncoder.encode(BaseActivity.now_userloginname, "UTF-8")+
							"&PassWord="+URLEncoder.encode(BaseActivity.now_userpwd, "UTF-8")+
							"&SjjmName="+URLEncoder.encode(ed_sjname.getText().toString(), "UTF-8")+
							"&SjjmShengShiQu="+URLEncoder.encode(sssq, "UTF-8")+
							"&SjjmAddress="+URLEncoder.encode(ed_address.getText().toString(), "UTF-8")+
							"&SjjmTel="+URLEncoder.encode(ed_phone.getText().toString(), "UTF-8");
					String html = Chuli.getHtml(ur1);
					// The log line uses raw, unencoded values and masks the password.
					Log.v("查询违章返回：",Chuli.yuming+"/App/AppPost.aspx?action=Sjjm_ShenQing&" +
							"UserId="+BaseActivity.now_userid+
							"&LoginName="+BaseActivity.now_userloginname+
							"&PassWord=***"+
							"&SjjmName="+ed_sjname.getText().toString()+
							"&SjjmShengShiQu="+sssq+
							"&SjjmAddress="+ed_address.getText().toString()+
							"&SjjmTel="+ed_phone.getText().toString());
					// strip the wrapping characters around the JSON payload
					html = html.substring(0, html.length() - 1);
					// Drops the first and last characters, e.g. [{"State":"1"}] becomes
					// {"State":"1"}; a reply shorter than two characters throws here and reaches
					// the catch.
					html = html.substring(1,html.length());
					Log.v("违章返回：", html);
					JSONObject jo = new JSONObject(html);
					// State is compared as the string "1"; a missing key throws and is handled as
					// a failure.
					if(jo.getString("State").equals("1")){
						wzjson = html;
						cwjHandler.post(mUpdateResults_success);
					}
					else{
						xg_msg = jo.getString("Message");
						cwjHandler.post(mUpdateResults_fail);
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
					// Any network, encoding or parse error ends here with one generic retry
					// message.
					xg_msg = "提交失败，请稍后重试！";
					cwjHandler.post(mUpdateResults_fail);
				}
			}
		};
		t.start();
	}
	
	
	
	/**
	 * Success only closes the progress dialog and keeps the form on screen.
	 */
	final Runnable mUpdateResults_success = new Runnable() {
		public void run() {
			pg.dismiss();
		}
	};
	
	final Runnable mUpdateResults_fail = new Runnable() {
		public void run() {
			pg.dismiss();
			
			new AlertDialog.Builder(tjsjjmActivity.this)
	        .setTitle("提示").setMessage(xg_msg)
	        .setNegativeButton("确定", null)
	        .show();
		}
	};
	
	final Runnable mUpdateResults_yzm = new Runnable() {
		public void run() {
			pg.dismiss();
			
			new AlertDialog.Builder(tjsjjmActivity.this)
	        .setTitle("提示").setMessage("验证码发送成功！")
	        .setNegativeButton("确定", null)
	        .show();
		}
	};
	
	/**
	 * Shows the text in yzm_msg in the same alert style; pg must already be set before this runs.
	 */
	final Runnable mUpdateResults_yzm_fail = new Runnable() {
		public void run() {
			pg.dismiss();
			
			new AlertDialog.Builder(tjsjjmActivity.this)
	        .setTitle("提示").setMessage(yzm_msg)
	        .setNegativeButton("确定", null)
	        .show();
		}
	};
}
