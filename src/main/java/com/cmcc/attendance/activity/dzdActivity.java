/*
 * Shows a monthly account statement. onCreate binds the summary views, wires the back button and a
 * month picker, then loads April 2018. handle_get shows a progress dialog, fetches the statement
 * on a background thread, parses it into the String fields, and posts a Runnable through
 * cwjHandler so the views change on the UI thread. Both the success and the failure path dismiss
 * pg, which each handle_get call replaces.
 */
package com.cmcc.attendance.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quatavo.R;
import com.quarara.tools.Chuli;

import org.json.JSONObject;
import java.net.URLEncoder;

public class dzdActivity extends BaseActivity2 {
	
	TextView text_yzl;//月总览
	TextView text_ljsy;//累计投资
	TextView text_yqljsy;//已全累计收益
	TextView text_zdyf;//账单月份
	TextView text_zzc;//总资产
	TextView text_cyz;//持有中产品
	TextView text_kyye;//可用余额
	TextView text_txzzj;//提现中资金
	TextView text_cz;//充值
	TextView text_tx;//提现
	TextView text_tz;//投资
	TextView text_hk;//回款
	TextView text_jl;//奖励
	
	
	Button btn_logout;
	Button btn_xgmm;
	ImageView btn_return;
	
	TextView ed_name;

	LinearLayout l_tjyf;//点击选择账单月份
	
	ProgressDialog pg;

	String dl_msg;
	
	String hm1;
	String hm2;
	String hm3;
	String hm4;
	String sos;
	
	/**
	 * Written by the worker thread in handle_get and read only by mUpdateResults_success_info
	 * after it is posted.
	 */
	String ljsy;//累计投资
	String yqljsy;//已全累计收益
	String zzc;//总资产
	String cyz;//持有中产品
	String kyye;//可用余额
	String txzzj;//提现中资金
	String cz;//充值
	String tx;//提现
	String tz;//投资
	String hk;//回款
	String jl;//奖励

	/**
	 * Built when the activity is constructed on the main thread, so the Runnables posted to it run
	 * on the UI thread.
	 */
	final Handler cwjHandler = new Handler();
	
