/*
 * Shows order and income statistics for the signed-in user: four totals fetched as JSON on a
 * worker thread, plus two WebViews that load server-drawn chart pages. The top tab group
 * (tab1–tab3) sets reportRangeType to "2", "3" or "4", reloads the wv1 chart and refetches the
 * totals; the bottom group (tab11–tab33) reloads only the wv2 chart. BaseActivity.now_usertype
 * picks the id parameter name (workerId, marketerId or ceoId), and type "2" hides l2 and wv2. The
 * worker thread writes the result fields, then posts a runnable through cwjHandler so the views
 * are touched only on the UI thread.
 */
package com.cmcc.attendance.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quatavo.R;
import com.quarara.tools.Chuli;

import org.json.JSONObject;

/**
 * The four totals fields and dl_msg are shared between the worker thread in handle_getdetail and
 * the runnables: the thread assigns them before posting, and the runnables only read them.
 */
public class ddsrsjtbActivity extends Activity {
	WebView wv1,wv2;
	ImageView btn_return;
	RadioButton tab1,tab2,tab3,tab11,tab22,tab33;
	TextView text_dds,text_fkdd,text_yye,text_wdsr;
	LinearLayout l2;
	//数据接收变量
	String dds,fkdd,yye,wdsr;
	String dl_msg;
	String userRefType;
	/**
	 * Range code sent to the server for the top chart and the totals; onCreate resets it to "2",
	 * and each top tab overwrites it before calling handle_getdetail.
	 */
	String reportRangeType="1";
	/**
	 * Progress dialog created anew by each handle_getdetail call; both result runnables dismiss
	 * whichever dialog was stored here last.
	 */
	Dialog pg;
	/**
	 * Created on the UI thread in a field initializer, so runnables posted to it from the worker
	 * thread run on the main looper.
	 */
	final Handler cwjHandler = new Handler();
	//获取结果
	final Runnable mUpdateResults_success = new Runnable() {
		// Copies the totals parsed by the worker thread into the four TextViews, closing the
		// progress dialog first.
		public void run() {
			pg.dismiss();
			text_dds.setText(dds);
			text_fkdd.setText(fkdd);
			text_yye.setText(yye);
			text_wdsr.setText(wdsr);
		}
	};
	/**
	 * Shows dl_msg in an alert with a single confirm button that only closes it; dl_msg holds
	 * either the server's msg text or the generic failure text set in the catch block.
	 */
	final Runnable mUpdateResults_fail = new Runnable() {
		public void run() {
			pg.dismiss();
			new AlertDialog.Builder(ddsrsjtbActivity.this)
			.setTitle("提示")
			.setMessage(dl_msg)
			.setNegativeButton("确定",null)
			.show();
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below, or they would return null.
		setContentView(R.layout.ddsrsjtb);
		text_dds=(TextView)findViewById(R.id.text_dds);
		text_fkdd=(TextView)findViewById(R.id.text_fkdd);
		text_yye=(TextView)findViewById(R.id.text_yye);
		text_wdsr=(TextView)findViewById(R.id.text_wdsr);
		wv1=(WebView)findViewById(R.id.web1);
		wv2=(WebView)findViewById(R.id.web2);
		l2=(LinearLayout)findViewById(R.id.l2);
		
		//返回按钮
		btn_return=(ImageView)findViewById(R.id.btn_return);
		btn_return.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				finish();
			} 
		});

		//统计类型数据显示的切换
		tab1=(RadioButton)findViewById(R.id.tab1);
		// Marks tab1 as selected by swapping all three tab backgrounds and text colours, then
		// reloads the top chart and totals for range "2".
		tab1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tab1.setBackgroundResource(R.drawable.tab_button_left_bg_press);
				tab2.setBackgroundResource(R.drawable.tab_button_middle_bg);
				tab3.setBackgroundResource(R.drawable.tab_button_right_bg);
				tab1.setTextColor(Color.WHITE);
				tab2.setTextColor(0xff999999);
				tab3.setTextColor(0xff999999);
				reportRangeType="2";
				// The three checks are independent ifs on the user type; exactly one branch loads
				// wv1 when the type is "2", "3" or "4", and none loads for any other value.
				if(BaseActivity.now_usertype.equals("2"))
				{
					// Example for type "2" and user id 42: the URL ends with
					// userId=42&workerId=42&userRefType=2&reportRangeType=2.
					wv1.loadUrl(Chuli.yuming+"/app/order/getReportBillChart?userId="+BaseActivity.now_userid+"&workerId="+BaseActivity.now_userid+"&userRefType=2&reportRangeType="+reportRangeType);
				}
				if(BaseActivity.now_usertype.equals("3"))
				{
					wv1.loadUrl(Chuli.yuming+"/app/order/getReportBillChart?userId="+BaseActivity.now_userid+"&marketerId="+BaseActivity.now_userid+"&userRefType=3&reportRangeType="+reportRangeType);
				}
				if(BaseActivity.now_usertype.equals("4"))
				{
					wv1.loadUrl(Chuli.yuming+"/app/order/getReportBillChart?userId="+BaseActivity.now_userid+"&ceoId="+BaseActivity.now_userid+"&userRefType=4&reportRangeType="+reportRangeType);
				}
				// Passes the updated range so the text totals match the chart just requested.
				handle_getdetail(reportRangeType);
			}
		});
		tab2=(RadioButton)findViewById(R.id.tab2);
		tab2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tab1.setBackgroundResource(R.drawable.tab_button_left_bg);
				tab2.setBackgroundResource(R.drawable.tab_button_middle_bg_press);
				tab3.setBackgroundResource(R.drawable.tab_button_right_bg);
				tab1.setTextColor(0xff999999);
				tab2.setTextColor(Color.WHITE);
				tab3.setTextColor(0xff999999);
				// The middle tab requests range "3"; for a type "2" user it also hides l2 before
				// loading the chart.
				reportRangeType="3";
				if(BaseActivity.now_usertype.equals("2"))
				{
					l2.setVisibility(View.GONE);
					wv1.loadUrl(Chuli.yuming+"/app/order/getReportBillChart?userId="+BaseActivity.now_userid+"&workerId="+BaseActivity.now_userid+"&userRefType=2&reportRangeType="+reportRangeType);
				}
				if(BaseActivity.now_usertype.equals("3"))
				{
					wv1.loadUrl(Chuli.yuming+"/app/order/getReportBillChart?userId="+BaseActivity.now_userid+"&marketerId="+BaseActivity.now_userid+"&userRefType=3&reportRangeType="+reportRangeType);
				}
				if(BaseActivity.now_usertype.equals("4"))
				{
					wv1.loadUrl(Chuli.yuming+"/app/order/getReportBillChart?userId="+BaseActivity.now_userid+"&ceoId="+BaseActivity.now_userid+"&userRefType=4&reportRangeType="+reportRangeType);
				}
				handle_getdetail(reportRangeType);
			}
		});
		tab3=(RadioButton)findViewById(R.id.tab3);
		tab3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tab1.setBackgroundResource(R.drawable.tab_button_left_bg);
				tab2.setBackgroundResource(R.drawable.tab_button_middle_bg);
				tab3.setBackgroundResource(R.drawable.tab_button_right_bg_press);
				tab1.setTextColor(0xff999999);
				tab2.setTextColor(0xff999999);
				tab3.setTextColor(Color.WHITE);
				// The right tab requests range "4" and otherwise follows the same steps as the
				// middle tab.
				reportRangeType="4";
				if(BaseActivity.now_usertype.equals("2"))
				{
					l2.setVisibility(View.GONE);
					wv1.loadUrl(Chuli.yuming+"/app/order/getReportBillChart?userId="+BaseActivity.now_userid+"&workerId="+BaseActivity.now_userid+"&userRefType=2&reportRangeType="+reportRangeType);
				}
				if(BaseActivity.now_usertype.equals("3"))
				{
					wv1.loadUrl(Chuli.yuming+"/app/order/getReportBillChart?userId="+BaseActivity.now_userid+"&marketerId="+BaseActivity.now_userid+"&userRefType=3&reportRangeType="+reportRangeType);
				}
				if(BaseActivity.now_usertype.equals("4"))
				{
					wv1.loadUrl(Chuli.yuming+"/app/order/getReportBillChart?userId="+BaseActivity.now_userid+"&ceoId="+BaseActivity.now_userid+"&userRefType=4&reportRangeType="+reportRangeType);
				}
				handle_getdetail(reportRangeType);
			}
		});
		tab11=(RadioButton)findViewById(R.id.tab11);
		// The bottom tabs leave reportRangeType and the totals alone; each one hard-codes its own
		// range in the wv2 URL (tab11 "2", tab22 "3", tab33 "4").
		tab11.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tab11.setBackgroundResource(R.drawable.tab_button_left_bg_press);
				tab22.setBackgroundResource(R.drawable.tab_button_middle_bg);
				tab33.setBackgroundResource(R.drawable.tab_button_right_bg);
				tab11.setTextColor(Color.WHITE);
				tab22.setTextColor(0xff999999);
				tab33.setTextColor(0xff999999);
				if(BaseActivity.now_usertype.equals("2"))
				{
					// A type "2" user gets no second chart, so wv2 is hidden instead of loaded.
					wv2.setVisibility(View.GONE);
				}
				if(BaseActivity.now_usertype.equals("3"))
				{
					// Type "3" loads a per-worker order count chart keyed by marketerId; type "4"
					// loads a per-marketer chart keyed by ceoId.
					wv2.loadUrl(Chuli.yuming+"/app/order/getWorkerOrderCountChart?marketerId="+BaseActivity.now_userid+"&reportRangeType=2");
				}
				if(BaseActivity.now_usertype.equals("4"))
				{
					wv2.loadUrl(Chuli.yuming+"/app/order/getMarketerOrderCountChart?ceoId="+BaseActivity.now_userid+"&reportRangeType=2");
				}
			}
		});
		tab22=(RadioButton)findViewById(R.id.tab22);
		tab22.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tab11.setBackgroundResource(R.drawable.tab_button_left_bg);
				tab22.setBackgroundResource(R.drawable.tab_button_middle_bg_press);
				tab33.setBackgroundResource(R.drawable.tab_button_right_bg);
				tab11.setTextColor(0xff999999);
				tab22.setTextColor(Color.WHITE);
				tab33.setTextColor(0xff999999);
				if(BaseActivity.now_usertype.equals("2"))
				{
					wv2.setVisibility(View.GONE);
				}
				if(BaseActivity.now_usertype.equals("3"))
				{
					wv2.loadUrl(Chuli.yuming+"/app/order/getWorkerOrderCountChart?marketerId="+BaseActivity.now_userid+"&reportRangeType=3");
				}
				if(BaseActivity.now_usertype.equals("4"))
				{
					wv2.loadUrl(Chuli.yuming+"/app/order/getMarketerOrderCountChart?ceoId="+BaseActivity.now_userid+"&reportRangeType=3");
				}
			}
		});
		tab33=(RadioButton)findViewById(R.id.tab33);
		tab33.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tab11.setBackgroundResource(R.drawable.tab_button_left_bg);
				tab22.setBackgroundResource(R.drawable.tab_button_middle_bg);
				tab33.setBackgroundResource(R.drawable.tab_button_right_bg_press);
				tab11.setTextColor(0xff999999);
				tab22.setTextColor(0xff999999);
				tab33.setTextColor(Color.WHITE);
				if(BaseActivity.now_usertype.equals("2"))
				{
					wv2.setVisibility(View.GONE);
				}
				if(BaseActivity.now_usertype.equals("3"))
				{
					wv2.loadUrl(Chuli.yuming+"/app/order/getWorkerOrderCountChart?marketerId="+BaseActivity.now_userid+"&reportRangeType=4");
				}
				if(BaseActivity.now_usertype.equals("4"))
				{
					wv2.loadUrl(Chuli.yuming+"/app/order/getMarketerOrderCountChart?ceoId="+BaseActivity.now_userid+"&reportRangeType=4");
				}
			}
		});
		
		// Initial state: tab1 and tab11 look selected, matching range "2", which is requested for
		// both charts and the totals below.
		tab1.setBackgroundResource(R.drawable.tab_button_left_bg_press);
		tab2.setBackgroundResource(R.drawable.tab_button_middle_bg);
		tab3.setBackgroundResource(R.drawable.tab_button_right_bg);
		tab1.setTextColor(Color.WHITE);
		tab2.setTextColor(0xff999999);
		tab3.setTextColor(0xff999999);
		reportRangeType="2";
		// Starts the totals request before the chart loads; it runs on its own thread, so the
		// WebView loads below do not wait for it.
		handle_getdetail(reportRangeType);
		if(BaseActivity.now_usertype.equals("2"))
		{
			l2.setVisibility(View.GONE);
			wv1.loadUrl(Chuli.yuming+"/app/order/getReportBillChart?userId="+BaseActivity.now_userid+"&workerId="+BaseActivity.now_userid+"&userRefType=2&reportRangeType="+reportRangeType);
			// Logs the exact chart URL under a fixed tag so the request can be checked in logcat.
			Log.v("wv1链接",Chuli.yuming+"/app/order/getReportBillChart?userId="+BaseActivity.now_userid+"&workerId="+BaseActivity.now_userid+"&userRefType=2&reportRangeType="+reportRangeType);
		}
		if(BaseActivity.now_usertype.equals("3"))
		{
			wv1.loadUrl(Chuli.yuming+"/app/order/getReportBillChart?userId="+BaseActivity.now_userid+"&marketerId="+BaseActivity.now_userid+"&userRefType=3&reportRangeType="+reportRangeType);
			Log.v("wv1链接",Chuli.yuming+"/app/order/getReportBillChart?userId="+BaseActivity.now_userid+"&marketerId="+BaseActivity.now_userid+"&userRefType=3&reportRangeType="+reportRangeType);
		}
		if(BaseActivity.now_usertype.equals("4"))
		{
			wv1.loadUrl(Chuli.yuming+"/app/order/getReportBillChart?userId="+BaseActivity.now_userid+"&ceoId="+BaseActivity.now_userid+"&userRefType=4&reportRangeType="+reportRangeType);
			Log.v("wv1链接",Chuli.yuming+"/app/order/getReportBillChart?userId="+BaseActivity.now_userid+"&ceoId="+BaseActivity.now_userid+"&userRefType=4&reportRangeType="+reportRangeType);
		}
		
		// Selects tab11 visually without calling its listener, so the wv2 logic is repeated here
		// for the first load.
		tab11.setBackgroundResource(R.drawable.tab_button_left_bg_press);
		tab22.setBackgroundResource(R.drawable.tab_button_middle_bg);
		tab33.setBackgroundResource(R.drawable.tab_button_right_bg);
		tab11.setTextColor(Color.WHITE);
		tab22.setTextColor(0xff999999);
		tab33.setTextColor(0xff999999);
		if(BaseActivity.now_usertype.equals("2"))
		{
			wv2.setVisibility(View.GONE);
		}
		if(BaseActivity.now_usertype.equals("3"))
		{
			wv2.loadUrl(Chuli.yuming+"/app/order/getWorkerOrderCountChart?marketerId="+BaseActivity.now_userid+"&reportRangeType=2");
		}
		if(BaseActivity.now_usertype.equals("4"))
		{
			wv2.loadUrl(Chuli.yuming+"/app/order/getMarketerOrderCountChart?ceoId="+BaseActivity.now_userid+"&reportRangeType=2");
		}
		
		//webview的设置
		wv1.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// SINGLE_COLUMN layout for the top chart, while wv2 below uses NARROW_COLUMNS; both enable
		// JavaScript and file access.
		wv1.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		wv1.getSettings().setJavaScriptEnabled(true);
		//允许访问文件
		wv1.getSettings().setAllowFileAccess(true);
		
		wv2.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		wv2.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		wv2.getSettings().setJavaScriptEnabled(true);
		//允许访问文件
		wv2.getSettings().setAllowFileAccess(true);
	}
	
	/**
	 * Shows a progress dialog, then fetches the totals on a new thread and reports back through
	 * cwjHandler; the final parameter shadows the field of the same name and is captured by the
	 * thread.
	 */
	public void handle_getdetail(final String reportRangeType)
	{
		// The dialog is created and shown on the calling UI thread, before the worker starts.
		pg=Chuli.c_pg(ddsrsjtbActivity.this,"正在获取...");
		pg.show();
		Thread dl_thread = new Thread() {
			@Override
			public void run() 
			{
				try 
				{
					// The query id name follows the user type: for type "3", id 42 and range "3",
					// the path ends with getReport?marketerId=42&userRefType=3&reportRangeType=3.
					String path="";
					if(BaseActivity.now_usertype.equals("2"))
					{
						path=Chuli.yuming+"/app/order/getReport?workerId="+BaseActivity.now_userid+"&userRefType=2&reportRangeType="+reportRangeType;
					}
					if(BaseActivity.now_usertype.equals("3"))
					{
						path=Chuli.yuming+"/app/order/getReport?marketerId="+BaseActivity.now_userid+"&userRefType=3&reportRangeType="+reportRangeType;
					}
					if(BaseActivity.now_usertype.equals("4"))
					{
						path=Chuli.yuming+"/app/order/getReport?ceoId="+BaseActivity.now_userid+"&userRefType=4&reportRangeType="+reportRangeType;
					}
					
					// Blocking network call that sends now_token with the request; it runs here on
					// the worker thread, not the UI thread.
					String k=Chuli.getHtmlByToken(BaseActivity.now_token, path);
					Log.v("获取返回：", "k:"+k);
					JSONObject json =new JSONObject(k);
					// A code of "0" means success; any other value takes the server's msg as the
					// alert text.
					String code=json.getString("code");
					if(!code.equals("0"))
					{
						// If msg is missing, getString throws and the catch block replaces this
						// with the generic failure text.
						dl_msg = json.getString("msg");
						cwjHandler.post(mUpdateResults_fail);
					}
					else
					{
						// The payload under "ent" is read as a string and parsed a second time as
						// its own JSON object.
						String ent=json.getString("ent");
						//json数据处理
						JSONObject json_item = new JSONObject(ent);
						// Each of the four keys must be present; a missing one throws, sends
						// control to the catch block, and leaves the earlier totals on screen.
						dds=json_item.getString("orderCount");  				// 订单总数
						fkdd=json_item.getString("orderPayCount");  		//已付款订单数
						yye=json_item.getString("orderTotalSum");  			//订单金额总数
						wdsr=json_item.getString("orderIncomeSum");  		//收入总额

						// Posted only after all four fields are assigned, so the success runnable
						// never shows a partial set of totals.
						cwjHandler.post(mUpdateResults_success);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure, whether from the network, the JSON parsing or a missing key,
					// ends here with the generic message, so the dialog is still dismissed.
					dl_msg = "获取失败";
					cwjHandler.post(mUpdateResults_fail);
				}
			}
		};
		// The thread is not kept or joined; its only output is the runnable it posts to
		// cwjHandler.
		dl_thread.start();
	}
}
