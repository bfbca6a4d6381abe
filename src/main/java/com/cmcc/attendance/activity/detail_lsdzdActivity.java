/*
 * Shows one day's order report. handle_getdetail fetches a bill on a worker thread, then posts a
 * success or failure runnable to the main thread. The success path fills four summary labels and
 * keeps the raw order-list JSON in list. GetDataTask then parses that stored string in the
 * background into messageList and hands it to the adapter when done. Pull-down refresh and message
 * 0x1 on handler_ui both reset the paging flags and rerun that task against the same stored
 * string, without fetching again.
 */
package com.cmcc.attendance.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quatavo.R;
import com.quarara.tools.Chuli;
import com.renleren.Message_lsdzddetail;
import com.renleren.MyAdapter_lsdzddetail;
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

public class detail_lsdzdActivity  extends Activity {
	public static ListView mListView;
	private PullToRefreshListView mPullListView;
	private LinkedList<String> mListItems;

	TextView text_ddze;
	TextView text_dds;
	TextView text_ygsr;//预估收入
	TextView text_date;
	
	Dialog pg;//申明等待对话框
	
	public static Handler handler_ui;
	private ArrayAdapter<String> mAdapter;
	private static final int mLoadDataCount = 100;
	public static final String[] mStrings = {"Abbaye de Belloc",
	        "Abbaye du Mont des Cats"};
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private Handler mHandler;
	private boolean mIsStart = true;
	private int mCurIndex = 0;
	private List<Message_lsdzddetail> messageList;
	MyAdapter_lsdzddetail adapter;
	LinearLayout list1;
	private List<Message_lsdzddetail> messageTemp = new ArrayList<Message_lsdzddetail>();
	private int start=0;
	ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String,Object>>();
	private static int refreshCnt = 0;
/**
 * Read by handle_getdetail when the request URL is built; a null value ends up as the text "null"
 * in the query.
 */
public static String now_year,now_month,now_day;
    SharedPreferences userMessage;
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.detail_lsdzd);	
		text_date=(TextView)findViewById(R.id.text_date);
	    btn_return = (ImageView) findViewById(R.id.btn_return);
	    btn_return.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
		text_ddze=(TextView)findViewById(R.id.text_ddze);
		text_dds=(TextView)findViewById(R.id.text_dds);
		text_ygsr=(TextView)findViewById(R.id.text_ygsr);
		// The pull list is built in code and added into the zjlslist_list1 container, which is
		// then stretched to fill its parent.
		mPullListView = new PullToRefreshListView(this);
		list1=(LinearLayout)findViewById(R.id.zjlslist_list1);
		LinearLayout.LayoutParams prarms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	    mPullListView.setLayoutParams(prarms);
	    mPullListView.setDividerDrawable(null);
	    list1.addView(mPullListView);
	    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT); 
	    params1.setMargins(0,0, 0, 0);
	    list1.setLayoutParams(params1);
	    
		// Only loading on scroll to the bottom is on; pulling up is off and onPullUpToRefresh does
		// nothing.
		mPullListView.setPullLoadEnabled(false);mPullListView.setScrollLoadEnabled(true);	
		
		mCurIndex = mLoadDataCount;
		
		mListItems = new LinkedList<String>();
		
		
		mListView = mPullListView.getRefreshableView();
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

			}
		});

		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				
				// Setting isSX to false makes handle_getList rebuild messageList from scratch
				// instead of appending another page.
				now_page=1;isSX=false;
			    mIsStart = true;
				new GetDataTask().execute();
				
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				
			}
		});


		setLastUpdateTime();
		// Created on the main thread, so handleMessage runs there. what 0x1 installs an empty
		// adapter and reruns the parse; any other value only reaches super.
		handler_ui = new Handler(){
	 		@Override
	 		public void handleMessage(Message msg) {  		
	 			//执行UI操作
	 			if(!Thread.currentThread().isInterrupted()){
		 			switch (msg.what){
					case 0x1:
						now_page=1;
					    messageList = new ArrayList<Message_lsdzddetail>();
					    adapter = new MyAdapter_lsdzddetail(messageList.size(),detail_lsdzdActivity.this, messageList,null);
					    mListView.setAdapter(adapter);
					    mListView.setDivider(null);
					    
					    now_page=1;isSX=false;
					    mIsStart = true;
						new GetDataTask().execute();
						break;
						
		 			}
	 			}
		 		super.handleMessage(msg);
	 		}
		};
		// Started last because the runnables it posts use pg, the labels and mListView, all bound
		// above.
		handle_getdetail();
	 
	}
	
	/**
	 * Zero gives an empty label; any other millisecond time is formatted with mDateFormat.
	 */
	private String formatDateTime(long time) {
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}
/**
 * doInBackground does the parsing off the main thread; the returned mStrings array is only passed
 * on to super.
 */