	// 更新界面线程
	final Runnable mUpdateResults_success_info = new Runnable() {
		// Posted only after all eleven getString calls have succeeded, so each field holds a value
		// from the latest response.
		public void run() {
			pg.dismiss();//让进度条消失
			text_ljsy.setText(ljsy+"元");
			text_yqljsy.setText(yqljsy+"元");
			text_zzc.setText(zzc+"元");
			text_cyz.setText(cyz+"元");
			text_kyye.setText(kyye+"元");
			text_txzzj.setText(txzzj+"元");
			text_cz.setText(cz+"元");
			text_tx.setText(tx+"元");
			text_tz.setText(tz+"元");
			text_hk.setText(hk+"元");
			text_jl.setText(jl+"元");
	    }
	};
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dzd);
		
		text_yzl=(TextView)findViewById(R.id.text_yzl);
		text_ljsy=(TextView)findViewById(R.id.dzd_text_ljsy);
		text_yqljsy=(TextView)findViewById(R.id.dzd_text_yqljsy);
		text_zdyf=(TextView)findViewById(R.id.dzd_text_zdyf);
		text_zzc=(TextView)findViewById(R.id.dzd_text_zzc);
		text_cyz=(TextView)findViewById(R.id.dzd_text_cyz);
		text_kyye=(TextView)findViewById(R.id.dzd_text_kyye);
		text_txzzj=(TextView)findViewById(R.id.dzd_text_txzzj);
		text_cz=(TextView)findViewById(R.id.dzd_text_cz);
		text_tx=(TextView)findViewById(R.id.dzd_text_tx);
		text_tz=(TextView)findViewById(R.id.dzd_text_tz);
		text_hk=(TextView)findViewById(R.id.dzd_text_hk);
		text_jl=(TextView)findViewById(R.id.dzd_text_jl);
		
		btn_return=(ImageView)findViewById(R.id.dzd_btn_return);
		//返回键
		btn_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        finish();

			}
		});	
		
		l_tjyf=(LinearLayout)findViewById(R.id.dzd_l_tjyf);
		//选择月份按钮
		l_tjyf.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each label has the form YYYY年MM月, so substring(5, 7) takes the two-digit month:
				// "2018年03月" gives "03".
				final String[] items = new String[]{ "2018年04月", "2018年03月" ,"2018年02月", "2018年01月"};
				AlertDialog.Builder listDialog = 
						new AlertDialog.Builder(dzdActivity.this);
				listDialog.setTitle("请选择");
				listDialog.setItems(items, new DialogInterface.OnClickListener() { 
				    public void onClick(DialogInterface dialog, int which) { 
				    	text_yzl.setText(items[which].substring(5, 7)+"月总览");
				    	text_zdyf.setText(items[which]);
                        // The year is always sent as 2018; only the month comes from the chosen
                        // item.
                        handle_get("2018",items[which].substring(5, 7));
				    	} 
				    }); 
				listDialog.show(); 

			}
		});	
		
		// Matches the first picker item. text_zdyf is not set here, so it keeps its layout text
		// until a month is picked.
		handle_get("2018","04"); 
		text_yzl.setText("04月总览");
	}
	
    /**
     * Each call starts its own thread. Overlapping calls share the result fields and pg, and only
     * the newest dialog is held in pg. The dialog is cancelable, which does not stop the thread.
     */
    public void handle_get(final String year,final String mouth) {
		
		//进度条
		pg = ProgressDialog.show(this, "", "正在获取信息...", true, true);
		
		Thread thread = new Thread() {
			public void run() {
				try {
					// 取得操作结果

					String url = Chuli.yuming + "/App/AppPost.aspx?action=my_duizhangdan&year="+year+"&mouth="+mouth+"&memberID=" + BaseActivity.now_userid
							+ "&mobile=" + URLEncoder.encode(BaseActivity.now_userloginname, "UTF-8")
							+ "&password=" + URLEncoder.encode(BaseActivity.now_userpwd, "UTF-8")
							+ "&IMEI=" + BaseActivity.now_imei;

					// Any failure here, in URL encoding or in JSON parsing is caught below and
					// shown as a toast.
					String result_m = Chuli.getHtml(url);
					
					Log.v("用户信息返回：", result_m);

					/*解析JSON字符串*/
					JSONObject object = new JSONObject(result_m);// 转化为对象
					// The data value is read as text and parsed again, so the response nests the
					// statement object under data.
					String result = object.getString("data");// 通过名字获取对象
					JSONObject result_object = new JSONObject(result);// 转化为对象
					
					// JSON keys differ from the field names, for example ljtz fills ljsy. A
					// missing key throws JSONException, so the screen keeps its old values and the
					// failure toast appears.
					ljsy=result_object.getString("ljtz");
					yqljsy=result_object.getString("ljzq");
					zzc=result_object.getString("fund_end");
					cyz=result_object.getString("chiyou_end");
					kyye=result_object.getString("ye_end");
					txzzj=result_object.getString("tx_end");
					cz=result_object.getString("chongzhi_sum");
					tx=result_object.getString("tixian_sum");
					tz=result_object.getString("touzi_sum");
					hk=result_object.getString("huikuan_sum");
					jl=result_object.getString("jiangli_sum");
					
					// 更新界面
					cwjHandler.post(mUpdateResults_success_info);	
					

				} catch (Exception e) {

					e.printStackTrace();
					// The failure path still has to dismiss the dialog on the UI thread, or the
					// spinner would stay up.
					cwjHandler.post(new Runnable() {
						public void run() {
							pg.dismiss();
							Toast.makeText(dzdActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		};
		/*开始伺服线程*/
		thread.start();
	}

}
