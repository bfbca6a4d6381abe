/*
 * Shows a worker's earnings summary and lets the user switch the reporting period with four tabs.
 * onCreateView binds the views, wires the tabs and the navigation rows, and installs a static
 * handler. It then highlights the first tab and loads range "1". handle_getSY fetches JSON on a
 * new background thread and stores six strings in fields while holding a lock on the fragment. It
 * then posts mUpdateResults_success to cwjHandler, which copies those strings into the text views
 * under the same lock.
 */
package com.cmcc.attendance.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatavo.R;
import com.quarara.tools.Chuli;

import org.json.JSONObject;

public class tab1_workerFragement extends BaseFragement{
	Dialog pg;
	Button  btn_jr,btn_sx,btn_jssr,btn_qn,btn_sy;
	
	/**
	 * Each text view pairs with the string field of the same suffix: the background thread fills
	 * the strings and the success runnable reads them.
	 */
	TextView text_ktxje,text_ljsr,text_ytxje,text_dds,text_ddze,text_dqyjl;
	String ktxje,ljsr,ytxje,dds,ddze,dqyjl;
	RelativeLayout r_yetx,r_zjls;
	LinearLayout l_ddsrsjtb,l_lsdzd;
	/**
	 * Static and replaced on every onCreateView, so other screens reach only the most recently
	 * created view; message what 0 resets the tabs to range "1" and reloads.
	 */
	public static Handler handler_ui;
	
	/**
	 * Created when the fragment is constructed, so posted runnables run on that thread's looper
	 * rather than on the worker thread.
	 */
	final Handler cwjHandler = new Handler();
	/**
	 * Holds the server's msg text when the response code is not "0".
	 */
	String dl_msg;
	final Runnable mUpdateResults_success = new Runnable() {
		public void run() {
			// Locks the same monitor as the writer block in handle_getSY, so one response's six
			// values are read together and not mixed with a concurrent one.
			synchronized (tab1_workerFragement.this) {
			text_ktxje.setText(ktxje);
			text_ljsr.setText(ljsr);
			text_ytxje.setText(ytxje);
			
			text_dds.setText(dds);
			text_ddze.setText(ddze);
			// The rate is shown with a percent sign appended, so a value of "5" is displayed as
			// "5%".
			text_dqyjl.setText(dqyjl+"%");
			
			
			//刷新提现页面上可用金额
			 try {
				// Pushes the balance to the withdrawal screen's static view; any exception, such
				// as that view not being set, is printed and ignored so the fragment's own update
				// still completes.
				txActivity.text_ktxje.setText(ktxje);
			} catch (Exception e) {
				e.printStackTrace();
			}
			}
		}
	};