private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		
		

		@Override
		protected String[] doInBackground(Void... params) {
			handle_getList();
			return mStrings;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// After a fresh start more data is always assumed. Otherwise it is assumed only while
			// the row count is a multiple of ten: 20 rows means more, 23 means none.
			boolean hasMoreData = true;
			if (mIsStart) {
				mListItems.addFirst("Added after refresh...");
			}else{
				if((messageList.size())%10!=0){hasMoreData=false;}
			}	

			// Both are completed, so whichever gesture started the task stops its indicator.
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(hasMoreData);
			setLastUpdateTime();
			try{
				for(int i=0;i<now_add.size();i++){
					ImageView mimageview=(ImageView)mListView.findViewWithTag(now_page*10-10-1+i);
					String picurl=now_add.get(i);
				}
				// now_add holds one empty string per parsed row and is passed with the list. Any
				// exception here is only printed, leaving the old adapter contents.
				adapter.gx(messageList.size(),detail_lsdzdActivity.this, messageList,now_add);
			    adapter.notifyDataSetChanged();
				mListView.scrollTo(BaseActivity2.now_x,BaseActivity2.now_y);
			}catch(Exception e){
				e.printStackTrace();
			}
			
			
			super.onPostExecute(result);
		}
}
    /**
     * Written by the worker thread in handle_getdetail and read only by the runnables it posts
     * afterwards.
     */
    String dds,ddze,ygsr,date;//订单数，总订单额，预估收入，日期
    String list;
    String dl_msg;//程序运行时返回的数据
    /**
     * Built when the activity object is constructed, so posted runnables run on that thread's
     * looper.
     */
    final Handler cwjHandler = new Handler();//用于在主线程执行界面更新
	/**
	 * Dismisses the wait dialog and shows both amounts with a yuan sign. It then starts from an
	 * empty adapter with isSX cleared, so the first parse replaces the list.
	 */
	final Runnable mUpdateResults_success = new Runnable() {
		public void run() {
			pg.dismiss();
			text_ddze.setText("¥"+ddze);
			text_dds.setText(dds);
			text_ygsr.setText("¥"+ygsr);
			text_date.setText(date);
			now_page=1;
		    messageList = new ArrayList<Message_lsdzddetail>();
		    adapter = new MyAdapter_lsdzddetail(messageList.size(),detail_lsdzdActivity.this, messageList,null);
		    mListView.setAdapter(adapter);
		    mListView.setDivider(null);
		    
		    now_page=1;isSX=false;
		    mIsStart = true;
			new GetDataTask().execute();
		}
	};
	/**
	 * Shows dl_msg, either the server's msg or the fixed failure text, in a dialog with one
	 * dismiss button.
	 */
	final Runnable mUpdateResults_fail = new Runnable() {
		public void run() {
			pg.dismiss();
			new AlertDialog.Builder(detail_lsdzdActivity.this)
		      .setTitle("提示")
		      .setMessage(dl_msg)
		      .setNegativeButton("确定",null)
		      .show();
		}
	};
	static boolean isExit = false; 
	ImageView btn_return;
	 /**
	  * Removes every whitespace character; null gives an empty string. For example " a\tb\n"
	  * becomes "ab".
	  */
	 public static String replaceBlank(String str) {
			String dest = "";
			if (str != null) {
				Pattern pattern = Pattern.compile("\\s*|\t|\r|\n");
				Matcher matcher = pattern.matcher(str);
				dest = matcher.replaceAll("");
			}
			return dest;
	}
	 int now_page=1;
     ArrayList<String> now_add = new ArrayList<String>();
	 private void handle_getList(){
			// With isSX false the flag is set and a new list is built. Later calls increment
			// now_page and append the same rows again. For example, 3 orders give 3 rows on page
			// 1, then 6 rows with now_page 2.
			if(isSX==false){isSX=true;
				try{
					messageList = new ArrayList<Message_lsdzddetail>();
					now_add.clear();
					String nodeInfo=list;
					JSONArray json = new JSONArray(nodeInfo);  
					for(int i=0;i<json.length();i++){  
						JSONObject jsonobject = json.getJSONObject(i);  
						Message_lsdzddetail tempmsg=new Message_lsdzddetail();
						tempmsg.setId(jsonobject.getString("id"));
						tempmsg.setdate(jsonobject.getString("orderTime"));
						tempmsg.setmoney(jsonobject.getString("totalPrice"));
						// Fields are joined with no separator: serviceName "wash", quantity "2"
						// and unit "pcs" give "wash2pcs".
						tempmsg.settitle(jsonobject.getString("serviceName")+jsonobject.getString("quantity")+jsonobject.getString("unit"));
						now_add.add("");
						messageList.add(tempmsg);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}else{
				now_add.clear();
				now_page++;
				try{    
					String nodeInfo=list;
					JSONArray json = new JSONArray(nodeInfo); 
					for(int i=0;i<json.length();i++){  
						JSONObject jsonobject = json.getJSONObject(i);  
						Message_lsdzddetail tempmsg=new Message_lsdzddetail();
						tempmsg.setId(jsonobject.getString("id"));
						tempmsg.setdate(jsonobject.getString("orderTime"));
						tempmsg.setmoney(jsonobject.getString("totalPrice"));
						tempmsg.settitle(jsonobject.getString("serviceName")+jsonobject.getString("quantity")+jsonobject.getString("unit"));
						now_add.add("");
						messageList.add(tempmsg);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				
			}
			// Copies every row of messageList into messageTemp and arraylist. Neither is cleared
			// here, so both grow with each call.
			try{   
				
				for(int i=0;i<messageList.size();i++){
					Message_lsdzddetail tempmsg=messageList.get(i); 
					messageTemp.add(tempmsg);
					HashMap<String, Object> map = new HashMap<String, Object>();  
					map.put("message", tempmsg.getId());  
			        map.put("time", tempmsg.getdate());
			        map.put("imgitem", R.drawable.cxmr);
			        arraylist.add(map);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	 boolean isSX=true;
	 String nextUrl="";
	 /**
	  * The img source must be a decimal resource id; anything else makes parseInt throw
	  * NumberFormatException.
	  */
	 Html.ImageGetter imageGetter = new Html.ImageGetter() {  
         public Drawable getDrawable(String source) {  
             Drawable drawable = null;  
             int id=Integer.parseInt(source);
             drawable=getResources().getDrawable(id);
             drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());  
             return drawable;  
         }  
     };
     
     
	
	public void handle_getdetail(){
		pg=Chuli.c_pg(detail_lsdzdActivity.this, "正在获取...");
		pg.show();
	    
  		Thread thread = new Thread() {
  	  		public void run() {
  	 	  		try{
  	 	  			String api="";
  	 	  			// User types "4", "3" and "2" add ceoId, marketerId or workerId with the
  	 	  			// current user id. Any other type sends no id parameter.
  	 	  			if(BaseActivity.now_usertype.equals("4")){
  	 	  				api="&ceoId="+BaseActivity.now_userid;
  	 	  			}
  	 	  			if(BaseActivity.now_usertype.equals("3")){
  	 	  				api="&marketerId="+BaseActivity.now_userid;
  	 	  			}
  	 	  			if(BaseActivity.now_usertype.equals("2")){
  	 	  				api="&workerId="+BaseActivity.now_userid;
  	 	  			}
  	 	  			String k = Chuli.yuming+"/app/order/getReportBill?userRefType="+BaseActivity.now_usertype+"&year="+now_year+"&month="+now_month+"&day="+now_day+api;
  		  			Log.v("详情链接：", "k:"+k);
  		  			String ht=Chuli.getHtmlByToken(BaseActivity.now_token,k);
  		  			Log.v("提现详情返回：", "k:"+ht);
  		  			JSONObject jsonobject = new JSONObject(ht); 
  		  			// Code "0" means success: ent supplies the three totals and the date, while
  		  			// list is kept as a string for GetDataTask to parse.
  		  			if (jsonobject.getString("code").equals("0")) {
  		  				String ent=jsonobject.getString("ent");
  		  				list=jsonobject.getString("list");
  		  				JSONObject jo = new JSONObject(ent); 
  		  				ddze = jo.getString("orderTotalSum");
  		  				dds = jo.getString("orderConfirmCount");
  		  				ygsr = jo.getString("orderIncomeSum");
  		  				date = Chuli.StringToDate(jo.getString("date"));
  		  				cwjHandler.post(mUpdateResults_success);
  		  			}else{
  		  				dl_msg=jsonobject.getString("msg");
  		  				cwjHandler.post(mUpdateResults_fail);
  		  			}
  	 	  			
  	 	  		}catch(Exception e){
  	 	    		e.printStackTrace();
  	 	    		dl_msg="获取失败";
  	 	    		cwjHandler.post(mUpdateResults_fail);
  	 	    	}
  	  		}
  		};
        thread.start();
	 }

}
