/*
 * Shows one withdrawal record: onCreate sets every step dot grey, and handle_getdetail fetches the
 * record for the static id on a worker thread. The worker stores the parsed values in instance
 * fields, tries a second lookup for the card's bank name, and posts mUpdateResults_success or
 * mUpdateResults_fail to cwjHandler, so the views are only changed on the main thread. Both
 * runnables dismiss the progress dialog that is opened before the thread starts.
 */
package com.cmcc.attendance.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatavo.R;
import com.quarara.tools.Chuli;

import org.json.JSONObject;

public class txdetailActivity extends Activity{
	ImageView btn_return;
	ImageView dian1,dian2,dian3;
	TextView text_money,text_status1,text_status2,text_skqd,text_skzh,text_cjsj,text_txbh,text_time;
	/**
	 * Must be set before the activity is created; onCreate passes it straight to handle_getdetail.
	 */
	public static String id;
	Dialog pg;
	String status,skqd,skzh,cjsj,txbh,money;
	String dl_msg;
	String now_bankname;
	/**
	 * These start empty and keep that value if the card lookup fails before reading them.
	 */
	String yhzh="",ckr="";
    /**
     * Created when the activity is constructed on the main thread, so runnables posted from the
     * worker run there.
     */
    final Handler cwjHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
  	  super.onCreate(savedInstanceState);
  	  setContentView(R.layout.txdetail);
  	  

  	  
  	  
  	  
		text_money=(TextView) findViewById(R.id.txdetail_text_money);
		text_status1=(TextView) findViewById(R.id.txdetail_text_status1);
		text_status2=(TextView) findViewById(R.id.txdetail_text_status2);
		text_skqd=(TextView) findViewById(R.id.txdetail_text_skqd);
		text_skzh=(TextView) findViewById(R.id.txdetail_text_skzh);
		text_cjsj=(TextView) findViewById(R.id.txdetail_text_cjsj);
		text_txbh=(TextView) findViewById(R.id.txdetail_text_txbh);
		text_time=(TextView) findViewById(R.id.txdetail_text_time1);
		
		dian1=(ImageView) findViewById(R.id.dian1);
		dian2=(ImageView) findViewById(R.id.dian2);
		dian3=(ImageView) findViewById(R.id.dian3);
		

		btn_return=(ImageView) findViewById(R.id.txdd_btn_return);
		btn_return.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});  		
  	  
		text_status1.setTextColor(0xffff9801);
		text_status2.setTextColor(0xff515151);
			
		dian1.setBackgroundResource(R.drawable.huidian);
		dian2.setBackgroundResource(R.drawable.huidian);
		dian3.setBackgroundResource(R.drawable.huidian);    		
  	  
   	  
	        handle_getdetail(id);

    }
	
    
    public void handle_getdetail(final String id) {

		// The dialog is shown before the request and dismissed by whichever result runnable runs.
		pg = Chuli.c_pg(txdetailActivity.this, "正在获取...");
		pg.show();
		Thread thread = new Thread() {
			public void run() {
				try {
					String k="";
					
				k=Chuli.getHtmlByToken(BaseActivity.now_token, Chuli.yuming+"/app/finance/getWithdraw?withdrawId="+id);
					Log.v("提现详情返回：","k:"+k);
					JSONObject jb=new JSONObject(k);
					String code = jb.getString("code");
					// Any code other than "0" is a failure, and the server's msg is shown in the
					// dialog; on success the record sits under ent.
					if (!code.equals("0")) {
						dl_msg = jb.getString("msg");
						cwjHandler.post(mUpdateResults_fail);
					} else {	
						String json_msg=jb.getString("ent");
						JSONObject jb_msg=new JSONObject(json_msg);
						status= jb_msg.getString("orderStatus");
						skqd= jb_msg.getString("accountType");
						skzh= jb_msg.getString("bankNo");
						cjsj= jb_msg.getString("orderTime");
						txbh= jb_msg.getString("orderCode");
						money= jb_msg.getString("withdrawAmount");

						// Errors in the bank lookup are caught here so the record still displays;
						// now_bankname then stays null.
						try {
						yhzh=jb_msg.getString("bankNo");
						ckr=jb_msg.getString("fullname");
						Log.v("当前卡号","k:"+yhzh);
						// Asks a second service to validate the card number, and its bank field is
						// mapped to a display name by Chuli.getZWBank.
						k=Chuli.getHtml(Chuli.yuming_yhk + "/validateAndCacheCardInfo.json?_input_charset=utf-8&cardNo="+yhzh+"&cardBinCheck=true");
						Log.v("账号返回：","k:"+k);
						jb=new JSONObject(k);
						now_bankname=Chuli.getZWBank(jb.getString("bank"), txdetailActivity.this);
						} catch (Exception e2) {
							e2.printStackTrace();
						}
						cwjHandler.post(mUpdateResults_success);
					}

				} catch (Exception e) {
					e.printStackTrace();
					dl_msg = "获取失败";
					cwjHandler.post(mUpdateResults_fail);
				}
			}
		};
		thread.start();
	}	
    
    final Runnable mUpdateResults_success = new Runnable() {
		public void run() {
			pg.dismiss();
			
			text_money.setText("-"+money+"元");
			// Statuses 1, 2 and 3 each set the text colours and mark one dot; any other value
			// keeps the grey state set in onCreate.
			if(status.equals("1"))
			{
				text_status1.setText("提现申请已发出，将在三日内完成打款。");
				text_status1.setTextColor(0xffff9801);
				text_status2.setTextColor(0xff515151);
				dian1.setBackgroundResource(R.drawable.hongdian);
				dian2.setBackgroundResource(R.drawable.huidian);
				dian3.setBackgroundResource(R.drawable.huidian);	
				
			}
			if(status.equals("2"))
			{
				text_status1.setTextColor(0xff515151);
				text_status2.setTextColor(0xffff9801);
				dian1.setBackgroundResource(R.drawable.huidian);
				dian2.setBackgroundResource(R.drawable.huidian);
				dian3.setBackgroundResource(R.drawable.hongdian);
			}	
			if(status.equals("3"))
			{
				text_status1.setTextColor(0xff515151);
				text_status2.setTextColor(0xffff9801);
				text_status2.setText("已取消");
				dian1.setBackgroundResource(R.drawable.huidian);
				dian2.setBackgroundResource(R.drawable.huidian);
				dian3.setBackgroundResource(R.drawable.hongdian);
			}
			
			// Account type 1 shows a fixed WeChat label, and type 2 shows the masked bank card.
			if(skqd.equals("1"))
			{
				text_skqd.setText("微信");	
				text_skzh.setText("您的微信账号");	
			}
			if(skqd.equals("2"))
			{
				text_skqd.setText("银行卡");		
				// Needs yhzh to have at least four characters and ckr to be non-empty. For
				// example, card 6222001234567890 and a holder name starting with 张 give 尾号7890 and
				// 张**.
				text_skzh.setText(now_bankname+"  (尾号"+yhzh.substring(yhzh.length()-4, yhzh.length())+")  "+ckr.substring(0,1)+"**");
			}
			text_cjsj.setText(cjsj);		
			text_txbh.setText(txbh);	
			// The time label repeats the creation time.
			text_time.setText(cjsj);	

		}
	};
	
    final Runnable mUpdateResults_fail = new Runnable() {
		public void run() {
			pg.dismiss();
			new AlertDialog.Builder(txdetailActivity.this).setTitle("提示")
					.setMessage(dl_msg).setNegativeButton("确定", null)
					.show();
		}

	};
}
