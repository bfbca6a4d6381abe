/*
 * Shows the signed-in user's orders in a pull-to-refresh list, loaded ten per page from the
 * server. onCreate places a PullToRefreshListView inside the wddd_list1 layout and asks it to
 * refresh. Each pull-down or load-more runs GetDataTask, whose background step calls
 * handle_getList to fetch and parse a page into messageList, and whose UI step passes that list to
 * the MyAdapter_wddd adapter. The isSX flag picks the page: false restarts at page 1 with a fresh
 * list, and true fetches the next page and appends to it. messageList, now_add and now_page are
 * shared by the UI thread and the task.
 */
package com.cmcc.attendance.activity;

import android.net.Uri;
import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quatavo.R;
import com.quarara.tools.Chuli;
import com.renleren.Message_wddd;
import com.renleren.MyAdapter_wddd;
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

public class wdddActivity extends Activity {
	ImageView btn_return;
	private static final int mLoadDataCount = 100;
	LinearLayout list1;
	SharedPreferences  userMessage;
	public static final String[] mStrings = { "Abbaye de Belloc",
			"Abbaye du Mont des Cats" };
	private PullToRefreshListView mPullListView;
	public static ListView mListView;
	private ArrayAdapter<String> mAdapter;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");
	/**
	 * True for a pull-down reload and false for a load-more; onPostExecute only checks for the end
	 * of the data when it is false.
	 */
	private boolean mIsStart = true;
	private int mCurIndex = 0;
	private static int refreshCnt = 0;
	static boolean isExit = false;
	private Handler mHandler;
	private LinkedList<String> mListItems;
	private List<Message_wddd> messageList,messageTemp=new ArrayList<Message_wddd>();
	private int start = 0;
	MyAdapter_wddd adapter;
	ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();
	/**
	 * False makes handle_getList reload page 1 into a new list; handle_getList then sets it to
	 * true, so later loads fetch the following page.
	 */
	boolean isSX=true;
	String nextUrl="";
	String type="cx";
	/**
	 * Treats the Html image source as a decimal drawable resource id, so a non-numeric source
	 * throws NumberFormatException; setting the intrinsic bounds is needed for the drawable to be
	 * drawn at its natural size.
	 */
	Html.ImageGetter imageGetter = new Html.ImageGetter() {
        public Drawable getDrawable(String source) {
            Drawable drawable = null;  
            Integer i=Integer.parseInt(source);
           drawable =getResources().getDrawable(i);  
           drawable.setBounds(0, 0,  drawable.getIntrinsicWidth(),  drawable.getIntrinsicHeight());      
            return drawable;  
        };
	};
	
