/*
 * Shows a pull-to-refresh list of orders fetched ten at a time from the server's order list
 * endpoint, with three tabs that choose the order status filter sent as orderStatusForSearch. The
 * tab clicks, the pull gestures and messages to the static handler_ui all set the paging fields
 * now_page, isSX and mIsStart, then start a GetDataTask. The task runs handle_getList on a
 * background thread, which either restarts the list at page 1 or appends the next page, parsing
 * each JSON order into a Message_dd. When it finishes, the task closes the refresh indicators,
 * decides whether more pages may exist and hands the list to MyAdapter_dd. Tapping a row stores
 * that order's id in detail_ddActivity.id and opens that activity.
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

public class tab2_areaFragement extends BaseFragement {
	/**
	 * Static so other classes can post to it; a message whose what is 0 reloads page 1 of the
	 * current tab, and any other value is ignored.
	 */
	public static Handler handler_ui;
	int height;
	ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();
	// 这里是tab
	RadioButton tab1;
	RadioButton tab2;
	RadioButton tab3;
	// tab

	LinearLayout list1;
	public static ListView mListView;
	private PullToRefreshListView mPullListView;
	private ArrayAdapter<String> mAdapter;
	private Handler mHandler;
	private LinkedList<String> mListItems;
	/** 最后更新时间的显示格式 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");
	public static final String[] mStrings = { "Abbaye de Belloc",
			"Abbaye du Mont des Cats" };

	private static int refreshCnt = 0;
	private static final int mLoadDataCount = 100;
	static boolean isExit = false;
	SharedPreferences userMessage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.fragement_tab2_area, container,
				false);
		setContentView(rootView);
		BitmapFactory.decodeResource(getResources(), R.drawable.logo);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The screen height in pixels is read once here and passed to the adapter when it is
		// built.
		height = dm.heightPixels;
		tab1 = (RadioButton) rootView.findViewById(R.id.tab1);
		// Each tab click underlines and colours the chosen tab orange, greys the other two, and
		// reloads from page 1 with that tab's status value.
		tab1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				tab1.setBackgroundResource(R.drawable.radiobutton_bottom_line);
				tab2.setBackgroundResource(0);
				tab3.setBackgroundResource(0);
				tab1.setTextColor(0xFFFF9801);
				tab2.setTextColor(0xFF515151);
				tab3.setTextColor(0xFF515151);
				now_page = 1;
				isSX = false;
				mIsStart = true;
				now_type = "201";
				new GetDataTask().execute();
			}
		});
		tab2 = (RadioButton) rootView.findViewById(R.id.tab2);
		tab2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				tab1.setBackgroundResource(0);
				tab2.setBackgroundResource(R.drawable.radiobutton_bottom_line);
				tab3.setBackgroundResource(0);
				tab1.setTextColor(0xFF515151);
				tab2.setTextColor(0xFFFF9801);
				tab3.setTextColor(0xFF515151);
				now_page = 1;
				isSX = false;
				mIsStart = true;
				now_type = "202";
				new GetDataTask().execute();
			}
		});
		tab3 = (RadioButton) rootView.findViewById(R.id.tab3);
		tab3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				tab1.setBackgroundResource(0);
				tab2.setBackgroundResource(0);
				tab3.setBackgroundResource(R.drawable.radiobutton_bottom_line);
				tab1.setTextColor(0xFF515151);
				tab2.setTextColor(0xFF515151);
				tab3.setTextColor(0xFFFF9801);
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
				// The reload is skipped when the handling thread has been interrupted.
				if (!Thread.currentThread().isInterrupted()) {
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
					}
				}
				super.handleMessage(msg);
			}
		};

		mPullListView = new PullToRefreshListView(getActivity());
		list1 = (LinearLayout) rootView.findViewById(R.id.list1);
		LinearLayout.LayoutParams prarms = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		mPullListView.setLayoutParams(prarms);
		mPullListView.setDividerDrawable(null);
		list1.addView(mPullListView);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		params1.setMargins(0, 0, 0, 0);
		list1.setLayoutParams(params1);
		// 设置更新模式，同时有上拉1下拉刷新 和禁用2部分刷新
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		// 设置最大的load数据为100条
		mCurIndex = mLoadDataCount;

		mListItems = new LinkedList<String>();
		// 为listview内容绑定响应事件
		mListView = mPullListView.getRefreshableView();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int pos,
					long arg3) {
				// A position past the end of messageList, such as a footer row, is ignored.
				if (pos >= messageList.size()) {
					return;
				}
				// The id goes into a static field of the target activity, and it is set before
				// startActivity so it is already in place when that activity starts.
				detail_ddActivity.id = messageList.get(pos).getid();

				Intent it = new Intent(getActivity(), detail_ddActivity.class);
				startActivity(it);
			}
		});
		// 设置下拉刷新和上拉加载响应函数
		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down always restarts at page 1; isSX false makes handle_getList
						// take its reset branch.
						now_page = 1;
						isSX = false;
						mIsStart = true;
						new GetDataTask().execute();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-up leaves isSX and now_page as they are; once a load has run isSX
						// is true, so the next page is appended.
						mIsStart = false;
						new GetDataTask().execute();
					}

				});
		setLastUpdateTime();
		// The adapter starts out with an empty list; the first GetDataTask below fills it.
		messageList = new ArrayList<Message_dd>();
		adapter = new MyAdapter_dd(messageList.size(), getActivity(), messageList,
				null, height);
		mListView.setAdapter(adapter);

		mListView.setDivider(null);

		// Tab 1 is shown as selected and its status value 201 is loaded when the view is first
		// created.
		tab1.setBackgroundResource(R.drawable.radiobutton_bottom_line);
		tab2.setBackgroundResource(0);
		tab3.setBackgroundResource(0);
		tab1.setTextColor(0xFFFF9801);
		tab2.setTextColor(0xFF515151);
		tab3.setTextColor(0xFF515151);
		now_page = 1;
		isSX = false;
		mIsStart = true;
		now_type = "201";
		new GetDataTask().execute();
		return rootView;

	}

	/**
	 * 设置最后更新时间
	 * */
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	/**
	 * 格式化时间
	 */
	private String formatDateTime(long time) {
		// A time of 0 gives an empty label instead of a formatted date.
		if (0 == time) {
			return "";
		}

		// For example, a time equal to 14:05 on some day is shown as yyyy-MM-dd 14:05 in the
		// device's default time zone.
		return mDateFormat.format(new Date(time));
	}

	MyAdapter_dd adapter;
	/**
	 * Removes every whitespace character, tab, carriage return and line feed, so "a b\nc" becomes
	 * "abc"; null input gives an empty string.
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
	private int start = 0;
	private int mCurIndex = 0;
	private List<Message_dd> messageTemp = new ArrayList<Message_dd>();
	// 这才是真的的我数据集合
	private List<Message_dd> messageList;
	/**
	 * True means the next load appends a page; the reset branch of handle_getList sets it back to
	 * true after clearing the list.
	 */
	boolean isSX = true;
	String nextUrl = "";
	Html.ImageGetter imageGetter = new Html.ImageGetter() {

		@Override
		public Drawable getDrawable(String source) {
			// The source string must be a decimal resource id; any other text makes parseInt throw
			// NumberFormatException.
			int id = Integer.parseInt(source);
			Drawable d = getResources().getDrawable(id);
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			return d;
		}
	};
	String now_type = "201";
	/**
	 * 1-based page number sent with each request; each page asks for at most ten orders.
	 */
	int now_page = 1;
	/**
	 * Holds one empty string per order loaded by the latest call and is passed to the adapter with
	 * the list.
	 */
	ArrayList<String> now_add = new ArrayList<String>();
	/**
	 * Runs on the GetDataTask background thread, and every JSON field it reads must be present or
	 * getString throws and the rest of that page is dropped.
	 */
	private void handle_getList() {
		if (isSX) {
			now_add.clear();
			// The page number is raised before the request and lowered again if the request
			// throws, so the next pull-up asks for the same page.
			now_page++;
			try {
				String data = Chuli.getHtmlByToken(BaseActivity.now_token, Chuli.yuming
						+ "/app/order/getOrderList?marketerId=" + BaseActivity.now_userid
						+ "&userRefType=3" + "&page="+now_page+"&limit=10&orderStatusForSearch=" + now_type);
				Log.v("订单列表链接：", Chuli.yuming
						+ "/app/order/getOrderList?marketerId=" + BaseActivity.now_userid
						+ "&userRefType=3" + "&page="+now_page+"&limit=10&orderStatusForSearch=" + now_type);
				Log.v("订单列表返回", data);
				// The response is expected to hold a page object whose list field is an array of
				// orders.
				String page = (new JSONObject(data)).getString("page");
				String list = (new JSONObject(page)).getString("list");
				JSONArray lists = new JSONArray(list);
				for (int i = 0; i < lists.length(); i++) {
					JSONObject o = lists.getJSONObject(i);
					Message_dd message = new Message_dd();
					message.setid(o.getString("id"));
					message.setaddress(o.getString("address"));
					message.setms(o.getString("orderPayType"));
					message.setphone(o.getString("tel"));
					message.setyzfprice(o.getString("prePrice"));
					message.settime(o.getString("prepayTime"));
					message.setTitle(o.getString("serviceName"));
					message.setUrl(o.getString("coverImgUrl"));
					message.setzt(o.getString("orderStatus"));
					message.setusertype("area");
					message.setendprice(o.getString("endPrice"));
					message.setisszwk(o.getString("isEndPriceSet"));
					now_add.add("");
					messageList.add(message);
				}
			} catch (Exception e) {
				now_page--;
				e.printStackTrace();
			}
		} else {
			// In the reset branch the old list is replaced before the request, so a failed request
			// leaves an empty list, and now_page is not changed on failure.
			isSX = true;
			messageList = new ArrayList<Message_dd>();
			now_add.clear();
			try {
				String data = Chuli.getHtmlByToken(BaseActivity.now_token, Chuli.yuming
						+ "/app/order/getOrderList?marketerId=" + BaseActivity.now_userid
						+ "&userRefType=3&page=" + now_page + "&limit=10&orderStatusForSearch=" + now_type);
				Log.v("订单列表链接：", Chuli.yuming
						+ "/app/order/getOrderList?marketerId=" + BaseActivity.now_userid
						+ "&userRefType=3&page=" + now_page + "&limit=10&orderStatusForSearch=" + now_type);
				Log.v("订单列表返回", data);
				String page = (new JSONObject(data)).getString("page");
				String list = (new JSONObject(page)).getString("list");
				JSONArray lists = new JSONArray(list);
				for (int i = 0; i < lists.length(); i++) {
					JSONObject o = lists.getJSONObject(i);
					Message_dd message = new Message_dd();
					message.setid(o.getString("id"));
					message.setaddress(o.getString("address"));
					message.setms(o.getString("orderPayType"));
					message.setphone(o.getString("tel"));
					message.setyzfprice(o.getString("prePrice"));
					message.settime(o.getString("prepayTime"));
					message.setTitle(o.getString("serviceName"));
					message.setUrl(o.getString("coverImgUrl"));
					message.setzt(o.getString("orderStatus"));
					message.setusertype("area");
					message.setendprice(o.getString("endPrice"));
					message.setisszwk(o.getString("isEndPriceSet"));
					now_add.add("");
					messageList.add(message);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 获取完数据后然后添加到messageTemp里。
		try {
			// Each call copies every entry now in messageList into messageTemp and arraylist,
			// including entries from earlier pages.
			for (int i = 0; i < messageList.size(); i++) {
				Message_dd message = messageList.get(i);
				messageTemp.add(message);
				HashMap<String, Object> hashmap = new HashMap<String, Object>();
				hashmap.put("message", message.getid());
				hashmap.put("time", message.getaddress());
				hashmap.put("imgitem", R.drawable.cxmr);
				arraylist.add(hashmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * True for a load that restarts at page 1, false for a pull-up that appends a page;
	 * onPostExecute reads it to decide whether more data may exist.
	 */
	private boolean mIsStart = true;
	// 这才是我的异步线程，它才是中枢
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			// The returned mStrings array is only passed on to super.onPostExecute and holds no
			// loaded data.
			handle_getList();
			return mStrings;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// After a restart more data is always assumed; after a pull-up, a list shorter than
			// now_page times ten means the last page was short, so with now_page 3 and 25 orders
			// paging stops.
			boolean hasMoreData = true;
			if (mIsStart) {
				mListItems.addFirst("Added after refresh...");
			} else if (messageList.size() < now_page * 10) {
				hasMoreData = false;
			}

			// Call onRefreshComplete when the list has been refreshed.
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(hasMoreData);
			setLastUpdateTime();
			try {
				for (int i = 0; i < now_add.size(); i++) {
					ImageView mPullListView_image = (ImageView) mListView
							.findViewWithTag(10 * (now_page - 1) - 1 + i);
					String now_url = now_add.get(i);
				}
				// The adapter gets the current list object, which the reset branch may have
				// replaced, along with its size and now_add.
				adapter.gx(messageList.size(), getActivity(), messageList,
						now_add);
				adapter.notifyDataSetChanged();
				// The list is scrolled to the offsets stored in BaseActivity2.now_x and now_y
				// after the adapter updates.
				mListView.scrollTo(BaseActivity2.now_x, BaseActivity2.now_y);
			} catch (Exception e) {
				e.printStackTrace();
			}

			super.onPostExecute(result);
		}
	}
}
