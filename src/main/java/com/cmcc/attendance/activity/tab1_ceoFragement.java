/*
 * A dashboard fragment that fetches balance, income, withdrawal, order and commission figures from
 * the server for a chosen report range and shows them in text views. onCreateView binds the views,
 * wires four range tabs, a refresh button and four links to other screens, then highlights the
 * first tab and calls handle_getSY("1"). handle_getSY fetches and parses on a new thread, storing
 * the values in string fields while holding the fragment's lock, and posts mUpdateResults_success
 * to cwjHandler, which copies them into the views under the same lock. Other code can send message
 * 0 to the static handler_ui to reselect the first tab and reload.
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

public class tab1_ceoFragement extends BaseFragement {
	LinearLayout l_ddsrsjtb,l_lsdzd;
	RelativeLayout r_zjls,r_yetx;
	/**
	 * Reassigned on every onCreateView, so messages always reach the most recently created view of
	 * this fragment.
	 */
	public static Handler handler_ui;
	/**
	 * These six strings are written by the fetch thread and read by the UI runnable, always while
	 * holding the lock on this fragment instance.
	 */
	String ktxje;
	String ljsr;
	String ytxje;
	String dds;
	String ddze;
	String dqyjl;
	TextView text_ktxje,text_ljsr,text_ytxje,text_dds,text_ddze,text_dqyjl;
	Button btn_jr,btn_jssr,btn_qn,btn_sy,btn_sx;
	String dl_msg;
	Dialog pg;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
    /**
     * new Handler() binds to the Looper of the thread constructing the fragment, so posted
     * runnables run there and touch views on that thread.
     */
    final Handler cwjHandler = new Handler();
    // Create runnable for posting
    final Runnable mUpdateResults_success = new Runnable() {
	public void run() {
	    	// Taking the fragment lock keeps a concurrent fetch from changing some fields while
	    	// others are being copied, so the six views come from one response.
	    	synchronized (tab1_ceoFragement.this) {
	    	text_ktxje.setText(ktxje);
	    	text_ljsr.setText(ljsr);
	    	text_ytxje.setText(ytxje);
	    	text_dds.setText(dds);
	    	text_ddze.setText(ddze);
	    	// The server's rate is shown with a percent sign appended, so "12.5" becomes "12.5%".
	    	text_dqyjl.setText(dqyjl+"%");
	    	try {
	    		// The withdrawal screen's static view may not exist yet; the exception is caught
	    		// so the fragment's own views are still updated.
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.fragement_tab1_ceo, container, false);
		setContentView(rootView);
		BitmapFactory.decodeResource(getResources(),R.drawable.logo);
		
		text_ktxje=(TextView) rootView.findViewById(R.id.text_ktxje);
		text_ljsr=(TextView) rootView.findViewById(R.id.text_ljsr);
		text_ytxje=(TextView) rootView.findViewById(R.id.text_ytxje);
		text_dds=(TextView) rootView.findViewById(R.id.text_dds);
		text_ddze=(TextView) rootView.findViewById(R.id.text_ddze);
		text_dqyjl=(TextView) rootView.findViewById(R.id.text_dqyjl);
		btn_sx=(Button) rootView.findViewById(R.id.btn_sx);
		// The listener reads btn_jr and the other tab buttons when clicked, after onCreateView has
		// assigned them all, so declaring it first is fine.
		btn_sx.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				btn_jr.setBackgroundResource(R.drawable.tab_button_left_bg_press);
				btn_jssr.setBackgroundResource(R.drawable.tab_button_middle_bg);
				btn_qn.setBackgroundResource(R.drawable.tab_button_middle_bg);
				btn_sy.setBackgroundResource(R.drawable.tab_button_right_bg);
				btn_jr.setTextColor(Color.WHITE);
				btn_jssr.setTextColor(0xff999999);
				btn_qn.setTextColor(0xff999999);
				btn_sy.setTextColor(0xff999999);
				// Refresh always resets to the first tab and reloads range "1", whichever tab was
				// selected.
				handle_getSY("1");
				
			}
		});
		btn_jr=(Button) rootView.findViewById(R.id.tab_jr);
		btn_jr.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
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
			public void onClick(View v) {
				btn_jr.setBackgroundResource(R.drawable.tab_button_left_bg);
				btn_jssr.setBackgroundResource(R.drawable.tab_button_middle_bg_press);
				btn_qn.setBackgroundResource(R.drawable.tab_button_middle_bg);
				btn_sy.setBackgroundResource(R.drawable.tab_button_right_bg);
				btn_jr.setTextColor(0xff999999);
				btn_jssr.setTextColor(Color.WHITE);
				btn_qn.setTextColor(0xff999999);
				btn_sy.setTextColor(0xff999999);
				// Range type "3" is sent for this tab.
				handle_getSY("3");
				
			}
		});
		btn_qn=(Button) rootView.findViewById(R.id.tab_qn);
		btn_qn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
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
			public void onClick(View v) {
				btn_jr.setBackgroundResource(R.drawable.tab_button_left_bg);
				btn_jssr.setBackgroundResource(R.drawable.tab_button_middle_bg);
				btn_qn.setBackgroundResource(R.drawable.tab_button_middle_bg);
				// Only the right-hand tab gets the pressed background and white text; the other
				// three are greyed.
				btn_sy.setBackgroundResource(R.drawable.tab_button_right_bg_press);
				btn_jr.setTextColor(0xff999999);
				btn_jssr.setTextColor(0xff999999);
				btn_qn.setTextColor(0xff999999);
				btn_sy.setTextColor(Color.WHITE);
				handle_getSY("4");
				
				
			}
		});
		r_yetx=(RelativeLayout) rootView.findViewById(R.id.r_yetx);
		r_yetx.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The balance is handed over through txActivity's static field before starting it,
				// so that screen reads the last fetched value.
				txActivity.ktxje=ktxje;
				Intent it =new Intent(getActivity(),txActivity.class);
				startActivity(it);
			}
		});
		r_zjls=(RelativeLayout) rootView.findViewById(R.id.r_zjls);
		r_zjls.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it =new Intent(getActivity(),zjlslistActivity.class);
				startActivity(it);
			}
		});
		l_ddsrsjtb=(LinearLayout) rootView.findViewById(R.id.l_ddsrsjtb);
		l_ddsrsjtb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it =new Intent(getActivity(),ddsrsjtbActivity.class);
				startActivity(it);
			}
		});
		l_lsdzd=(LinearLayout) rootView.findViewById(R.id.l_lsdzd);
		l_lsdzd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it =new Intent(getActivity(),lsdzdlistActivity.class);
				startActivity(it);
			}
		});
		// Created on the view-creating thread; only what == 0 is handled, and other values fall
		// through to the base handler.
		handler_ui = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				Thread current = Thread.currentThread();
				// If the handling thread has been interrupted, the message is ignored.
				if(!current.isInterrupted()){
				switch(msg.what){

				case 0 :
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
				}
				}
				super.handleMessage(msg);
			}
		};
		// Initial state matches a click on the first tab so the highlight and the loaded data
		// agree on first display.
		btn_jr.setBackgroundResource(R.drawable.tab_button_left_bg_press);
		btn_jssr.setBackgroundResource(R.drawable.tab_button_middle_bg);
		btn_qn.setBackgroundResource(R.drawable.tab_button_middle_bg);
		btn_sy.setBackgroundResource(R.drawable.tab_button_right_bg);
		btn_jr.setTextColor(Color.WHITE);
		btn_jssr.setTextColor(0xff999999);
		btn_qn.setTextColor(0xff999999);
		btn_sy.setTextColor(0xff999999);
		handle_getSY("1");
		
		
		return rootView;
	}
	/**
	 * Each call starts an independent thread with no cancellation; overlapping calls may finish in
	 * any order and the last one to post decides what is shown.
	 */
	public void handle_getSY(final String reportRangeType) {
		   Thread  thread = new Thread(){
			   public void run() {
				   try
					{	
						        // The range type is appended raw to the base address, e.g. "1"
						        // gives <base>/app/ceo/getIndexInfo?reportRangeType=1.
						        String urlPath2 = Chuli.yuming +"/app/ceo/getIndexInfo"+"?reportRangeType="+reportRangeType;
						        Log.v("当前链接", urlPath2);
								// The request is authorised with the token currently held in
								// BaseActivity.now_token.
								String k=Chuli.getHtmlByToken(BaseActivity.now_token, urlPath2);
						        Log.v("首页数据返回","k:"+k);
						        JSONObject m = new JSONObject(k);

						        // A code of "0" means success; a missing key makes getString
						        // throw, which lands in the catch below.
						        if(m.getString("code").equals("0"))
						        {
						        	
						        	synchronized (tab1_ceoFragement.this) {
						        	// ent and entReport are read as JSON text and parsed again to
						        	// reach their fields.
						        	String ent=m.getString("ent");
						        	JSONObject em = new JSONObject(ent);
						        	ktxje=em.getString("balance");
						        	ljsr=em.getString("orderIncomeSum");
						        	ytxje=em.getString("withdrawSum");
						        	
						        	
						        	String entReport=m.getString("entReport");
						        	JSONObject er = new JSONObject(entReport);
						        	dds=er.getString("orderCount");
						        	ddze=er.getString("orderTotalSum");
						        	dqyjl=er.getString("commissionRate");
						        	
						        	// The post happens while the lock is still held; the runnable
						        	// itself blocks on the lock until this block exits, so it
						        	// never sees a partial update.
						        	cwjHandler.post(mUpdateResults_success);
						        	}
						        }
						        else {
						        	// The message is kept in dl_msg and the fail runnable is
						        	// posted, leaving the views unchanged.
						        	dl_msg=m.getString("msg");
						        	cwjHandler.post(mUpdateResults_fail);

						        	}
					} catch (Exception e) {
				      // Network, parse and missing-key errors are only printed; fields assigned
				      // before the failure keep their new values until the next successful fetch.
				      e.printStackTrace();
					}
			   }
			};
			    thread.start();
		  }
	  
}
