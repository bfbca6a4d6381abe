/*
 * Shows one month's report bills for the marketer whose id is in hhr_id, in a pull-to-refresh list
 * that pages forward as the user scrolls. onCreate wires the tabs, the back and calendar buttons,
 * and the list, then starts the first GetDataTask. Each task runs handle_getList off the UI
 * thread, which picks a first-page or next-page request from isSX and parses the rows into
 * loadedList and now_add; onPostExecute then installs that list as messageList and hands it to the
 * adapter. now_year, now_month, now_page, isSX and mIsStart are shared state that callers set
 * before executing a task, and a message with what 1 sent to the static handler_ui clears the list
 * and reloads it.
 */
package com.cmcc.attendance.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.quatavo.R;
import com.quarara.tools.Chuli;
import com.renleren.Message_lsdzd;
import com.renleren.MyAdapter_lsdzd;
import com.renleren.PullToRefreshBase;
import com.renleren.PullToRefreshBase.OnRefreshListener;
import com.renleren.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class dzdlist_hhrActivity extends Activity {
	/**
	 * Static and public, so other code can reach the list; onDestroy clears it only while it still
	 * belongs to this instance's pull view, leaving it alone if a later instance has replaced it.
	 */
	public static ListView mListView;
	private PullToRefreshListView mPullListView;
	private static final int mLoadDataCount = 100;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private boolean mIsStart = true;
	private int mCurIndex = 0;
	private ArrayAdapter<String> mAdapter;
	private LinkedList<String> mListItems;
	/**
	 * Returned by every task as its result, and onPostExecute only passes it on to super.
	 */
	public static final String[] mStrings = { "Abbaye de Belloc", "Abbaye du Mont des Cats" };
	private Handler mHandler;
	private static int refreshCnt = 0;
	static boolean isExit = false;

	MyAdapter_lsdzd adapter;
	ImageView btn_return;

	ImageView btn_rl;
	TextView text_date;

	LinearLayout list1;
	int now_year;
	int now_month;

	RadioButton tab1;
	RadioButton tab2;
	RadioButton tab3;
	public static Handler handler_ui;
	Dialog pg;
	private List<Message_lsdzd> messageList;
	private List<Message_lsdzd> messageTemp = new ArrayList<Message_lsdzd>();
	private List<Message_lsdzd> loadedList = new ArrayList<Message_lsdzd>();
	private boolean loadFailed = false;

	SharedPreferences userMessage;
	/**
	 * Must be set before this screen starts, because it is concatenated into every request URL; a
	 * null value is appended as the text "null".
	 */
	public static String hhr_id;

	private int start = 0;
	ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();
	/**
	 * False means the next task loads the first page. handle_getList flips it to true before
	 * requesting, even when that request fails, so later pull-ups fetch following pages.
	 */
	boolean isSX = true;
	String nextUrl = "";
	/**
	 * Treats the source string as a drawable resource id, so a non-numeric source throws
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
	 * One-based page counter. It is incremented before each follow-up request and decremented
	 * again if that request fails.
	 */
	int now_page = 1;
	/**
	 * Holds one empty string per row fetched by the latest run, passed to the adapter alongside
	 * the rows.
	 */
	ArrayList<String> now_add = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.lsdzdlist);

		text_date = (TextView) findViewById(R.id.text_date);
		tab1 = (RadioButton) findViewById(R.id.tab1);
		tab1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				tab1.setBackgroundResource(R.drawable.radiobutton_bottom_line);
				tab2.setBackgroundResource(0);
				tab3.setBackgroundResource(0);
				tab1.setTextColor(0xFFFF9801);
				tab2.setTextColor(0xFF515151);
				tab3.setTextColor(0xFF515151);
			}
		});
		tab2 = (RadioButton) findViewById(R.id.tab2);
		tab2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				tab1.setBackgroundResource(0);
				tab2.setBackgroundResource(R.drawable.radiobutton_bottom_line);
				tab3.setBackgroundResource(0);
				tab1.setTextColor(0xFF515151);
				tab2.setTextColor(0xFFFF9801);
				tab3.setTextColor(0xFF515151);
			}
		});
		tab3 = (RadioButton) findViewById(R.id.tab3);
		tab3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				tab1.setBackgroundResource(0);
				tab2.setBackgroundResource(0);
				tab3.setBackgroundResource(R.drawable.radiobutton_bottom_line);
				tab1.setTextColor(0xFF515151);
				tab2.setTextColor(0xFF515151);
				tab3.setTextColor(0xFFFF9801);
			}
		});
		btn_return = (ImageView) findViewById(R.id.zjlslist_btn_return);
		btn_return.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		btn_rl = (ImageView) findViewById(R.id.btn_rl);
		btn_rl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setDate();
			}
		});
		mPullListView = new PullToRefreshListView(this);
		list1 = (LinearLayout) findViewById(R.id.zjlslist_list1);
		LinearLayout.LayoutParams prarms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		mPullListView.setLayoutParams(prarms);
		mPullListView.setDividerDrawable(null);
		list1.addView(mPullListView);

		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		params1.setMargins(0, 0, 0, 0);

		list1.setLayoutParams(params1);
		// 设置上拉加载更多，默认开启下拉刷新
		mPullListView.setPullLoadEnabled(false);
		// 设置滚动到底自动加载更多
		mPullListView.setScrollLoadEnabled(true);

		mCurIndex = mLoadDataCount;
		mListItems = new LinkedList<String>();
		mListView = mPullListView.getRefreshableView();
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The clicked position indexes messageList, and the detail screen reads the day,
				// year and month through its static fields, so they are set before startActivity.
				detail_lsdzdActivity.now_day = messageList.get(arg2).getday();
				detail_lsdzdActivity.now_year = messageList.get(arg2).getyear();
				detail_lsdzdActivity.now_month = messageList.get(arg2).getmonth();
				Intent it = new Intent(dzdlist_hhrActivity.this, detail_lsdzdActivity.class);
				startActivity(it);
			}
		});
		// 设置PullRefreshListView下拉加载时的监听
		mPullListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新
				now_page = 1;
				// Resetting isSX and now_page makes handle_getList rebuild the list from the first
				// page instead of appending.
				isSX = false;
				mIsStart = true;
				new GetDataTask().execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// isSX is left as it is, so after any first load this fetches the next page and
				// appends to it.
				mIsStart = false;
				new GetDataTask().execute();
			}
		});
		// 设置最后更新标签
		setLastUpdateTime();
		// 数据显示部分
		handler_ui = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (!Thread.currentThread().isInterrupted()) {
					switch (msg.what) {
					case 1:
						// Replaces messageList and the adapter with empty ones before reloading,
						// so old rows vanish right away rather than when the task finishes.
						now_page = 1;
						messageList = new ArrayList<Message_lsdzd>();
						adapter = new MyAdapter_lsdzd(messageList.size(), dzdlist_hhrActivity.this, messageList, null);
						mListView.setAdapter(adapter);
						mListView.setDivider(null);
						now_page = 1;
						isSX = false;
						mIsStart = true;
						new GetDataTask().execute();
						break;
					}
				}
				super.handleMessage(msg);
			}
		};

		Calendar c = Calendar.getInstance();

		now_year = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so March reads as 2 and becomes 3 here.
		now_month = c.get(Calendar.MONTH) + 1;

		String now_m;
		// Pads single-digit months, so month 3 is shown as "03".
		if (String.valueOf(now_month).length() == 1) {
			now_m = "0" + now_month;
		} else {
			now_m = "" + now_month;
		}
		text_date.setText(now_year + "-" + now_m);
		now_page = 1;
		messageList = new ArrayList<Message_lsdzd>();
		adapter = new MyAdapter_lsdzd(messageList.size(), dzdlist_hhrActivity.this, messageList, null);
		mListView.setAdapter(adapter);
		mListView.setDivider(null);
		now_page = 1;
		isSX = false;
		mIsStart = true;
		// Initial load of the current month's first page, using the same reset steps as a
		// pull-down.
		new GetDataTask().execute();

		// Starts with the first tab highlighted, matching the styling its click handler applies.
		tab1.setBackgroundResource(R.drawable.radiobutton_bottom_line);
		tab2.setBackgroundResource(0);
		tab3.setBackgroundResource(0);
		tab1.setTextColor(0xFFFF9801);
		tab2.setTextColor(0xFF515151);
		tab3.setTextColor(0xFF515151);
	}

	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// A zero time yields an empty label instead of the epoch.
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}

	public static String replaceBlank(String str) {
		String dest = "";
		if (str != null) {
			// Because \s* also matches empty runs, replaceAll removes every whitespace character;
			// null input returns the empty string.
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}

	/**
	 * Runs on the AsyncTask's background thread. isSX false means a first-page load: a new list
	 * is built and the top-level "list" array is read. isSX true means a follow-up load:
	 * now_page is incremented and rows from "page"."list" are appended to a copy of the last
	 * loaded list. The result is kept in loadedList, which each task hands to its own
	 * onPostExecute to install as messageList.
	 */
	private void handle_getList() {
		// Reset on each run so a failure flag from an earlier load does not carry over.
		loadFailed = false;

		if (!isSX) {
			isSX = true;
			try {
				// A fresh list means the first-page result never mixes with rows from an earlier
				// month or page.
				loadedList = new ArrayList<Message_lsdzd>();
				now_add.clear();

				// The first-page request has no page or limit, and its rows sit in the response's
				// top-level "list" array.
				String htmlResult = Chuli.getHtmlByToken(
						BaseActivity.now_token,
						Chuli.yuming + "/app/order/getReportBillList?userRefType=3&year=" + now_year + "&month=" + now_month + "&marketerId=" + hhr_id);
				Log.v("列表链接：", Chuli.yuming + "/app/order/getReportBillList?userRefType=3&year=" + now_year + "&month=" + now_month + "&marketerId=" + hhr_id);
				Log.v("列表返回", htmlResult);

				JSONObject js = new JSONObject(htmlResult);
				String list = js.getString("list");
				JSONArray jsonArray = new JSONArray(list);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					Message_lsdzd message = new Message_lsdzd();

					message.setId(jsonObject.getString("id"));
					message.setdate(Chuli.StringToDate(jsonObject.getString("date")));
					message.setdds(jsonObject.getString("orderCount"));
					message.settype("");
					message.setzt("");
					message.settitle("");
					message.setyear(jsonObject.getString("year"));
					message.setmonth(jsonObject.getString("month"));
					message.setday(jsonObject.getString("day"));
					message.setyye(jsonObject.getString("orderTotalSum"));

					// Kept parallel to loadedList, one entry per parsed row.
					now_add.add("");

					loadedList.add(message);
				}
			} catch (Exception e) {
				// Rows parsed before the exception stay in loadedList, so a partial list can still
				// be shown along with the failure toast.
				loadFailed = true;
				e.printStackTrace();
			}
		} else {
			now_add.clear();
			// Advances before the request; after the first load now_page goes from 1 to 2 and the
			// URL asks for page=2&limit=10.
			now_page++;
			// Copying leaves the list already installed as messageList untouched while this
			// background thread appends to the new one.
			loadedList = new ArrayList<Message_lsdzd>(loadedList);
			try {
				String htmlResult = Chuli.getHtmlByToken(
						BaseActivity.now_token,
						Chuli.yuming + "/app/order/getReportBillList?userRefType=3&year=" + now_year + "&month=" + now_month + "&marketerId=" + hhr_id + "&page=" + now_page + "&limit=10");
				Log.v("列表链接：", Chuli.yuming + "/app/order/getReportBillList?userRefType=3&year=" + now_year + "&month=" + now_month + "&marketerId=" + hhr_id + "&page=" + now_page + "&limit=10");
				Log.v("列表返回", htmlResult);
				JSONObject js = new JSONObject(htmlResult);

				// Paged responses nest the rows one level deeper, under "page" and then "list".
				String page = js.getString("page");
				String list = new JSONObject(page).getString("list");
				JSONArray jsonArray = new JSONArray(list);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					Message_lsdzd message = new Message_lsdzd();

					message.setId(jsonObject.getString("id"));
					message.setdate(Chuli.StringToDate(jsonObject.getString("date")));
					message.setdds(jsonObject.getString("orderCount"));
					message.settype("");
					message.setzt("");
					message.settitle("");
					message.setyear(jsonObject.getString("year"));
					message.setmonth(jsonObject.getString("month"));
					message.setday(jsonObject.getString("day"));
					message.setyye(jsonObject.getString("orderTotalSum"));

					now_add.add("");

					loadedList.add(message);
				}
			} catch (Exception e) {
				loadFailed = true;
				// Rolls the counter back so the next pull-up asks for the same page again.
				now_page--;
				e.printStackTrace();
			}

		}
		try {
			// messageTemp and arraylist receive every row of loadedList on each run, including
			// rows already added by earlier runs; nothing here clears them.
			for (int i = 0; i < loadedList.size(); i++) {
				Message_lsdzd message = loadedList.get(i);
				messageTemp.add(message);
				HashMap<String, Object> hashmap = new HashMap<String, Object>();
				hashmap.put("message", message.getId());
				hashmap.put("time", message.getdate());
				hashmap.put("imgitem", R.drawable.cxmr);
				arraylist.add(hashmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 新线程来完成数据加载
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		/**
		 * Captures the list this run produced, so onPostExecute installs it even if a later task
		 * has since reassigned loadedList.
		 */
		private List<Message_lsdzd> loaded;

		@Override
		protected String[] doInBackground(Void... params) {
			handle_getList();
			loaded = loadedList;
			return mStrings;
		}

		// UI线程
		@Override
		protected void onPostExecute(String[] result) {
			// Installed even after a failure, so any rows parsed before the error are still shown.
			messageList = loaded;
			if (loadFailed) {
				Toast.makeText(dzdlist_hhrActivity.this, "加载失败，请重试", Toast.LENGTH_SHORT).show();
			}
			boolean hasMoreData = true;
			// A first-page load always leaves paging enabled; it adds only a placeholder string to
			// mListItems.
			if (mIsStart) {
				mListItems.addFirst("Added after refresh...");
			} else {

				// A total that is not a multiple of 10 means the last page came back short. For
				// example 10 rows plus 7 gives 17, and 17 % 10 is 7, so paging stops; exactly 20
				// keeps it on.
				if (messageList.size() % 10 != 0) {
					hasMoreData = false;
				}
			}
			// Both completion calls are made because the task does not record whether a pull-down
			// or a pull-up started it.
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(hasMoreData);
			// 设置最后更新标记为当前系统时间
			setLastUpdateTime();
			try {
				for (int i = 0; i < now_add.size(); i++) {
					// Looks up views by a tag computed from the page, for example page 2 with i 0
					// gives tag 9.
					ImageView image = (ImageView) mListView.findViewWithTag((now_page - 1) * 10 - 1 + i);
					String add = now_add.get(i);

				}
				// Hands the full list and its now_add entries to the adapter, then redraws.
				adapter.gx(messageList.size(), dzdlist_hhrActivity.this, messageList, now_add);
				adapter.notifyDataSetChanged();
				// Restores the scroll offset held in BaseActivity2.
				mListView.scrollTo(BaseActivity2.now_x, BaseActivity2.now_y);

			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}

	@Override
	protected void onDestroy() {
		if (mListView == mPullListView.getRefreshableView()) {
			handler_ui.removeCallbacksAndMessages(null);
			handler_ui = null;
			mListView = null;
		}
		super.onDestroy();
	}

	public void setDate() {
		// DatePickerDialog months are zero-based, so now_month - 1 opens on the current month, and
		// the day is fixed at 1.
		DatePickerDialog datePicker = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT,
				new OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
						String now_m;
						now_year = arg1;
						// The picker reports a zero-based month, so 2 becomes 3.
						now_month = arg2 + 1;

						if (String.valueOf(now_month).length() == 1) {
							now_m = "0" + now_month;
						} else {
							now_m = "" + now_month;
						}
						text_date.setText(now_year + "/" + now_m);
						// Same reset as a pull-down, so the chosen month loads from its first
						// page.
						now_page = 1;
						isSX = false;
						mIsStart = true;
						new GetDataTask().execute();

					}

				}, now_year, now_month - 1, 1);

		// 隐藏DatePicker中的日选择
		DatePicker dp = datePicker.getDatePicker();

		ViewGroup npView;
		int SDKVersion = getSDKVersionNumber();

		// Hides the day column by walking the picker's internal view tree and taking child index 2
		// as the day field; SDK levels 11 to 14 take neither branch and still show the day.
		if (SDKVersion < 11) {
			npView = (ViewGroup) dp.getChildAt(0);
			npView.getChildAt(2).setVisibility(View.GONE);
		} else if (SDKVersion > 14) {

			npView = (ViewGroup) dp.getChildAt(0);
			npView = (ViewGroup) npView.getChildAt(0);
			npView.getChildAt(2).setVisibility(View.GONE);
		}
		datePicker.show();
	}

	public static int getSDKVersionNumber() {
		int sdkVersion = 0;
		try {
			// SDK_INT is already an int, so this returns the device's API level.
			sdkVersion = Integer.valueOf(Build.VERSION.SDK_INT);
		} catch (NumberFormatException e) {

		}
		return sdkVersion;
	}
}
