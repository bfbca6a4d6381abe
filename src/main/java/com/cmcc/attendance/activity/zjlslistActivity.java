/*
 * Shows a paged list of withdrawal orders fetched from the finance getWithdrawList endpoint, ten
 * rows per page, filtered by a drawOrderStatus that the two tab buttons switch between "1" and
 * "2". Every load runs through GetDataTask. Its background step calls handle_getList, which either
 * restarts at page 1 (isSX false) or advances now_page and appends (isSX true), leaving the result
 * in loadedList. Its UI step copies that result into messageList and refreshes the adapter. Tabs,
 * pull-down, handler_ui and onCreate reset now_page and isSX before starting a task, while pull-up
 * only starts one.
 */
package com.cmcc.attendance.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quatavo.R;
import com.quarara.tools.Chuli;
import com.renleren.Message_zjls;
import com.renleren.MyAdapter_zjls;
import com.renleren.PullToRefreshBase;
import com.renleren.PullToRefreshBase.OnRefreshListener;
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

public class zjlslistActivity extends Activity {
	MyAdapter_zjls adapter;
	private static final int mLoadDataCount = 100;
	private ArrayAdapter<String> mAdapter;
	private LinkedList<String> mListItems;
	private PullToRefreshListView mPullListView;
	private Handler mHandler;
	/**
	 * Returned by doInBackground; onPostExecute only hands it on to super.
	 */
	public static final String[] mStrings = new String[] { "Abbaye de Belloc",
			"Abbaye du Mont des Cats" };
	private List<Message_zjls> messageList;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public static ListView mListView;

	/**
	 * True for a load that restarts at page 1, false for a pull-up; only pull-ups can end paging
	 * through setHasMoreData(false).
	 */
	private boolean mIsStart = true;
	private int mCurIndex = 0;

	Button btn_txz, btn_ytx;
	/**
	 * Public and static, so only the most recently created instance's handler is reachable; a
	 * message with what 1 clears the list and reloads page 1 of now_type.
	 */
	public static Handler handler_ui;
	public static String type;
	LinearLayout list1;
	private List<Message_zjls> messageTemp = new ArrayList<Message_zjls>();
	private int start = 0;
	ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();
	boolean isSX = true;
	Dialog pg;
	String nextUrl = "";

	/**
	 * Sent as drawOrderStatus in every request; handle_getList receives it as its type argument.
	 */
	String now_type = "1";
	SharedPreferences userMessage;
	private static int refreshCnt = 0;

	ImageView btn_return;
	/**
	 * Html source strings must be integer resource ids; anything else makes parseInt throw. Bounds
	 * are set to the intrinsic size because a drawable without bounds draws nothing.
	 */
	Html.ImageGetter imageGetter = new Html.ImageGetter() {
		public Drawable getDrawable(String source) {
			int id = Integer.parseInt(source);
			Drawable drawable = getResources().getDrawable(id);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			return drawable;
		}

	};

	@Override
	protected void onDestroy() {
		// The static fields are replaced by each newer instance, so they are cleared only while
		// they still point at this instance's list view.
		if (mListView == mPullListView.getRefreshableView()) {
			handler_ui.removeCallbacksAndMessages(null);
			handler_ui = null;
			mListView = null;
		}
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zjlslist);

		btn_txz = (Button) findViewById(R.id.tab_txz);
		btn_txz.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				btn_txz.setBackgroundResource(R.drawable.tab_button_left_small_bg_press);
				btn_ytx.setBackgroundResource(R.drawable.tab_button_right_small_bg);
				btn_txz.setTextColor(Color. WHITE);
				btn_ytx.setTextColor(Color. rgb(153, 153, 153));
				// Switching tabs restarts paging for the new status: page 1, isSX false so
				// handle_getList replaces rather than appends.
				now_page = 1;
				isSX = false;

