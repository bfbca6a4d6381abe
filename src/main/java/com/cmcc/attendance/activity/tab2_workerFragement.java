/*
 * Shows a worker's orders in a pull-to-refresh list with two status tabs, loading pages of ten
 * orders from the server in a background task. A tab click, a pull-down, the first view build or
 * message 0 on handler_ui each reset to page 1 and run GetDataTask; scrolling to the end keeps the
 * list and fetches the next page. GetDataTask calls handle_getList off the UI thread, which picks
 * reload or append by the isSX flag and fills messageList and now_add. onPostExecute then hands
 * messageList to the adapter, copies it into shownList for item clicks and decides whether more
 * pages exist. now_type carries the selected tab's status code into every request.
 */
package com.cmcc.attendance.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.quatavo.R;
import com.quarara.tools.Chuli;
import com.renleren.Message_dd;
import com.renleren.MyAdapter_dd;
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

public class tab2_workerFragement extends BaseFragement    {
	RadioButton tab1, tab2;
	/**
	 * Sent as orderStatusForSearch; tab1 sets "202" and tab2 sets "203", and it is kept while
	 * paging, so later pages stay in the same tab.
	 */
	String now_type = "202";
	LinearLayout list1;
	MyAdapter_dd adapter;
	/**
	 * Screen height in pixels, read in onCreateView and passed to the adapter.
	 */
	int height;
	SharedPreferences userMessage;