	/**
	 * One-based page index sent as PageIndex; reset to 1 on reload and incremented before each
	 * load-more request.
	 */
	int now_page=1;
	/**
	 * Holds one entry per row from the latest request and is passed to the adapter with
	 * messageList; handle_getList fills it with empty strings.
	 */
	ArrayList<String> now_add=new ArrayList<String>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wddd);
		btn_return=(ImageView)findViewById(R.id.wddd_btn_return);
		btn_return.setOnClickListener(new  View.OnClickListener(){
			  @Override
			  public void onClick(View v) {
			   wdddActivity.this.finish();
			  }});
		DisplayMetrics dm1 = new DisplayMetrics();
        dm1 = getResources().getDisplayMetrics();

		// 获取屏幕高度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		mPullListView = new PullToRefreshListView(this);
		list1 = (LinearLayout) findViewById(R.id.wddd_list1);
		// -1 is LayoutParams.MATCH_PARENT, so the pull list fills list1 in both directions.
		LinearLayout.LayoutParams prarms = new LinearLayout.LayoutParams(-1, -1);
		mPullListView.setLayoutParams(prarms);
		mPullListView.setDividerDrawable(null);
		list1.addView(mPullListView);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				-1, -1);
		params1.setMargins(10, 10, 10, 10);
		list1.setLayoutParams(params1);
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		mCurIndex = mLoadDataCount;
		mListItems = new LinkedList<String>();
		mListView = mPullListView.getRefreshableView();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long position) {
				
			}
		});
		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A reload resets paging and installs a new adapter over an empty list, so
						// old rows disappear before the request runs.
						mIsStart = true;
						Log.v("向下滑动","111111");
						now_page=1;
						mIsStart = true;
						isSX = false;				
						 messageList.clear();
		
						adapter=null;
						messageList=new ArrayList<Message_wddd>();
						adapter = new MyAdapter_wddd(
								messageList.size(),wdddActivity.this, messageList,null);
						wdddActivity.mListView.setAdapter(adapter);	
						new GetDataTask().execute();
					}
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// isSX is left unchanged, so after the first load handle_getList fetches
						// the next page and appends it to messageList.
						mIsStart = false;
						new GetDataTask().execute();
					}
				});
		setLastUpdateTime();
		mPullListView.doPullRefreshing(true, 500);
		now_page=1;
		mIsStart = true;
		isSX = false;
		// messageList and adapter are set up here so that onPullDownToRefresh, which clears
		// messageList, and onPostExecute find them non-null.
		messageList=new ArrayList<Message_wddd>();
		adapter = new MyAdapter_wddd(
				messageList.size(),wdddActivity.this, messageList,null);
		mListView.setAdapter(adapter);
		
	}
	protected void onDestroy() {
		messageList.clear();
		now_page=1;
		messageList=null;
		adapter=null;
		// mListView is static, so clearing it stops the class from keeping a reference to this
		// activity's views.
		mListView.setAdapter(null);
		mListView = null;
		mIsStart = true;
		mCurIndex = 0;
		super.onDestroy();
	}
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// A time of 0 yields an empty label instead of the epoch date.
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}
	/**
	 * Removes all whitespace from str, including tabs and line breaks; for example "a b\n" becomes
	 * "ab". A null input returns an empty string.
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
	/**
	 * Runs handle_getList off the UI thread, then updates the refresh state and the adapter on the
	 * UI thread; the returned String[] plays no part in building the rows.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			handle_getList();
			return mStrings;
		}

		@Override
		protected void onPostExecute(String[] result) {
			boolean hasMoreData = true;
			if (mIsStart) {
				mListItems.addFirst("Added after refresh...");

			} else {
				int count = messageList.size();
				// For a load-more, a total that is not a multiple of ten means the last page came
				// back short, so loading more stops. For example, 23 rows after three pages gives
				// 23 % 10 = 3. A total that lands exactly on a multiple of ten keeps loading
				// enabled.
				if (count % 10 != 0) {
					hasMoreData = false;
				}
			}

			// Both completion calls are made because this task serves either gesture.
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(hasMoreData);
			setLastUpdateTime();
			try {
				for (int i = 0; i < now_add.size(); i++) {
					ImageView imgLoad = (ImageView) mListView
							.findViewWithTag((now_page - 1) * 10 - 1 + i);
					final String tmpUrl = now_add.get(i);				
				}
				// gx hands the adapter the current rows and the latest now_add; the surrounding
				// try keeps a failure here from crashing the UI thread.
				adapter.gx(messageList.size(), wdddActivity.this, messageList,now_add);
				adapter.notifyDataSetChanged();
				// Restores the scroll offset kept in BaseActivity.now_x and now_y.
				mListView.scrollTo(BaseActivity.now_x, BaseActivity.now_y);
			} catch (Exception e) {
				e.printStackTrace();
			}

			super.onPostExecute(result);
		}
	}

	

	private void handle_getList() {
		
		// Reload branch: starts a new messageList and requests now_page, which the callers have
		// set to 1.
		if (!isSX) {
			isSX = true;
			messageList = new ArrayList<Message_wddd>();
			now_add.clear();
	
			// The request carries the page, a page size of 10, and the user's id, login name and
			// password from BaseActivity static fields; Uri.encode escapes the login name and
			// password.
			String resulet = Chuli.getHtml(Chuli.yuming + "/App/AppPost.aspx?action=MyShoppingBillList&PageIndex=" + now_page + "&PageSize=10&UserId="+BaseActivity.now_userid+"&LoginName="+Uri.encode(BaseActivity.now_userloginname)+"&PassWord="+Uri.encode(BaseActivity.now_userpwd));
			// The logged copy of the address shows the password as asterisks.
			Log.v("地址", Chuli.yuming + "/App/AppPost.aspx?action=MyShoppingBillList&PageIndex=" + now_page + "&PageSize=10&UserId="+BaseActivity.now_userid+"&LoginName="+BaseActivity.now_userloginname+"&PassWord=***");
			Log.v("返回：",resulet);
			
			int i;
			// Drops the first and last character of the response before parsing, so the JSON
			// object must be wrapped in one extra character on each side. The response must be at
			// least one character long, or substring throws outside the try.
			resulet=resulet.substring(1,resulet.length());
			resulet=resulet.substring(0,resulet.length()-1);
			try {
				JSONObject jo1 =new JSONObject(resulet);
				// getString returns the Data array in text form, and that text is parsed again as
				// a JSONArray.
				String data=jo1.getString("Data").toString();
				JSONArray jsonArray = new JSONArray(data);
		        for (i = 0; i < jsonArray.length(); i++) {
		            JSONObject jo = jsonArray.getJSONObject(i);
                    Message_wddd m = new Message_wddd();
                    // Each order becomes one Message_wddd. The order number fills both ddh and id,
                    // and url is left empty. A missing field throws and ends the loop, keeping the
                    // rows added so far.
                    m.setTitle(jo.getString("商品名称").trim());
                    m.setddh(jo.getString("订单编号"));
                    m.setUrl("");
                    m.setId(jo.getString("订单编号"));
                    m.setddzt(jo.getString("状态"));
                    m.setprice(jo.getString("总价"));
                    m.setxdrq(jo.getString("下单时间"));
                    now_add.add("");
                    messageList.add(m);				
		        }		
			} catch (Exception e1) {			
				e1.printStackTrace();			
			}	
		}else{
			now_add.clear();
			// Load-more branch: advances the page before the request and appends to the existing
			// messageList.
			now_page++;
			String resulet = Chuli.getHtml(Chuli.yuming + "/App/AppPost.aspx?action=MyShoppingBillList&PageIndex=" + now_page + "&PageSize=10&UserId="+BaseActivity.now_userid+"&LoginName="+Uri.encode(BaseActivity.now_userloginname)+"&PassWord="+Uri.encode(BaseActivity.now_userpwd));
			Log.v("地址", Chuli.yuming + "/App/AppPost.aspx?action=MyShoppingBillList&PageIndex=" + now_page + "&PageSize=10&UserId="+BaseActivity.now_userid+"&LoginName="+BaseActivity.now_userloginname+"&PassWord=***");
			Log.v("返回：",resulet);
			int i;
			resulet=resulet.substring(1,resulet.length());
			resulet=resulet.substring(0,resulet.length()-1);
			try {
				JSONObject jo1 =new JSONObject(resulet);
				String data=jo1.getString("Data").toString();
				JSONArray jsonArray = new JSONArray(data);
		        for (i = 0; i < jsonArray.length(); i++) {
		            JSONObject jo = jsonArray.getJSONObject(i);
                    Message_wddd m = new Message_wddd();
                    m.setTitle(jo.getString("商品名称").trim());
                    m.setddh(jo.getString("订单编号"));
                    m.setUrl("");
                    m.setId(jo.getString("订单编号"));
                    m.setddzt(jo.getString("状态"));
                    m.setprice(jo.getString("总价"));
                    m.setxdrq(jo.getString("下单时间"));
                    now_add.add("");
                    messageList.add(m);				
		        }		
			} catch (Exception e1) {			
				e1.printStackTrace();			
			}	
		}
		try{
		// Mirrors every row of messageList into messageTemp and into arraylist maps. Each map has
		// the title under message, the order id under time and a fixed drawable under imgitem.
		for(int i=0;i<messageList.size();i++){
			Message_wddd mess=messageList.get(i);
			messageTemp.add(mess);
			HashMap<String, Object> hashmap = new HashMap<String, Object>();
			hashmap.put("message", mess.getTitle());
			hashmap.put("time", mess.getId());
			hashmap.put("imgitem", R.drawable.cxmr);
			arraylist.add(hashmap);			
		}
		}catch(Exception e){
			e.printStackTrace();
		}
			
	}
 
}