				mIsStart = true;
				now_type = "1";
				new GetDataTask().execute();
			}
		});

		btn_ytx = (Button) findViewById(R.id.tab_ytx);
		btn_ytx.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				btn_txz.setBackgroundResource(R.drawable.tab_button_left_small_bg);
				btn_ytx.setBackgroundResource(R.drawable.tab_button_right_small_bg_press);
				btn_txz.setTextColor(Color. rgb(153, 153, 153));
				btn_ytx.setTextColor(Color. WHITE);
				now_page = 1;
				isSX = false;

				mIsStart = true;
				now_type = "2";
				new GetDataTask().execute();
			}
		});

		btn_return = (ImageView) findViewById(R.id.zjlslist_btn_return);
		btn_return.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

			// The pull-to-refresh list is built in code and added to list1, filling its parent.
			mPullListView = new PullToRefreshListView(this);
			list1 = (LinearLayout) findViewById(R.id.zjlslist_list1);
			LinearLayout.LayoutParams prarms = new LinearLayout.LayoutParams(-1, -1);
			mPullListView.setLayoutParams(prarms);
			mPullListView.setDividerDrawable(null);
			list1.addView(mPullListView);
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			params1.setMargins(0, 0, 0, 0);
			list1.setLayoutParams(params1);
			// More rows are loaded by scrolling, not by pulling up past the end.
			mPullListView.setPullLoadEnabled(false);
			mPullListView.setScrollLoadEnabled(true);

		mCurIndex = mLoadDataCount;
		mListItems = new LinkedList<String>();

		mListView = mPullListView.getRefreshableView();
		mListView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
				// Position indexes messageList directly; the id is passed to the detail screen
				// through its static field before starting it.
				txdetailActivity.id = messageList.get(position).getId();
				Intent it = new Intent(zjlslistActivity.this,txdetailActivity.class);
				startActivity(it);

			}
		});
		mPullListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down resets paging like a tab switch. Pull-up leaves isSX alone, so after
				// page 1 has loaded it fetches the next page; if page 1 failed, isSX is still
				// false and it retries page 1.
				now_page = 1;
				isSX = false;

				mIsStart = true;
				new GetDataTask().execute();
			}
			@Override
			public void onPullUpToRefresh( PullToRefreshBase<ListView> refreshView) {
				mIsStart = false;
				new GetDataTask().execute();
			}

		});

		// Set last update time
		setLastUpdateTime();

		handler_ui = new Handler() {
			public void handleMessage(Message msg) {
				if (!Thread.currentThread().isInterrupted()) {
					switch (msg.what) {
					case 1:
					{
						// Installs a fresh empty adapter first so the old rows disappear before
						// the reload finishes.
						now_page = 1;
						messageList = new ArrayList<Message_zjls>();
						adapter = new MyAdapter_zjls(messageList.size(),zjlslistActivity.this, messageList,null);
						mListView.setAdapter(adapter);
						mListView.setDivider(null);

						now_page = 1;
						isSX = false;

						mIsStart = true;
						new GetDataTask().execute();
					}
						break;
					}
				}
				super.handleMessage(msg);
			}
		};



		// Same reset as handler_ui, plus now_type "1", so the first tab's data loads on start.
		now_page = 1;
		messageList = new ArrayList<Message_zjls>();
		adapter = new MyAdapter_zjls(messageList.size(),zjlslistActivity.this, messageList,null);
		mListView.setAdapter(adapter);
		mListView.setDivider(null);
		now_page = 1;
		isSX = false;

		mIsStart = true;
		now_type = "1";
		new GetDataTask().execute();

		// Styles the first tab as selected to match now_type "1".
		btn_txz.setBackgroundResource(R.drawable.tab_button_left_small_bg_press);
		btn_ytx.setBackgroundResource(R.drawable.tab_button_right_small_bg);
		btn_txz.setTextColor(Color. WHITE);
		btn_ytx.setTextColor(Color. rgb(153, 153, 153));

	}


	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// Zero gives an empty label; other values are formatted with the "yyyy-MM-dd HH:mm"
		// pattern.
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}

	public static String replaceBlank(String str) {
		String dest = "";
		if (str != null) {
			// Removes every whitespace character, so "a b\n" becomes "ab"; null input returns "".
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}


	/**
	 * Each execute creates a new task; handle_getList mutates isSX, now_page and now_add on the
	 * background thread, and onPostExecute reads them afterwards.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		private List<Message_zjls> loaded;

		@Override
		protected String[] doInBackground(Void... params) {
			handle_getList(now_type);
			// Captures loadedList right after handle_getList replaced it, so onPostExecute shows
			// exactly what this run produced.
			loaded = loadedList;
			return mStrings;
		}

		@Override
		protected void onPostExecute(String[] result) {
			messageList = loaded;
			// A refresh always keeps loading enabled. On a pull-up, 20 total rows from a full page
			// stay true, 25 rows give 25%10=5 and stop, and an empty page stops even when the
			// total is a multiple of ten.
			boolean hasMoreData = true;
			if (mIsStart) {
				mListItems.addFirst("Added after refresh...");
			} else {
				// a short last page means there is nothing more to load
				if(messageList.size()%10!=0 || now_add.isEmpty())
					hasMoreData = false;
			}
			// Both completion calls run whichever gesture started the load, so neither indicator
			// stays spinning.
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(hasMoreData);
			setLastUpdateTime();
			int i = 0;
			try{
				for(i=0;i<now_add.size();i++){
					ImageView img = (ImageView) mListView.findViewWithTag((now_page-1)*10-1+i);
					String tag = now_add.get(i);
				}
				// A copy of now_add goes to the adapter because the next handle_getList clears
				// now_add in place. Errors here are caught so the refresh indicators above are
				// already reset.
				adapter.gx(messageList.size(), zjlslistActivity.this, messageList, new ArrayList<String>(now_add));
				adapter.notifyDataSetChanged();
				// Restores the scroll offset held in BaseActivity2's static fields after the data
				// change.
				mListView.scrollTo(BaseActivity2.now_x, BaseActivity2.now_y);
			}catch(Exception e){
				e.printStackTrace();
			}

			super.onPostExecute(result);
		}
	}


	/**
	 * Page number sent to the server; 1 after any reset, then incremented once per append load.
	 */
	int now_page = 1;
	/**
	 * One empty string per row of the last fetched page, so its size is that page's row count.
	 */
	ArrayList<String> now_add = new ArrayList<String>();
	/**
	 * Accumulated rows of all pages loaded since the last reset; replaced at the end of every
	 * handle_getList.
	 */
	private List<Message_zjls> loadedList = new ArrayList<Message_zjls>();

	/**
	 * isSX false means start over: page 1 replaces messageList. isSX true means the next page is
	 * appended to it. The first branch sets it true once page 1 loads, so later pull-ups keep paging until a tab,
	 * pull-down or handler_ui reload clears it again.
	 */
	private void handle_getList(String type) {
		// Starting from a copy of loadedList lets the append branch put the new page after the
		// existing rows.
		List<Message_zjls> list = new ArrayList<Message_zjls>(loadedList);

		if(isSX==false){
			try{
				String jsonString,jsonString0, jsonString1;
				JSONArray jsons;
				JSONObject json;
				// The list is emptied before the request, so a failure yields an empty list (or
				// the rows parsed before the error) and isSX stays false.
				list = new ArrayList<Message_zjls>();

					now_add.clear();
					// Expects a JSON object whose "page" holds a "list" array; each element must
					// have id, orderTime, withdrawAmount and accountType, and a missing key aborts
					// parsing at that row.
					jsonString = Chuli.getHtmlByToken(BaseActivity.now_token, Chuli.yuming+"/app/finance/getWithdrawList?page="+now_page+"&limit=10&drawOrderStatus="+type);
					Log.v("\u5217\u8868\u94fe\u63a5\uff1a",Chuli.yuming+"/app/finance/getWithdrawList?page="+now_page+"&limit=10&drawOrderStatus="+type);
					Log.v("\u5217\u8868\u8fd4\u56de",jsonString);
					jsonString0 = new JSONObject(jsonString).getString("page");
					jsonString1 = new JSONObject(jsonString0).getString("list");
					jsons = new JSONArray(jsonString1);
					for(int i=0;i<jsons.length();i++){
						json = jsons.getJSONObject(i);
						Message_zjls k = new Message_zjls();
						k.setId(json.getString("id"));
						k.setdate(json.getString("orderTime"));
						k.setmoney(json.getString("withdrawAmount"));
						k.settype(json.getString("accountType"));
						now_add.add("");
						list.add(k);
					}
					isSX = true;
			}catch (Exception e){
				e.printStackTrace();
			}
		}else{
			now_add.clear();
			// The page number advances before the request; if the request or parsing throws, it
			// stays advanced and list keeps the earlier rows plus any parsed before the error.
			now_page++;
			try{
				String jsonString,jsonString0, jsonString1;
				JSONArray jsons;
				JSONObject json;

					jsonString = Chuli.getHtmlByToken(BaseActivity.now_token, Chuli.yuming+"/app/finance/getWithdrawList?page="+now_page+"&limit=10&drawOrderStatus="+type);
					Log.v("\u5217\u8868\u94fe\u63a5\uff1a",Chuli.yuming+"/app/finance/getWithdrawList?page="+now_page+"&limit=10&drawOrderStatus="+type);
					Log.v("\u5217\u8868\u8fd4\u56de",jsonString);
					jsonString0 = new JSONObject(jsonString).getString("page");
					jsonString1 = new JSONObject(jsonString0).getString("list");
					jsons = new JSONArray(jsonString1);
					for(int i=0;i<jsons.length();i++){
						json = jsons.getJSONObject(i);
						Message_zjls k = new Message_zjls();
						k.setId(json.getString("id"));
						k.setdate(json.getString("orderTime"));
						k.setmoney(json.getString("withdrawAmount"));
						k.settype(json.getString("accountType"));
						now_add.add("");
						list.add(k);
					}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		try{
			// Every row of the accumulated list, not only the new page, is appended to messageTemp
			// and arraylist, the latter as maps keyed message, time and imgitem.
			for (int i = 0; i < list.size(); i++) {
				Message_zjls tempMsg = list.get(i);
				messageTemp.add(tempMsg);

				// Map
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("message", tempMsg.getId());
				item.put("time", tempMsg.getdate());
				item.put("imgitem", R.drawable.cxmr);
				arraylist.add(item);
			}

		}catch (Exception e){
			e.printStackTrace();
		}
		// Runs after success or failure, so loadedList always reflects this call's list.
		loadedList = list;

	}



}