	/**
	 * Static so other classes can post to it; it is reassigned on each onCreateView, so it points
	 * at the handler of the most recent view.
	 */
	public static Handler handler_ui;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.fragement_tab2_worker, container,
				false);
		setContentView(rootView);
		BitmapFactory.decodeResource(getResources(), R.drawable.logo);

		DisplayMetrics metric = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
		 height =metric.heightPixels   ;

		tab1 = (RadioButton) rootView.findViewById(R.id.tab1);
		// Highlights tab1 and restarts from page 1; isSX false makes handle_getList take its
		// reload branch.
		tab1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				tab1.setBackgroundResource(R.drawable.radiobutton_bottom_line);
				tab2.setBackgroundResource(0);
				tab1.setTextColor(0xffff9801);
				tab2.setTextColor(0xff515151);
				// 刷新
				now_page = 1;
				isSX = false;
				mIsStart = true;
				now_type = "202";
				new GetDataTask().execute();
			}
		});
		tab2 = (RadioButton) rootView.findViewById(R.id.tab2);
		tab2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				tab1.setBackgroundResource(0);
				tab2.setBackgroundResource(R.drawable.radiobutton_bottom_line);
				tab1.setTextColor(0xff515151);
				tab2.setTextColor(0xffff9801);
				// 刷新
				now_page = 1;
				isSX = false;
				mIsStart = true;
				now_type = "203";
				new GetDataTask().execute();

			}
		});

		handler_ui = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (!Thread.currentThread().isInterrupted()) {
					// Only what == 0 is handled, as a full reload from page 1; other codes fall
					// through to the base handling.
					switch (msg.what) {
					case 0:
						try {
							now_page = 1;
							isSX = false;
							mIsStart = true;
							new GetDataTask().execute();
						} catch (Exception e) {
							e.printStackTrace();
						}

						break;
					}

				}

				super.handleMessage(msg);
			}

		};

		
		// The list is built in code and placed inside the list1 container from the layout.
		mPullListView = new PullToRefreshListView(getActivity());
		list1 = (LinearLayout) rootView.findViewById(R.id.list1);
		LinearLayout.LayoutParams prarms=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		mPullListView.setLayoutParams(prarms);
		mPullListView.setDividerDrawable(null);
		list1.addView(mPullListView);
		

		 LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
	                LinearLayout.LayoutParams.MATCH_PARENT,
	                LinearLayout.LayoutParams.MATCH_PARENT);
	        params1.setMargins(0, 0, 0, 0);
		 list1.setLayoutParams(params1);
		 
		// Pull-up is off and scroll-to-end loading is on, so the next page is requested when the
		// user reaches the bottom.
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);

		mCurIndex = mLoadDataCount;

		mListItems = new LinkedList<String>();

		mListView = mPullListView.getRefreshableView();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
				// Reads from shownList, the copy taken after the last finished load, not from
				// messageList, which the background task replaces or extends; the id reaches
				// detail_ddActivity through its static field before the activity starts.
				detail_ddActivity.id = shownList.get(position).getid();
				Intent it = new Intent(tab2_workerFragement.this.getActivity(), detail_ddActivity.class);
				startActivity(it);
			}
		});
		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						now_page = 1;
						isSX = false;
						mIsStart = true;
						new GetDataTask().execute();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// isSX is left as it is: after a successful first load it is true, so
						// handle_getList fetches page now_page + 1 and appends; if the first load
						// failed it is still false, and this call reloads page 1 instead.
						mIsStart = false;
						new GetDataTask().execute();
					}
				});

		setLastUpdateTime();

		messageList = new ArrayList<Message_dd>();
		
		// Starts with an empty list; loaded data reaches the adapter through gx in onPostExecute.
		adapter = new MyAdapter_dd( messageList.size(), getActivity(),
				messageList, null,height);
		mListView.setAdapter(adapter);
		mListView.setDivider(null);
		tab1.setBackgroundResource(R.drawable.radiobutton_bottom_line);
		tab2.setBackgroundResource(0);
		tab1.setTextColor(0xffff9801);
		tab2.setTextColor(0xff515151);
		// 刷新
		now_page = 1;
		isSX = false;
		mIsStart = true;
		now_type = "202";
		new GetDataTask().execute();

		return rootView;
	}

	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	/**
	 * Zero gives an empty label; any other time is shown in the "yyyy-MM-dd HH:mm" pattern.
	 */
	private String formatDateTime(long time) {
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}

	private ArrayAdapter<String> mAdapter;
	static boolean isExit = false;
	private static int refreshCnt = 0;

	private PullToRefreshListView mPullListView;
	public static ListView mListView;

	private Handler mHandler;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public static final String[] mStrings = { "Abbaye de Belloc",
			"Abbaye du Mont des Cats", };

	private boolean mIsStart = true;
	private int mCurIndex = 0;
	private static final int mLoadDataCount = 100;

	private LinkedList<String> mListItems;

	private List<Message_dd> messageList;
	private List<Message_dd> shownList = new ArrayList<Message_dd>();
	private List<Message_dd> messageTemp = new ArrayList<Message_dd>();

	private int start = 0;

	ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();
	/**
	 * False means the next handle_getList reloads page 1. A reload sets it true at its start so
	 * later calls append, and resets it to false if the reload fails.
	 */
	boolean isSX = true;

	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			// Network and parsing run on a worker thread; the returned array only fills the result
			// type, as onPostExecute works from the fields.
			handle_getList();
			return mStrings;
		}

		@Override
		protected void onPostExecute(String[] result) {
			boolean hasMoreData = true;

			if (mIsStart) {
				mListItems.addFirst("Added after refresh...");
			} else if ((messageList.size() % 10) != 0 || now_add.isEmpty()) {
				hasMoreData = false;
			}

			// Both completions are called, so the indicator stops whichever gesture started the
			// load.
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(hasMoreData);

			setLastUpdateTime();
			// 刷新后恢复原位
			try {
				for (int i = 0; i < now_add.size(); i++) {
					
					ImageView localhtc = (ImageView) mListView
							.findViewWithTag((now_page - 1) * 10 - 1 + i);
					String temp = now_add.get(i);
				}

				// gx gets the full list plus now_add, which holds one entry per item of the last
				// fetched page. shownList is copied afterwards so click positions match, and
				// scrollTo restores the offset kept in BaseActivity2.
				adapter.gx( messageList.size(), getActivity(),
						messageList, now_add);
				shownList = new ArrayList<Message_dd>(messageList);
				adapter.notifyDataSetChanged();
				mListView.scrollTo(BaseActivity2.now_x, BaseActivity2.now_y);
			} catch (Exception e) {
				e.printStackTrace();
			}

			super.onPostExecute(result);
		}
	}

	/**
	 * Removes every whitespace character and returns an empty string for null; " a b\tc\n" becomes
	 * "abc".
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

	String nextUrl = "";
	/**
	 * The source must be a decimal resource id; any other text makes parseInt throw
	 * NumberFormatException.
	 */
	Html.ImageGetter imageGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			int id = Integer.parseInt(source);
			Drawable d = getResources().getDrawable(id);
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			return d;
		}
	};

	/**
	 * Page number from 1 sent in each request; only the append branch raises it, and it steps back
	 * on failure so a retry asks for the same page.
	 */
	int now_page = 1;

	private void handle_getList() {
		if(!isSX){
			isSX = true;
			// The old list is kept so a failed reload leaves the shown data in place, and isSX
			// goes back to false so the next call retries page 1.
			List<Message_dd> previous = messageList;
			try {
				messageList = new ArrayList<Message_dd>();
				now_add.clear();
				String url = Chuli.yuming+"/app/order/getOrderList?workerId="+BaseActivity.now_userid+"&userRefType=2&page="+now_page+"&limit=10&orderStatusForSearch="+now_type;
				String s = Chuli.getHtmlByToken(BaseActivity.now_token, url);

				Log.v("订单列表链接：", Chuli.yuming+"/app/order/getOrderList?workerId="+BaseActivity.now_userid+"&userRefType=2&page="+now_page+"&limit=10&orderStatusForSearch="+now_type);
				Log.v("订单列表返回", s);
				
				// The reply must be an object whose "page" object holds a "list" array; getString
				// returns each nested value as text, which is parsed again.
				JSONObject jsonObject = new JSONObject(s);
				s = jsonObject.getString("page");
				
				jsonObject = new JSONObject(s);
				s = jsonObject.getString("list");
				
				
				
				JSONArray jsonArray = new JSONArray(s);

				for (int i = 0; i < jsonArray.length(); i++) {
					jsonObject = jsonArray.getJSONObject(i);
					Message_dd m = new Message_dd();
					m.setid(jsonObject.getString("id"));
					m.setaddress(jsonObject.getString("address"));
					m.setms(jsonObject.getString("orderPayType"));
					m.setphone(jsonObject.getString("tel"));
					m.setyzfprice(jsonObject.getString("prePrice"));
					m.settime(jsonObject.getString("prepayTime"));
					m.setTitle(jsonObject.getString("serviceName"));
					m.setUrl(jsonObject.getString("coverImgUrl"));
					m.setzt(jsonObject.getString("orderStatus"));	
					m.setusertype("worker");
					
					// endPrice is read on its own so that a missing key does not abandon the item.
					// A missing key in any other getString aborts the loop, and the previous
					// list is kept.
					try{
						m.setendprice(jsonObject.getString("endPrice"));
					}catch(Exception e){
						e.printStackTrace();
					}
					m.setisszwk(jsonObject.getString("isEndPriceSet"));
					
					
					// One empty entry per parsed item; its size tells onPostExecute how many items
					// this call brought.
					now_add.add("");
					messageList.add(m);

		
				}
				
				
			
			} catch (Exception e) {
				e.printStackTrace();
				messageList = previous;
				isSX = false;
			}
		}else{
			// Append branch: now_add is cleared but messageList is kept, so new items extend it;
			// if parsing fails partway, items already added stay while now_page steps back.
			now_add.clear();
			now_page++;
			try {
				String url = Chuli.yuming+"/app/order/getOrderList?workerId="+BaseActivity.now_userid+"&userRefType=2&page="+now_page+"&limit=10&orderStatusForSearch="+now_type;
				String s = Chuli.getHtmlByToken(BaseActivity.now_token, url);

				Log.v("订单列表链接：", Chuli.yuming+"/app/order/getOrderList?workerId="+BaseActivity.now_userid+"&userRefType=2&page="+now_page+"&limit=10&orderStatusForSearch="+now_type);
				Log.v("订单列表返回", s);
				
				JSONObject jsonObject = new JSONObject(s);
				s = jsonObject.getString("page");
				
				jsonObject = new JSONObject(s);
				s = jsonObject.getString("list");
				
				JSONArray jsonArray = new JSONArray(s);

				for (int i = 0; i < jsonArray.length(); i++) {
					jsonObject = jsonArray.getJSONObject(i);
					Message_dd m = new Message_dd();
					m.setid(jsonObject.getString("id"));
					m.setaddress(jsonObject.getString("address"));
					m.setms(jsonObject.getString("orderPayType"));
					m.setphone(jsonObject.getString("tel"));
					m.setyzfprice(jsonObject.getString("prePrice"));
					m.settime(jsonObject.getString("prepayTime"));
					m.setTitle(jsonObject.getString("serviceName"));
					m.setUrl(jsonObject.getString("coverImgUrl"));
					m.setzt(jsonObject.getString("orderStatus"));	
					m.setusertype("worker");
					
					try{
						m.setendprice(jsonObject.getString("endPrice"));
					}catch(Exception e){
						e.printStackTrace();
					}
					m.setisszwk(jsonObject.getString("isEndPriceSet"));
					now_add.add("");
					messageList.add(m);

		
				}
				
			
			} catch (Exception e) {
				e.printStackTrace();
				now_page--;
			}
		}

	
		try{
			
			
			// Copies each item of messageList into messageTemp and a map row into arraylist;
			// neither is cleared here, so rows from every call pile up.
			for(int i=0;i<messageList.size();i++){
				Message_dd m = messageList.get(i);
				messageTemp.add(m);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("message", m.getid());
				map.put("time", m.getaddress());
				map.put("imgitem", R.drawable.cxmr);
				arraylist.add(map);
				
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}


	}

	/**
	 * Filled by handle_getList on the worker thread and read in onPostExecute; cleared at the
	 * start of each fetch.
	 */
	ArrayList<String> now_add = new ArrayList<String>();

}
