/*
 * Shows a pull-to-refresh list of records fetched from the server ten rows per page. onCreate
 * places a PullToRefreshListView inside the layout and wires its listeners. Pulling down resets to
 * page 1 with a fresh list and adapter, pulling up asks for the next page, and both start a
 * GetDataTask. The task runs handle_getList in the background, which builds Message_wddd_wz rows
 * from the JSON reply into messageList and records this fetch's rows in now_add. onPostExecute
 * then closes the refresh indicator, decides whether more pages exist and hands messageList to the
 * adapter, while isSX, now_page, mIsStart, loadFailed and now_add carry state across these steps.
 */
package com.cmcc.attendance.activity;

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
import android.widget.Toast;

import com.quatavo.R;
import com.quarara.tools.Chuli;
import com.renleren.Message_wddd_wz;
import com.renleren.MyAdapter_wddd_wz;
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
import java.net.URLEncoder;

public class wddd_wzActivity extends Activity {
	/**
	 * 下拉刷新类
	 */
	private PullToRefreshListView mPullListView;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private LinkedList<String> mListItems;

	/**
	 * True while the current load came from a pull-down or the first load, false for a pull-up;
	 * onPostExecute only tests for the end of the data when it is false.
	 */
	private boolean mIsStart = true;
	private int mCurIndex = 0;
	private static final int mLoadDataCount = 100;
	public static final String[] mStrings = { "Abbaye de Belloc", "Abbaye du Mont des Cats" };

	/**
	 * Rows shown by the adapter: replaced by a new list on a first-page load, appended to on later
	 * pages, and set to null in onDestroy.
	 */
	private List<Message_wddd_wz> messageList;
	private List<Message_wddd_wz> messageTemp = new ArrayList<Message_wddd_wz>();

	private int start = 0;
	private static int refreshCnt = 0;
	MyAdapter_wddd_wz adapter;

	private ArrayAdapter<String> mAdapter;

	public static ListView mListView;
	static boolean isExit = false;

	private Handler mHandler;

	LinearLayout list1;

	SharedPreferences userMessage;

	ImageView btn_return;