	final Runnable mUpdateResults_fail = new Runnable() {
		
		public void run() {
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(
				R.layout.fragement_tab1_worker, container,
				false);
		setContentView(rootView);
		BitmapFactory.decodeResource(getResources(), R.drawable.logo);
		
		//初始化
		text_ktxje=(TextView) rootView.findViewById(R.id.text_ktxje);
		text_ljsr=(TextView) rootView.findViewById(R.id.text_ljsr);
		text_ytxje=(TextView) rootView.findViewById(R.id.text_ytxje);
		text_dds=(TextView) rootView.findViewById(R.id.text_dds);
		text_ddze=(TextView) rootView.findViewById(R.id.text_ddze);
		text_dqyjl=(TextView) rootView.findViewById(R.id.text_dqyjl);
		
		
		
		
		//选项卡绑定
		
		btn_sx=(Button) rootView.findViewById(R.id.btn_sx);
		// The listener uses btn_jr and the other tabs, which are assigned further down; this works
		// because clicks only arrive after onCreateView has returned.
		btn_sx.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				btn_jr.setBackgroundResource(R.drawable.tab_button_left_bg_press);
				btn_jssr.setBackgroundResource(R.drawable.tab_button_middle_bg);
				btn_qn.setBackgroundResource(R.drawable.tab_button_middle_bg);
				btn_sy.setBackgroundResource(R.drawable.tab_button_right_bg);
				
				btn_jr.setTextColor(Color.WHITE);
				// 0xff999999 is an opaque grey ARGB color used for every unselected tab's text.
				btn_jssr.setTextColor(0xff999999);
				btn_qn.setTextColor(0xff999999);
				btn_sy.setTextColor(0xff999999);
				
				// Highlights the btn_jr tab and requests range "1", exactly like btn_jr's own
				// listener.
				handle_getSY("1");
			}
		});
		
		
		btn_jr=(Button) rootView.findViewById(R.id.tab_jr);
		btn_jr.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				btn_jr.setBackgroundResource(R.drawable.tab_button_left_bg_press);
				btn_jssr.setBackgroundResource(R.drawable.tab_button_middle_bg);
				btn_qn.setBackgroundResource(R.drawable.tab_button_middle_bg);
				btn_sy.setBackgroundResource(R.drawable.tab_button_right_bg);
				
				btn_jr.setTextColor(Color.WHITE);
				btn_jssr.setTextColor(0xff999999);
				btn_qn.setTextColor(0xff999999);
				btn_sy.setTextColor(0xff999999);
				
				handle_getSY("1");
			}
		});
		
		
		btn_jssr=(Button) rootView.findViewById(R.id.tab_jssr);
		btn_jssr.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				btn_jr.setBackgroundResource(R.drawable.tab_button_left_bg);
				btn_jssr.setBackgroundResource(R.drawable.tab_button_middle_bg_press);
				btn_qn.setBackgroundResource(R.drawable.tab_button_middle_bg);
				btn_sy.setBackgroundResource(R.drawable.tab_button_right_bg);
				
				btn_jr.setTextColor(0xff999999);
				btn_jssr.setTextColor(Color.WHITE);
				btn_qn.setTextColor(0xff999999);
				btn_sy.setTextColor(0xff999999);
				
				// Each tab sends its own range code to the server; this one sends "3".
				handle_getSY("3");
			}
		});
		
		
		btn_qn=(Button) rootView.findViewById(R.id.tab_qn);
		btn_qn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				btn_jr.setBackgroundResource(R.drawable.tab_button_left_bg);
				btn_jssr.setBackgroundResource(R.drawable.tab_button_middle_bg);
				btn_qn.setBackgroundResource(R.drawable.tab_button_middle_bg_press);
				btn_sy.setBackgroundResource(R.drawable.tab_button_right_bg);
				
				btn_jr.setTextColor(0xff999999);
				btn_jssr.setTextColor(0xff999999);
				btn_qn.setTextColor(Color.WHITE);
				btn_sy.setTextColor(0xff999999);
				
				handle_getSY("4");
			}
		});
		
		
		btn_sy=(Button) rootView.findViewById(R.id.tab_sy);
		btn_sy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				btn_jr.setBackgroundResource(R.drawable.tab_button_left_bg);
				btn_jssr.setBackgroundResource(R.drawable.tab_button_middle_bg);
				btn_qn.setBackgroundResource(R.drawable.tab_button_middle_bg);
				btn_sy.setBackgroundResource(R.drawable.tab_button_right_bg_press);
				
				btn_jr.setTextColor(0xff999999);
				btn_jssr.setTextColor(0xff999999);
				btn_qn.setTextColor(0xff999999);
				btn_sy.setTextColor(Color.WHITE);
				
				// Sends range "4", the same code as btn_qn's listener.
				handle_getSY("4");
			}
		});
		
		r_yetx=(RelativeLayout) rootView.findViewById(R.id.r_yetx);
		r_yetx.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Hands the current balance to the withdrawal screen through a static field before
				// starting it; if no load has finished yet, the value is still null.
				txActivity.ktxje = ktxje;
				Intent it=new Intent(getActivity(), txActivity.class);
				startActivity(it);
			}
		});
		
		
		r_zjls=(RelativeLayout) rootView.findViewById(R.id.r_zjls);
		r_zjls.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent it=new Intent(getActivity(),zjlslistActivity.class);
				startActivity(it);
			}
		});
		
		l_ddsrsjtb=(LinearLayout) rootView.findViewById(R.id.l_ddsrsjtb);
		l_ddsrsjtb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent it=new Intent(getActivity(),ddsrsjtbActivity.class);
				startActivity(it);
			}
		});
		
		
		l_lsdzd=(LinearLayout) rootView.findViewById(R.id.l_lsdzd);
		l_lsdzd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent it=new Intent(getActivity(),lsdzdlistActivity.class);
				startActivity(it);
			}
		});
		
		
		
		//接收外部消息，收到0时重新加载今日数据
		handler_ui = new Handler() { 
			@Override 
			public void handleMessage(Message msg) {
				// The handler is created on the thread running onCreateView, so these tab updates
				// run there.
				if (!Thread.currentThread().isInterrupted()) { 
					switch (msg.what) { 
					case 0:
						btn_jr.setBackgroundResource(R.drawable.tab_button_left_bg_press);
						btn_jssr.setBackgroundResource(R.drawable.tab_button_middle_bg);
						btn_qn.setBackgroundResource(R.drawable.tab_button_middle_bg);
						btn_sy.setBackgroundResource(R.drawable.tab_button_right_bg);
						
						btn_jr.setTextColor(Color.WHITE);
						btn_jssr.setTextColor(0xff999999);
						btn_qn.setTextColor(0xff999999);
						btn_sy.setTextColor(0xff999999);
						
						handle_getSY("1");
						break;
					default: 
			
					     break; 
					} 
				} 
				// Passes the message to the base Handler after the switch, for code 0 and for all
				// other codes.
				super.handleMessage(msg); 
			} 
		};	
		
		//默认显示 今日数据
		btn_jr.setBackgroundResource(R.drawable.tab_button_left_bg_press);
		btn_jssr.setBackgroundResource(R.drawable.tab_button_middle_bg);
		btn_qn.setBackgroundResource(R.drawable.tab_button_middle_bg);
		btn_sy.setBackgroundResource(R.drawable.tab_button_right_bg);
		
		btn_jr.setTextColor(Color.WHITE);
		btn_jssr.setTextColor(0xff999999);
		btn_qn.setTextColor(0xff999999);
		btn_sy.setTextColor(0xff999999);
		
		// Loads the default range when the view is created, so the figures fill in without a tap.
		handle_getSY("1");
		
		return rootView;
		
	}
	
	
	/**
	 * Every call starts a separate thread with no cancellation, so rapid tab taps can run several
	 * requests at once and the last one to finish decides what is shown.
	 */
	public void handle_getSY(final String reportRangeType){
	Thread t3 = new Thread() { 
			public void run() { 
				try { 
					// The range code is appended unencoded to the query string.
					String urlPath = Chuli.yuming+"/app/worker/getIndexInfo?reportRangeType="+reportRangeType;
					Log.v("当前链接",urlPath);
					// Logs only whether a token is present, not its value.
					Log.v("当前TOKEN",BaseActivity.now_token != null ? "set" : "null");
					
					String html=Chuli.getHtmlByToken(BaseActivity.now_token,urlPath);
					
					Log.v("首页数据返回","k:"+html);
					
					JSONObject json=new JSONObject(html);
					
					// The code is compared as a string; "ent" carries balances and "entReport"
					// carries the statistics for the selected range.
					if(json.getString("code").equals("0")){
						  String data=json.getString("ent");
							JSONObject json_ent=new JSONObject(data);
							// If any key is missing, the fields set before it keep their new
							// values, the success runnable is never posted, and the views keep
							// showing the previous figures.
							synchronized (tab1_workerFragement.this) {
							ktxje=json_ent.getString("balance");
							ljsr=json_ent.getString("orderIncomeSum");
							ytxje=json_ent.getString("withdrawSum");
							
							String data2=json.getString("entReport");
							JSONObject json_ent2=new JSONObject(data2);
							dds=json_ent2.getString("orderCount");
							ddze=json_ent2.getString("orderTotalSum");
							dqyjl=json_ent2.getString("commissionRate");
							}
							
							// Posting is needed because the views may only be touched on the
							// thread that owns cwjHandler, not on this worker thread.
							cwjHandler.post(mUpdateResults_success);
					}else{
						dl_msg = json.getString("msg");
						// The posted fail runnable has an empty body, so a non-zero code leaves
						// the screen as it was.
						cwjHandler.post(mUpdateResults_fail);
					}
				
				} catch (Exception e) {
					// Network, parse and missing-key failures all end here; they are printed and
					// nothing is posted to the screen.
					e.printStackTrace();
				} 
			} 
		}; 
		
		t3.start(); 
	
	}
	
	
}
