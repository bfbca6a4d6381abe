/*
 * Builds a dashboard fragment: four top range buttons, a summary of six figures, and four rows
 * that each open another activity. Each range button restyles the bar so that only it looks
 * pressed, then calls handle_getSY with a range code. handle_getSY fetches JSON on a new
 * background thread and parses it. It then posts to cwjHandler, which copies the values into the
 * String fields and runs mUpdateResults_success to fill the text views. The static handler_ui lets
 * other code send what=0 to reselect the first button and reload.
 */
package com.cmcc.attendance.activity;

import android.app.Dialog;
import android.content.Intent;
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

public class tab1_areaFragement extends BaseFragement {
	LinearLayout l_ddsrsjtb, l_lsdzd;
	RelativeLayout r_yetx, r_zjls;
	Button btn_jr, btn_jssr, btn_qn, btn_sx, btn_sy;
	public static Handler handler_ui;
	/**
	 * Text of the last successful reply, kept as strings exactly as the server sent them; dl_msg
	 * instead takes the server's msg when the code is not "0".
	 */
	String dl_msg, ktxje, ljsr, ytxje, wzpdd, dds, ddze;
	TextView text_ktxje, text_ljsr, text_ytxje,  text_dds,text_ddze,text_wzpdd;
	/**
	 * A no-argument Handler binds to the looper of the thread that constructs the fragment, so
	 * runnables posted from the worker thread run there rather than on the worker.
	 */
	final Handler cwjHandler = new Handler();
	Dialog pg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.fragement_tab1_area, container, false);
		setContentView(rootView);
		
		text_ktxje=(TextView)rootView.findViewById(R.id.text_ktxje);
		text_ljsr=(TextView)rootView.findViewById(R.id.text_ljsr);
		text_ytxje=(TextView)rootView.findViewById(R.id.text_ytxje);
		text_dds=(TextView)rootView.findViewById(R.id.text_dds);
		text_ddze=(TextView)rootView.findViewById(R.id.text_ddze);
		text_wzpdd=(TextView)rootView.findViewById(R.id.text_wzpdd);
		
		// *****************************************顶部 select 控制处理*********************************************
		btn_sx = (Button) rootView.findViewById(R.id.btn_sx);
		// This listener uses btn_jr, btn_jssr, btn_qn and btn_sy, which are only assigned further
		// down this method; that works because a click cannot happen before onCreateView has
		// finished.
		btn_sx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btn_jr.setBackgroundResource(R.drawable.tab_button_left_bg_press);
				btn_jssr.setBackgroundResource(R.drawable.tab_button_middle_bg);
				btn_qn.setBackgroundResource(R.drawable.tab_button_middle_bg);
				btn_sy.setBackgroundResource(R.drawable.tab_button_right_bg);// 时间选择按钮
				btn_jr.setTextColor(Color.WHITE);
				btn_jssr.setTextColor(0xff999999);
				btn_qn.setTextColor(0xff999999);
				btn_sy.setTextColor(0xff999999);
				// Sends the same range code "1" as btn_jr, so both buttons load the same data.
				handle_getSY("1");
			}
		});
		btn_jr = (Button) rootView.findViewById(R.id.tab_jr);
		btn_jr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btn_jr.setBackgroundResource(R.drawable.tab_button_left_bg_press);
				btn_jssr.setBackgroundResource(R.drawable.tab_button_middle_bg);
				btn_qn.setBackgroundResource(R.drawable.tab_button_middle_bg);
				btn_sy.setBackgroundResource(R.drawable.tab_button_right_bg);// 时间选择按钮
				btn_jr.setTextColor(Color.WHITE);
				btn_jssr.setTextColor(0xff999999);
				btn_qn.setTextColor(0xff999999);
				btn_sy.setTextColor(0xff999999);
				handle_getSY("1");
			}
		});
		btn_jssr = (Button) rootView.findViewById(R.id.tab_jssr);
		btn_jssr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btn_jr.setBackgroundResource(R.drawable.tab_button_left_bg);
				btn_jssr.setBackgroundResource(R.drawable.tab_button_middle_bg_press);
				btn_qn.setBackgroundResource(R.drawable.tab_button_middle_bg);
				btn_sy.setBackgroundResource(R.drawable.tab_button_right_bg);// 时间选择按钮
				btn_jr.setTextColor(0xff999999);
				btn_jssr.setTextColor(Color.WHITE);
				btn_qn.setTextColor(0xff999999);
				btn_sy.setTextColor(0xff999999);
				handle_getSY("3");
			}
		});

		btn_qn = (Button) rootView.findViewById(R.id.tab_qn);
		btn_qn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btn_jr.setBackgroundResource(R.drawable.tab_button_left_bg);
				btn_jssr.setBackgroundResource(R.drawable.tab_button_middle_bg);
				btn_qn.setBackgroundResource(R.drawable.tab_button_middle_bg_press);
				btn_sy.setBackgroundResource(R.drawable.tab_button_right_bg);// 时间选择按钮
				btn_jr.setTextColor(0xff999999);
				btn_jssr.setTextColor(0xff999999);
				btn_qn.setTextColor(Color.WHITE);
				btn_sy.setTextColor(0xff999999);
				handle_getSY("4");
			}
		});

		btn_sy = (Button) rootView.findViewById(R.id.tab_sy);
		btn_sy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btn_jr.setBackgroundResource(R.drawable.tab_button_left_bg);
				btn_jssr.setBackgroundResource(R.drawable.tab_button_middle_bg);
				btn_qn.setBackgroundResource(R.drawable.tab_button_middle_bg);
				btn_sy.setBackgroundResource(R.drawable.tab_button_right_bg_press);// 时间选择按钮
				btn_jr.setTextColor(0xff999999);
				btn_jssr.setTextColor(0xff999999);
				btn_qn.setTextColor(0xff999999);
				btn_sy.setTextColor(Color.WHITE);
				// Sends range code "4", the same as btn_qn, so those two buttons fetch identical
				// data and differ only in styling.
				handle_getSY("4");
			}
		});
		r_yetx = (RelativeLayout) rootView.findViewById(R.id.r_yetx);
		r_yetx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// txActivity reads this static before it opens; it is null if no reply has arrived
				// yet.
				txActivity.ktxje = ktxje;
				Intent it = new Intent(getActivity(), txActivity.class);
				startActivity(it);
			}
		});
		r_zjls = (RelativeLayout) rootView.findViewById(R.id.r_zjls);
		r_zjls.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(getActivity(), zjlslistActivity.class);
				startActivity(it);
			}
		});
		l_ddsrsjtb = (LinearLayout) rootView.findViewById(R.id.l_ddsrsjtb);
		l_ddsrsjtb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(getActivity(), ddsrsjtbActivity.class);
				startActivity(it);
			}
		});
		l_lsdzd = (LinearLayout) rootView.findViewById(R.id.l_lsdzd);
		l_lsdzd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(getActivity(), lsdzdlistActivity.class);
				startActivity(it);
			}
		});
		// *****************************************ui控制*********************************************
		handler_ui = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (!Thread.currentThread().isInterrupted()) {
					switch (msg.what) {
					case 0:// 切顶部按钮为第一项
						btn_jr.setBackgroundResource(R.drawable.tab_button_left_bg_press);
						btn_jssr.setBackgroundResource(R.drawable.tab_button_middle_bg);
						btn_qn.setBackgroundResource(R.drawable.tab_button_middle_bg);
						btn_sy.setBackgroundResource(R.drawable.tab_button_right_bg);// 时间选择按钮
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
		// Initial state, the same as a what=0 message: the first button is selected and range "1"
		// is requested as soon as the view is built.
		btn_jr.setBackgroundResource(R.drawable.tab_button_left_bg_press);
		btn_jssr.setBackgroundResource(R.drawable.tab_button_middle_bg);
		btn_qn.setBackgroundResource(R.drawable.tab_button_middle_bg);
		btn_sy.setBackgroundResource(R.drawable.tab_button_right_bg);// 时间选择按钮
		btn_jr.setTextColor(Color.WHITE);
		btn_jssr.setTextColor(0xff999999);
		btn_qn.setTextColor(0xff999999);
		btn_sy.setTextColor(0xff999999);
		handle_getSY("1");
		
		return rootView;
	}
	
	/**
	 * Runs on cwjHandler's thread after the fields have been set from one reply, and pushes them
	 * to the six summary views.
	 */
	final Runnable mUpdateResults_success = new Runnable() {
        @Override
        public void run() {
        	text_ktxje.setText(ktxje);
        	text_ljsr.setText(ljsr);
        	text_ytxje.setText(ytxje);
        	text_dds.setText(dds);
        	text_ddze.setText(ddze);
        	text_wzpdd.setText(wzpdd);
        	// txActivity.text_ktxje is a static view that may not exist when that activity is not
        	// open. Any exception here is only printed, so the fragment's own views above are
        	// already updated.
        	try{
        	txActivity.text_ktxje.setText(ktxje);
        	}
        	catch(Exception e)
        	{
        		e.printStackTrace();
        	}
        	
        }
    };
    /**
     * Nothing changes on failure, so the views keep the figures from the previous successful
     * reply.
     */
    final Runnable mUpdateResults_fail = new Runnable() {
        @Override
        public void run() {
        	
        }
    };
	/**
	 * Each call starts its own thread, and earlier calls are not cancelled. If a user taps two
	 * ranges quickly, both requests run, and whichever reply is posted last is the one shown.
	 */
	public void handle_getSY(final String reportRangeType) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					// The range code is appended to the query string as given. This suits the
					// plain digit codes passed in this class.
					String urlPath = Chuli.yuming+"/app/marketer/getIndexInfo?reportRangeType="+reportRangeType;
					Log.v("当前链接", urlPath);
					// A blocking network call, which is why it runs on this worker thread rather
					// than the UI thread.
					String k = Chuli.getHtmlByToken(BaseActivity.now_token, urlPath);
					Log.v("首页数据返回", "k:" + k);
                    // A reply that is not JSON, or that lacks any required key, throws here or
                    // below. The catch at the end only prints it, so the screen stays as it was.
                    JSONObject ent2=new JSONObject(k);
					// The code is compared as a string, so a reply carrying the number 0 also
					// matches, because getString converts it to "0".
					if (ent2.getString("code").equals("0")) {
                        // With org.json, getString returns a nested object's JSON text, so ent
                        // parses the same whether the server nests it as an object or as a quoted
                        // string.
                        String ent=ent2.getString("ent");
						JSONObject ent1=new JSONObject(ent);
						final String balance=ent1.getString("balance");
						final String incomeSum=ent1.getString("orderIncomeSum");
						final String withdrawSum=ent1.getString("withdrawSum");
						String waiting;
                        try{
						// The only optional field. When it is missing, getString throws and the
						// count falls back to "0" instead of abandoning the whole update.
						waiting=ent1.getString("orderWaitingAppointCount");
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                            waiting="0";
                        }
						final String waitingCount=waiting;

						// The order count and total come from a separate entReport section of the
						// same reply, not from ent.
						String entReport=ent2.getString("entReport");
						JSONObject ent3=new JSONObject(entReport);
						final String orderCount=ent3.getString("orderCount");
						final String orderTotalSum=ent3.getString("orderTotalSum");
						// The fields are written and read on the thread of cwjHandler's looper,
						// so each update shows values from a single reply.
						cwjHandler.post(new Runnable() {
							@Override
							public void run() {
								ktxje=balance;
								ljsr=incomeSum;
								ytxje=withdrawSum;
								wzpdd=waitingCount;
								dds=orderCount;
								ddze=orderTotalSum;
								mUpdateResults_success.run();
							}
						});
					} else {
						// Set on the worker thread; the failure runnable posted next does not use
						// it.
						dl_msg = ent2.getString("msg");
						cwjHandler.post(mUpdateResults_fail);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
		thread.start(); 
	}
}
