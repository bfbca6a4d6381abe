/*
 * Shows a paged list of warnings fetched from a SOAP web service, with two tabs for status "0" and
 * "1", pull-down refresh, load-more on scroll, select-all and a batch mark action. Tab clicks,
 * pull gestures and a successful mark all set the shared fields now_state, now_page, isSX and
 * mIsStart, then start a GetDataTask. That task's background step, handle_getList, calls
 * RGWarnInfo and fills messageList and now_add; its onPostExecute hands them to the adapter on the
 * UI thread. Marking joins the checked ids, sends them to SetWarnStaus on a worker thread and
 * posts a success or failure runnable back through cwjHandler. The static mListView is shared
 * across instances, so callbacks compare it with this activity's own list view before using it.
 */
package com.cmcc.attendance.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatavo.R;
import com.quarara.tools.Chuli;
import com.renleren.Message_wdxx;
import com.renleren.MyAdapter_wdxx;
import com.renleren.PullToRefreshBase;
import com.renleren.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class gjlistActivity extends Activity {
	TextView text_wy;
	TextView text_yy;
	RelativeLayout rtab1;
	RelativeLayout rtab2;
	Button btn_qx;
	Button btn_bjyy;
	ImageView btn_return;
	private PullToRefreshListView mPullListView;
	/**
	 * Static, so it can outlive this activity; onDestroy and mUpdateResults_success compare it
	 * with mPullListView's view to tell whether it still belongs to this instance.
	 */
	public static ListView mListView;
	LinearLayout list1;
	private ArrayAdapter<String> mAdapter;
	private Handler mHandler;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	/**
	 * Returned by GetDataTask as its result only; the rows on screen come from messageList.
	 */
	public static final String[] mStrings = { "Abbaye de Belloc","Abbaye du Mont des Cats"};
	private static int refreshCnt = 0;
	SharedPreferences userMessage;
	private static final int mLoadDataCount = 100;
	private LinkedList<String> mListItems;

	public static String typeid;
	public static String title;

	/**
	 * True for a pull-down or fresh load, false for a pull-up; onPostExecute uses it to decide
	 * whether more data is reported.
	 */
	private boolean mIsStart=true;
	private int mCurIndex = 0;

	/**
	 * Rows given to the adapter; replaced by a new list on each fresh load and set to null in
	 * onDestroy.
	 */
	private List<Message_wdxx> messageList;
	private List<Message_wdxx> messageTemp=new ArrayList<Message_wdxx>();
	private int start=0;
	
	MyAdapter_wdxx adapter;
	ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();
	/**
	 * Read by handle_getList: false fetches page now_page into a new list, true moves to the next
	 * page and appends.
	 */
	boolean isSX = true;

	String nextUrl = "";
	String type = "cx";
	String now_state;
	ProgressDialog pg;

	/**
	 * Treats the source string as an integer drawable resource id and returns that drawable at its
	 * intrinsic size; a non-numeric source throws NumberFormatException.
	 */
	Html.ImageGetter imageGetter = new Html.ImageGetter() {
		public Drawable getDrawable(String source) {
			int id = Integer.parseInt(source);
			Drawable d = getResources().getDrawable(id);
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			return d;
		}
	};

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gjlist);
		text_wy = (TextView)findViewById(R.id.gjlist_text_wy);
		text_yy = (TextView)findViewById(R.id.gjlist_text_yy);
		rtab1 = (RelativeLayout)findViewById(R.id.gjlist_r_tab1);
		rtab1.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// Resets paging and binds an empty list before reloading, so rows from the other
				// tab disappear at once.
				now_state = "0";
				text_wy.setTextColor(0xff08be08);
				text_yy.setTextColor(0xff666666);
				now_page=0;
				messageList=new ArrayList<Message_wdxx>();
				adapter = new MyAdapter_wdxx(messageList.size(), gjlistActivity.this, messageList,null);
				mListView.setAdapter(adapter);
				mListView.setDivider(null);
				mIsStart=true;
				isSX = false;
				new GetDataTask().execute();
			}
		});
		rtab2 = (RelativeLayout)findViewById(R.id.gjlist_r_tab2);
		rtab2.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// Same reset as the first tab but for status "1", whose rows handle_getList loads
				// already checked.
				now_state = "1";
				text_wy.setTextColor(0xff666666);
				text_yy.setTextColor(0xff08be08);
				now_page=0;
				messageList=new ArrayList<Message_wdxx>();
				adapter = new MyAdapter_wdxx(messageList.size(), gjlistActivity.this, messageList,null);
				mListView.setAdapter(adapter);
				mListView.setDivider(null);
				now_page=0;
				mIsStart=true;
				isSX = false;
				new GetDataTask().execute();
			}
		});
		
		btn_return = (ImageView)findViewById(R.id.gjlist_btn_return);
		btn_return.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				finish();
			}
		});
		
		btn_qx = (Button)findViewById(R.id.gjlist_btn_qx);
		btn_qx.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// Checks every loaded row, then binds a new adapter so the list redraws with all
				// rows ticked.
				for(int i=0;i<messageList.size();i++){
					messageList.get(i).setcheck(true);
				}
				adapter = new MyAdapter_wdxx(messageList.size(), gjlistActivity.this, messageList,null);
				mListView.setAdapter(adapter);
				mListView.setDivider(null);
			}
		});
		
		btn_bjyy = (Button)findViewById(R.id.gjlist_btn_yy);
		btn_bjyy.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				String ids = "";
				// Joins the checked ids with commas: rows with ids 7 and 9 checked give ",7,9",
				// trimmed below to "7,9".
				for(int i=0;i<messageList.size();i++){
					if(messageList.get(i).getcheck()){
						ids += "," + messageList.get(i).getid();
					}
				}
				// 去掉开头的逗号
				if(!ids.equals("")){
					ids = ids.substring(1,ids.length());
				}
				Log.v("当前的IDs", "k:" + ids);
				// With nothing checked, a notice is shown and the service is not called.
				if(ids.equals("")){
					new AlertDialog.Builder(gjlistActivity.this)   
				    .setTitle("提示")   
				    .setMessage("您还没有选择任何一项！")       // 提示消息
				    .setNegativeButton("确定", null)       
				    .show(); 
				}else{
					handle_bj(ids);
				}
				
				
			}

			
		});
		DisplayMetrics metric_click = new DisplayMetrics();  
		DisplayMetrics dm_click = getResources().getDisplayMetrics();  
		DisplayMetrics dm = new DisplayMetrics();                         
        getWindowManager().getDefaultDisplay().getMetrics(dm);  
		
		//创建下拉列表
		mPullListView = new PullToRefreshListView(this);
		list1 = (LinearLayout)findViewById(R.id.gjlist_list1);
		LinearLayout.LayoutParams prarms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
		mPullListView.setLayoutParams(prarms);
		mPullListView.setDividerDrawable(null);
		list1.addView(mPullListView);

		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
		params1.setMargins(10, 10, 10, 10);
		list1.setLayoutParams(params1);
		//上拉加载是否可用
		mPullListView.setPullLoadEnabled(false);
		//滚动到底部是否自动加载更多数据
		mPullListView.setScrollLoadEnabled(true);

		mCurIndex = mLoadDataCount;
		mListItems = new LinkedList<String>();
		// Set a listener to be invoked when the list should be refreshed.
		// 实现上拉，条目点击的监听器
		mListView = mPullListView.getRefreshableView();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		// Pull-down restarts from page 0 with isSX false; pull-up leaves isSX unchanged, so after
		// a fresh load handle_getList takes its paging branch.
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Do work to refresh the list here.
				mIsStart=true;
				now_page=0;
				isSX = false;
				new GetDataTask().execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Do work to refresh the list here.
				mIsStart=false;
				new GetDataTask().execute();
			}
		});
		setLastUpdateTime();
		mPullListView.doPullRefreshing(true, 500);
		// Starting state that handle_getList reads: status "0", page 0 and an empty list bound to
		// the adapter.
		now_page=0;
		messageList=new ArrayList<Message_wdxx>();
		adapter = new MyAdapter_wdxx(messageList.size(), gjlistActivity.this, messageList,null);
		mListView.setAdapter(adapter);
		mListView.setDivider(null);
		mIsStart=true;
		isSX = false;
		now_state = "0";
	}
	
	/**
	 * Empties and drops the list and adapter; mListView is cleared only if it still points at this
	 * activity's view, because the static field may hold another instance's view.
	 */
	protected void onDestroy() {
		messageList.clear();
		now_page=0;
		messageList=null;
		adapter=null;
		mListView.setAdapter(null);
		if (mListView == mPullListView.getRefreshableView()) {
			mListView = null;
		}
		mIsStart=true;
		mCurIndex = 0;
		super.onDestroy();
	}

	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	/**
	 * Zero maps to an empty label; any other time is formatted with mDateFormat.
	 */
	private String formatDateTime(long time) {
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}

	/**
	 * Runs handle_getList off the UI thread, then completes the pull view and refreshes the
	 * adapter on the UI thread.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			handle_getList();
			return mStrings;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// A refresh always reports more data. A pull-up reports more only if the total is a
			// multiple of the page size 10 and this call added rows: 20 rows after a full page
			// gives true, while 25 rows or an empty page gives false.
			boolean hasNew=true;
			if (mIsStart) {
				mListItems.addFirst("Added after refresh...");
			} else {
				if(messageList.size()%10==0 && now_add.size()>0){
					hasNew=true;
				}else{
					hasNew=false;
				}
			}
			// Both completion calls are made because the task does not record which gesture
			// started it.
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(hasNew);
			setLastUpdateTime();
			try {
				for (int i = 0; i < now_add.size(); i++) {
					//更新当前的数据
					ImageView img = (ImageView)mListView.findViewWithTag(i+(now_page-1)*10 - 1);
					String status = now_add.get(i);
				}
				// Passes the current messageList and the new-row markers to the adapter, then
				// restores the scroll position held in BaseActivity2.
				adapter.gx(messageList.size(), gjlistActivity.this, messageList,now_add);
				adapter.notifyDataSetChanged();
				mListView.scrollTo(BaseActivity2.now_x, BaseActivity2.now_y);
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Index of the last page requested; the paging branch raises it before a request and lowers it
	 * again if the request fails.
	 */
	int now_page = 0;
	/**
	 * Holds one empty entry per row added by the latest handle_getList call, so its size is the
	 * count of new rows.
	 */
	ArrayList<String> now_add = new ArrayList<String>();
	private void handle_getList() {
		Log.v("now_state", "k " + now_state);
		int i;
		// isSX false means a fresh first load: messageList is replaced and now_page is sent as is.
		// It is then set true, so later pull-up calls take the paging branch.
		if (!isSX) {
			isSX = true;
			try {
				// A failure in this fresh-load branch keeps whatever rows were parsed before the
				// error.
				String namespace = "http://tempuri.org/";
				String method= "RGWarnInfo";
				messageList=new ArrayList<Message_wdxx>();
				now_add.clear();
				// 创建SoapObject请求对象
				SoapObject rpc = new SoapObject(namespace, method);
				
				rpc.addProperty("DeviceID",syActivity.now_deviceid);
				rpc.addProperty("UserID",syActivity.now_userid);
				rpc.addProperty("Status",now_state);
				rpc.addProperty("PageIndex", now_page);
				rpc.addProperty("PageSize", "10");
				String string = Chuli.getWebServiec(rpc, method);
				Log.v("status1",now_state);
				Log.v("nowpage1","" + now_page);
				Log.v("告警列表返回",string);
				//解析json
				JSONObject json=new JSONObject(string);
				String recordsString = json.getString("arr");
				JSONArray arr=new JSONArray(recordsString);
				for (i = 0; i < arr.length(); i++) {
					// 获取每条数据
					JSONObject jsonObject = arr.getJSONObject(i);
					Message_wdxx message=new Message_wdxx();
					 message.setid(jsonObject.getString("ExceptionID"));
					 message.setTitle(jsonObject.getString("NotificationType"));
					 message.setMsg(jsonObject.getString("Message"));
					 message.settime(jsonObject.getString("Created"));
					 // Rows fetched for status "1" start checked; all others start unchecked.
					 if(now_state.equals("1")){
						 message.setcheck(true);
					 }else{
						 message.setcheck(false);
					 }
					 now_add.add("");
					 messageList.add(message);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else {
			now_add.clear();
			// Moves to the next page before requesting it: after a fresh load of page 0, the first
			// pull-up requests page 1.
			now_page++;
			try {
				String namespace = "http://tempuri.org/";
				String method= "RGWarnInfo";
				// 创建SoapObject请求对象
				
				SoapObject rpc = new SoapObject(namespace, method);
				rpc.addProperty("DeviceID",syActivity.now_deviceid);
				rpc.addProperty("UserID",syActivity.now_userid);
				rpc.addProperty("Status",now_state);
				rpc.addProperty("PageIndex", now_page);
				rpc.addProperty("PageSize", "10");
				Log.v("status2",now_state);
				Log.v("nowpage2","" +  now_page);
				String string = Chuli.getWebServiec(rpc, method);
				Log.v("告警列表返回",string);
				//解析json
				JSONObject json=new JSONObject(string);
				String recordsString = json.getString("arr");
				JSONArray arr=new JSONArray(recordsString);
				for (int j = 0; j < arr.length(); j++) {
					// 获取每条数据
					JSONObject jsonObject = arr.getJSONObject(j);
					Message_wdxx message=new Message_wdxx();
					 message.setid(jsonObject.getString("ExceptionID"));
					 message.setTitle(jsonObject.getString("NotificationType"));
					 message.setMsg(jsonObject.getString("Message"));
					 message.settime(jsonObject.getString("Created"));
					 if(now_state.equals("1")){
						 message.setcheck(true);
					 }else{
						 message.setcheck(false);
					 }
					 now_add.add("");
					 messageList.add(message);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				// onDestroy drops the list while a load may still run
				if (messageList != null)
					messageList.subList(messageList.size() - now_add.size(), messageList.size()).clear();
				// Removes the rows this call appended, one per now_add entry, and steps the page
				// back, so the next pull-up asks for the same page again.
				now_add.clear();
				now_page--;
			}
		}

		// Copies every message now in messageList, not only the new page, into messageTemp and
		// adds a map to arraylist; neither list is cleared in this method.
		i=0;
		try {
			for (;i < messageList.size();i++) {
				Message_wdxx message=messageList.get(i);
				messageTemp.add(message);	
				HashMap<String, Object> hashmap = new HashMap<String, Object>();
          		hashmap.put("message", message.gettime());
          		hashmap.put("time",message.getTitle());
          		if (i % 2 == 0) {
          			hashmap.put("imgitem", R.drawable.cxmr);
          		} else {
          			hashmap.put("imgitem", R.drawable.cxmr);
          		}
          		arraylist.add(hashmap);	
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
			
	}
	/**
	 * Built with the activity on its thread, so runnables posted here from the worker run on that
	 * thread.
	 */
	final Handler cwjHandler = new Handler();
	public void handle_bj(final String ids) {
		// The dialog is cancelable. If the request throws, the failure runnable is posted.
		pg = ProgressDialog.show(gjlistActivity.this, "","正在提交标记...", true, true);
		Thread t = new Thread() {
			public void run() {
				try {
					String namespace = "http://tempuri.org/";
					String method= "SetWarnStaus";
					SoapObject rpc = new SoapObject(namespace, method);	
					rpc.addProperty("UserID",syActivity.now_userid);
					rpc.addProperty("ExeptionIDs",ids);
					String string = Chuli.getWebServiec(rpc, method);
					Log.v("标记返回：","kk:" + string);
					JSONObject json=new JSONObject(string);
					String state = json.getString("state");
					// State 2001 or 2002 counts as failure and shows the service's Message; any
					// other state counts as success.
					if(state.equals("2001")||state.equals("2002")){
						dl_msg = json.getString("Message");
						cwjHandler.post(mUpdateResults_fail);
					}else{
						cwjHandler.post(mUpdateResults_success);
					}
					
				} catch (Exception ex) {
					ex.printStackTrace();
					// Network or parse errors fall back to a fixed message.
					dl_msg = "标记失败，请稍后重试！";
					cwjHandler.post(mUpdateResults_fail);
				}
			}
		};
		t.start();
	}
	final Runnable mUpdateResults_success = new Runnable() {
		public void run() {
			pg.dismiss();
			// Returns early once onDestroy has cleared or replaced the static list view; otherwise
			// page 0 of the current tab is reloaded so the marked rows are fetched again.
			if (mListView != mPullListView.getRefreshableView()) return;
			now_page=0;
			messageList=new ArrayList<Message_wdxx>();
			adapter = new MyAdapter_wdxx(messageList.size(), gjlistActivity.this, messageList,null);
			mListView.setAdapter(adapter);
			mListView.setDivider(null);
			now_page=0;
			mIsStart=true;
			isSX = false;
			new GetDataTask().execute();
		}
	};

	
	/**
	 * Written by the worker thread just before it posts mUpdateResults_fail, which shows it in the
	 * dialog.
	 */
	String dl_msg;
	final Runnable mUpdateResults_fail = new Runnable() {
		public void run() {
			pg.dismiss();
			new AlertDialog.Builder(gjlistActivity.this)   
		    .setTitle("提示")   
		    .setMessage(dl_msg)       // 提示消息
		    .setNegativeButton("确定", null)       
		    .show(); 
		}
	};
	/**
	 * Removes all whitespace, so "a b\n" becomes "ab"; null gives an empty string.
	 */
	public static String replaceBlank(String str) {
		String dest = "";
		if (str != null) {
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}
}
