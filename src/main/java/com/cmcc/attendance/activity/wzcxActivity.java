/*
 * Collects a car query form and runs the FindCarWzList search on a worker thread, then opens
 * wzcxlistActivity with the result. Two pickers fill text_sheng and text_cx, and the text_cx
 * picker also sets the type code now_type. The submit button checks the form before it calls
 * handle_search. That method shows the cancelable dialog pg and posts either
 * mUpdateResults_success or mUpdateResults_fail to cwjHandler, and each of these dismisses pg on
 * the main thread.
 */
package com.cmcc.attendance.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatavo.R;
import com.quarara.tools.Chuli;

import org.json.JSONObject;

import java.net.URLEncoder;

public class wzcxActivity extends Activity {
	ImageView btn_back;
	Button btn_xg;
	Button btn_fsyzm;
	EditText ed_cphm;
	EditText ed_cjh;
	EditText ed_fdjh;
	TextView text_cx;
	String wzjson;
	String now_type;
	TextView text_sheng;
	String zc_msg;
	String xg_msg;
	String zc_code;
	String yzm_msg;
	Dialog pg;
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wzcx);
        btn_back=(ImageView) findViewById(R.id.wzcx_btn_return);
        btn_back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				wzcxActivity.this.finish();
			}});
        ed_cphm=(EditText) findViewById(R.id.wzcx_ed_cphm);
        ed_cjh=(EditText) findViewById(R.id.wzcx_ed_cjh);
        ed_fdjh=(EditText) findViewById(R.id.wzcx_ed_fdjh);
        text_cx=(TextView) findViewById(R.id.wzcx_text_cx);
        text_sheng=(TextView) findViewById(R.id.wzcx_text_sheng);
        // shengs supplies the CarNo1 text; ches and chesno are parallel arrays, so the index which
        // maps a shown label to the code sent as CarTypeNo, and the two must keep the same order
        // and length.
        final String[] shengs=getResources().getStringArray(R.array.shengfen);
		final String[] ches=getResources().getStringArray(R.array.chexings);
        final String[] chesno=getResources().getStringArray(R.array.chexingsno);

        
		text_cx.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// setSingleChoiceItems comes after setItems and replaces its list and listener, so
				// the dialog always opens with item 0 checked, whatever was chosen before.
				new AlertDialog.Builder(wzcxActivity.this)    
				.setTitle("请选择")    
				.setItems(ches,null)
				.setSingleChoiceItems(ches, 0, new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						text_cx.setText(ches[which]);
						// now_type changes only here and through the default in onCreate, keeping
						// the code in step with the label.
						now_type=chesno[which];
				} 
			}) 
				.setNegativeButton("取消",null)
				.show();}});
		text_sheng.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				new AlertDialog.Builder(wzcxActivity.this)    
				.setTitle("请选择")    
				.setItems(shengs,null)
				.setSingleChoiceItems(shengs, 0, new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Only the label changes; handle_search reads this text back as CarNo1.
						text_sheng.setText(shengs[which]);
				} 
			}) 
				.setNegativeButton("取消",null)
				.show();}});
        btn_xg=(Button) findViewById(R.id.wzcx_btn_submit);
        btn_xg.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
			    // The three edit fields and the type label must all be non-empty before the search
			    // starts; otherwise a hint dialog is shown instead.
			    if(ed_cphm.getText().toString().equals("")||ed_cjh.getText().toString().equals("")||ed_fdjh.getText().toString().equals("")||text_cx.getText().toString().equals("")){
			    	new AlertDialog.Builder(wzcxActivity.this)    
					.setTitle("提示")
					.setMessage("请输入完整资料！")
					.setNegativeButton("确定",null).show();	 
					}else{
			    handle_search();}
			}});
        // The default code and label are set together so that a search without a type pick sends
        // the code matching the shown label.
        now_type="02";
        text_cx.setText("小型汽车");
	}
	/**
	 * Created with the activity on the main thread, so every runnable below runs there and can
	 * safely show dialogs.
	 */
	final Handler cwjHandler = new Handler();
	
	//查询成功调用此UI线程
	final Runnable mUpdateResults_success = new Runnable() {
		public void run() {
			pg.dismiss();
			// The result is passed through a static field of the list screen, so it has to be
			// assigned before startActivity.
			wzcxlistActivity.wzjson=wzjson;
			Intent it= new Intent(wzcxActivity.this,wzcxlistActivity.class);
			startActivity(it);
		}
	};
	//失败调用次UI线程
	final Runnable mUpdateResults_fail = new Runnable() {
		// xg_msg is written by the worker thread before this is posted, either with the server's
		// Message or with the fixed fallback.
		public void run() {
			pg.dismiss();
				new AlertDialog.Builder(wzcxActivity.this)    
				.setTitle("提示")
				.setMessage(xg_msg)
				.setNegativeButton("确定",null).show();
		}
	};
	final Runnable mUpdateResults_yzm = new Runnable() {
		public void run() {
			pg.dismiss();
				new AlertDialog.Builder(wzcxActivity.this)    
				.setTitle("提示")
				.setMessage("验证码发送成功！")
				.setNegativeButton("确定",null).show();
		}
	};
	/**
	 * Shows yzm_msg, which has to be set before this runnable is posted.
	 */
	final Runnable mUpdateResults_yzm_fail = new Runnable() {
		public void run() {
			pg.dismiss();
				new AlertDialog.Builder(wzcxActivity.this)    
				.setTitle("提示")
				.setMessage(yzm_msg)
				.setNegativeButton("确定",null).show();
		}
	};
	

	public void handle_search() {
		// pg is assigned before the thread starts, so the runnables the thread posts always find
		// it set.
		pg = ProgressDialog.show(wzcxActivity.this, "", "正在查询...", true,true);
		Thread thread = new Thread() {
			public void run() {
				try {
					// User-entered values are URL-encoded as UTF-8, while the user ID and now_type
					// are appended as they are; encode can throw a checked exception, which the
					// catch handles.
					String info=Chuli.getHtml(Chuli.yuming+"/App/AppPost.aspx?action=FindCarWzList&UserId="+BaseActivity.now_userid+"&LoginName="+URLEncoder.encode(String.valueOf(BaseActivity.now_userloginname),"UTF-8")+"&PassWord="+URLEncoder.encode(String.valueOf(BaseActivity.now_userpwd),"UTF-8")+"&CarNo1="+URLEncoder.encode(text_sheng.getText().toString(),"UTF-8")+"&CarNo2="+URLEncoder.encode(ed_cphm.getText().toString(),"UTF-8")+"&CarTypeNo="+now_type+"&CarCjh6="+URLEncoder.encode(ed_cjh.getText().toString(),"UTF-8")+"&CarFdjh6="+URLEncoder.encode(ed_fdjh.getText().toString(),"UTF-8"));
					Log.v("查询违章返回：",(Chuli.yuming+"/App/AppPost.aspx?action=FindCarWzList&UserId="+BaseActivity.now_userid+"&LoginName="+BaseActivity.now_userloginname+"&CarNo1="+text_sheng.getText().toString()+"&CarNo2="+ed_cphm.getText().toString()+"&CarTypeNo="+now_type+"&CarCjh6="+ed_cjh.getText().toString()+"&CarFdjh6="+ed_fdjh.getText().toString()));
					// 去掉返回内容首尾各一个包裹字符
			        info=info.substring(0, info.length()-1);
			        // Example: the 15-character reply "{"State":"1"}" (quotes included) becomes
			        // {"State":"1"}; an empty or one-character reply throws here instead and ends
			        // in the generic failure message.
			        info=info.substring(1, info.length());
					Log.v("违章返回：",info);
		    		JSONObject info_totle=new JSONObject(info);
		    		String state=info_totle.getString("State");
		    		// Only State "1" counts as success; the stripped text is stored in wzjson for
		    		// the list screen.
		    		if(state.equals("1")){
		    		wzjson=info;
					cwjHandler.post(mUpdateResults_success);	
		    		}else{
		    			// Any other state shows the server's Message; if that key is missing,
		    			// getString throws and the catch uses the fixed text.
		    			xg_msg=info_totle.getString("Message");
		    			cwjHandler.post(mUpdateResults_fail);	
		    		}

					}catch(Exception e){
						e.printStackTrace();
						// Network, encoding, substring and JSON errors all end here, so pg is
						// still dismissed and the user sees a failure dialog.
						xg_msg="查询失败，请稍后重试！";
						cwjHandler.post(mUpdateResults_fail);
					}
			}
		};
		thread.start();
	}
}