	/**
	 * Filled in handle_getList with one map per row, keyed message, time and imgitem.
	 */
	ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wddd_wz);

		btn_return = (ImageView) findViewById(R.id.wddd_wz_btn_return);
		btn_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		DisplayMetrics dm2 = new DisplayMetrics();
		dm2 = getResources().getDisplayMetrics();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		mPullListView = new PullToRefreshListView(this);
		list1 = (LinearLayout) findViewById(R.id.wddd_wz_list1);
		LinearLayout.LayoutParams prarms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		mPullListView.setLayoutParams(prarms);
		mPullListView.setDividerDrawable(null);
		list1.addView(mPullListView);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		params1.setMargins(10, 10, 10, 10);
		list1.setLayoutParams(params1);

		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);

		mCurIndex = mLoadDataCount;
		mListItems = new LinkedList<String>();

		// The list inside the pull-to-refresh wrapper; adapters, item clicks and scrolling are set
		// on it rather than on the wrapper.
		mListView = mPullListView.getRefreshableView();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			}
		});

		// Set a listener to be invoked when the list should be refreshed.
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mIsStart = true;

				Log.v("向下滑动", "111111");

				// Page 1 with isSX false makes handle_getList replace the list rather than append
				// to it. The old rows are cleared and an empty adapter is set, so the list stays
				// blank until the task finishes.
				now_page = 1;
				mIsStart = true;
				isSX = false;

				messageList.clear();
				adapter = null;
				messageList = new ArrayList<Message_wddd_wz>();
				adapter = new MyAdapter_wddd_wz(messageList.size(), wddd_wzActivity.this, messageList, null);
				mListView.setAdapter(adapter);
				new GetDataTask().execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// isSX is left true here, so handle_getList fetches now_page + 1 and appends;
				// mIsStart false lets onPostExecute test for the last page.
				mIsStart = false;

				new GetDataTask().execute();

			}
		});

		setLastUpdateTime();

		// The delayed refresh request comes before messageList is created below;
		// onPullDownToRefresh clears messageList, so it must be non-null by the time that listener
		// runs.
		mPullListView.doPullRefreshing(true, 500);

		// Set on every create so the first load fetches page 1 into a new list, overriding the
		// isSX field default of true.
		now_page = 1;
		mIsStart = true;
		isSX = false;

		messageList = new ArrayList<Message_wddd_wz>();
		adapter = new MyAdapter_wddd_wz(messageList.size(), this, messageList, null);
		mListView.setAdapter(adapter);

	}

	@Override
	protected void onDestroy() {
		// Drops the rows, adapter and list view and resets paging; mListView is static, so nulling
		// it stops the class holding this activity's views after it is gone.
		messageList.clear();
		now_page = 1;
		messageList = null;
		adapter = null;
		mListView.setAdapter(null);
		mListView = null;
		mIsStart = true;
		mCurIndex = 0;
		super.onDestroy();
	}

	/**
	 * Runs one handle_getList call in doInBackground and applies its outcome to the list in
	 * onPostExecute on the main thread.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			handle_getList();
			return mStrings;
		}

		@Override
		protected void onPostExecute(String[] result) {
			if (mIsStart) {
				mListItems.addFirst("Added after refresh...");
			}

			// After a pull-down hasMore stays true. After a pull-up it turns false when the row
			// count isn't a multiple of 10 or the last fetch added no rows: 23 rows gives 23 % 10
			// = 3, so no more pages, and 20 rows with an empty now_add also stops.
			boolean hasMore = true;
			if (mIsStart == false) {
				if (messageList.size() % 10 != 0 || now_add.isEmpty())
					hasMore = false;
			}
			// set has more data flag
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(hasMore);

			setLastUpdateTime();

			// The rows already in messageList are still bound below, so a failed next page leaves
			// the earlier pages on screen.
			if (loadFailed) {
				Toast.makeText(wddd_wzActivity.this, "加载失败，请重试", Toast.LENGTH_SHORT).show();
			}

			try {
				for (int i = 0; i < now_add.size(); i++) {
					ImageView imageView = (ImageView) mListView.findViewWithTag((now_page - 1) * 10 - 1 + i);
					String url = now_add.get(i);
				}

				// gx is called with the row count, the list and this fetch's now_add before
				// notifyDataSetChanged; any exception in this block is printed and swallowed so
				// onPostExecute still completes.
				adapter.gx(messageList.size(), wddd_wzActivity.this, messageList, now_add);
				adapter.notifyDataSetChanged();
				mListView.scrollTo(BaseActivity.now_x, BaseActivity.now_y);
			} catch (Exception e) {
				e.printStackTrace();
			}

			super.onPostExecute(result);
		}
	}

	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	/**
	 * A time of 0 gives an empty label instead of the epoch; any other millisecond value is
	 * formatted as yyyy-MM-dd HH:mm.
	 */
	private String formatDateTime(long time) {
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}

	// 去除字符串中所有空白
	public static String replaceBlank(String str) {
		// Null gives an empty string; otherwise the \s* alternative already matches every
		// whitespace run, so "a b\tc" becomes "abc".
		String dest = "";
		if (str != null) {
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}

	/**
	 * False means the next handle_getList loads page 1 into a new list; handle_getList then sets
	 * it true, so every later call fetches the following page and appends.
	 */
	boolean isSX = true;
	String nextUrl = "";
	String type = "cx";

	/**
	 * Last page requested. It starts at 1, is advanced before a next-page fetch and is stepped
	 * back if that fetch fails, so a retry asks for the same page.
	 */
	int now_page = 1;

	boolean loadFailed = false;

	/**
	 * Holds one empty string per row added by the last fetch; onPostExecute treats an empty list
	 * as the end of the data and passes it to the adapter.
	 */
	ArrayList<String> now_add = new ArrayList<String>();

	/**
	 * Called from GetDataTask.doInBackground. The first branch loads now_page into a fresh
	 * messageList; the second requests now_page + 1 and appends, rolling back on error. Both then
	 * copy the rows into messageTemp and arraylist.
	 */
	private void handle_getList() {
		loadFailed = false;
		if (isSX == false) {
			isSX = true;

			// A new list is assigned, so rows from earlier pages are dropped.
			messageList = new ArrayList<Message_wddd_wz>();
			now_add.clear();
			try {

				// The login name and password are URL-encoded as UTF-8 so characters such as & or
				// spaces cannot split the query; this first-page query also carries an empty
				// Status parameter.
				String searchurl = Chuli.yuming + "/App/AppPost.aspx?action=MyWzBillList&PageIndex=" + now_page
						+ "&PageSize=10&Status=&UserId=" + BaseActivity.now_userid + "&LoginName="
						+ URLEncoder.encode(BaseActivity.now_userloginname, "UTF-8") + "&PassWord=" + URLEncoder.encode(BaseActivity.now_userpwd, "UTF-8");

				String result = Chuli.getHtml(searchurl);
				Log.v("地址", Chuli.yuming + "/App/AppPost.aspx?action=MyWzBillList&PageIndex=" + now_page
						+ "&PageSize=10&Status=&UserId=" + BaseActivity.now_userid + "&LoginName="
						+ BaseActivity.now_userloginname + "&PassWord=***");
				Log.v("返回：", result);

				// Drops the first and last character of the reply before parsing, e.g. xABCx
				// becomes ABC. A reply of fewer than two characters throws
				// StringIndexOutOfBoundsException, which the catch turns into loadFailed.
				result = result.substring(1, result.length());
				result = result.substring(0, result.length() - 1);

				JSONObject jsonObj = new JSONObject(result);
				// Data is read as text and parsed again as a JSONArray; getString also returns the
				// JSON text of a nested array, so either form parses.
				String status_new = jsonObj.getString("Data");

				JSONArray jsonArray = new JSONArray(status_new);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonitem = jsonArray.getJSONObject(i);

					Message_wddd_wz message1 = new Message_wddd_wz();

					// getString throws if any key is missing, which stops the rest of the page and
					// sets loadFailed; rows added before that point stay in the list.
					message1.setcphm(jsonitem.getString("车牌号码").trim());
					message1.setddh(jsonitem.getString("订单编号"));
					message1.setUrl("");
					message1.setId(jsonitem.getString("文书编号"));
					message1.setddzt(jsonitem.getString("状态"));

					message1.setfkje(jsonitem.getString("罚款金额"));
					message1.setfwf(jsonitem.getString("服务费"));
					message1.setxdrq(jsonitem.getString("下单时间"));

					// One placeholder per row keeps now_add the same length as the rows of this
					// fetch.
					now_add.add("");
					messageList.add(message1);

				}

			} catch (Exception e) {
				e.printStackTrace();
				loadFailed = true;
			}

		} else {

			now_add.clear();

			// Advanced before the request so the query names the next page; the catch below steps
			// it back.
			now_page += 1;

			// Marks where this page's rows start so a failure removes only them: with 20 rows and
			// a parse error at the fourth new row, rows 20 to 22 are removed and 20 remain.
			int oldSize = messageList.size();
			try {
			String searchurl = Chuli.yuming + "/App/AppPost.aspx?action=MyWzBillList&PageIndex=" + now_page
					+ "&PageSize=10&UserId=" + BaseActivity.now_userid + "&LoginName="
					+ URLEncoder.encode(BaseActivity.now_userloginname, "UTF-8") + "&PassWord=" + URLEncoder.encode(BaseActivity.now_userpwd, "UTF-8");

			String result = Chuli.getHtml(searchurl);
			Log.v("地址", Chuli.yuming + "/App/AppPost.aspx?action=MyWzBillList&PageIndex=" + now_page
					+ "&PageSize=10&UserId=" + BaseActivity.now_userid + "&LoginName="
					+ BaseActivity.now_userloginname + "&PassWord=***");
			Log.v("返回：", result);

			result = result.substring(1, result.length());
			result = result.substring(0, result.length() - 1);

			JSONObject jsonObj = null;
				jsonObj = new JSONObject(result);
				String status_new = jsonObj.getString("Data");

				JSONArray jsonArray = new JSONArray(status_new);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonitem = jsonArray.getJSONObject(i);

					Message_wddd_wz message1 = new Message_wddd_wz();

					message1.setcphm(jsonitem.getString("车牌号码").trim());
					message1.setddh(jsonitem.getString("订单编号"));
					message1.setUrl("");
					message1.setId(jsonitem.getString("文书编号"));
					message1.setddzt(jsonitem.getString("状态"));
					message1.setfkje(jsonitem.getString("罚款金额"));
					message1.setfwf(jsonitem.getString("服务费"));
					message1.setxdrq(jsonitem.getString("下单时间"));

					now_add.add("");
					messageList.add(message1);

				}

			} catch (Exception e) {
				e.printStackTrace();
				loadFailed = true;
				now_page -= 1;
				// onDestroy drops the list while a load may still run
				if (messageList != null)
					messageList.subList(oldSize, messageList.size()).clear();
				now_add.clear();
			}
		}

		try {
			// Every row now in messageList is appended to messageTemp and arraylist on each call,
			// not just this fetch's rows. The catch keeps a failure here, such as a null
			// messageList, from reaching the task.
			for (int i = 0; i < messageList.size(); i++) {
				Message_wddd_wz message = messageList.get(i);
				messageTemp.add(message);

				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("message", message.getcphm());
				map.put("time", message.getId());
				map.put("imgitem", R.drawable.cxmr);
				arraylist.add(map);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resolves an img source for Html.fromHtml by parsing it as a drawable resource id, so a
	 * non-numeric source throws NumberFormatException. setBounds is needed because a drawable
	 * starts with empty bounds and would draw at zero size.
	 */
	Html.ImageGetter imageGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			Drawable drawable = null;
			int id = 0;
			id = Integer.parseInt(source);
			drawable = getResources().getDrawable(id);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			return drawable;
		}
	};
}
