/*
 * Shows a paged list of workers fetched from the server, filtered by review status, with two tabs
 * that switch between status "2" and "3". Each load runs GetDataTask, whose background step
 * handle_getList fetches one page of up to 10 rows and fills messageList; its UI step then hands
 * the list to the adapter and updates the pull-to-refresh footer. The fields now_page, isSX,
 * mIsStart and now_type are shared between the click handlers and the task. A caller must set
 * now_page to 1 and isSX to false to reload from the start; otherwise the next load fetches the
 * following page and appends it. Messages with what 0 or 1 sent to the static handler_ui also
 * trigger reloads.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.quatavo.R;
import com.quarara.tools.Chuli;
import com.renleren.Message_worker_dsh;
import com.renleren.MyAdapter_worker_dsh;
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

public class dshlist_areaActivity extends Activity {
	/**
	 * Only copied into mCurIndex; it does not set the page size, which is fixed at 10 in the
	 * request URL.
	 */
	private static final int mLoadDataCount = 100;
	public static ListView mListView = null;
	private Handler mHandler;
	public static Handler handler_ui;
	private LinkedList<String> mListItems;
	private ArrayAdapter<String> mAdapter;
	/**
	 * Returned by doInBackground only to satisfy the task's result type; onPostExecute does not
	 * read the strings.
	 */
	public static final String[] mStrings = { "Abbaye de Belloc", "Abbaye du Mont des Cats", };
	private static int refreshCnt = 0;
	private PullToRefreshListView mPullListView;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private boolean mIsStart = true;
	private int mCurIndex = 0;
	ImageView btn_return;
	RadioButton tab1, tab2;
	LinearLayout list1;
	MyAdapter_worker_dsh adapter;
	private List<Message_worker_dsh> messageList;
	/**
	 * Receives every entry of messageList after each fetch and is not cleared anywhere in this
	 * class.
	 */
	private List<Message_worker_dsh> messageTemp = new ArrayList<Message_worker_dsh>();
	private int start = 0;
	ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();
	Dialog pg;
	SharedPreferences userMessage;
	/**
	 * False makes the next handle_getList call rebuild messageList from now_page; true makes it
	 * advance one page and append.
	 */
	boolean isSX = true;
	/**
	 * Sent as the reviewStatus query value: "2" for tab1, "3" for tab2.
	 */
	String now_type="2";

	String nextUrl = "";
	Html.ImageGetter imageGetter = new Html.ImageGetter() {
		public Drawable getDrawable(String source) {
			// The source must be a numeric resource id, or parseInt throws NumberFormatException.
			int id = Integer.parseInt(source);
			Drawable drawable = getResources().getDrawable(id);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			return drawable;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dshlist_area);

		tab1 = (RadioButton) findViewById(R.id.tab1);
		tab1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tab1.setBackgroundResource(R.drawable.radiobutton_bottom_line);
				tab2.setBackgroundResource(0);

				tab1.setTextColor(Color.rgb(255, 152, 1));
				tab2.setTextColor(Color.rgb(81, 81, 81));

				// Resets the paging state so the task takes the fresh-load branch of
				// handle_getList.
				now_page=1;
				isSX = false;
				mIsStart=true;
				now_type="2";
				new GetDataTask().execute();
			}
		});

		tab2 = (RadioButton) findViewById(R.id.tab2);
		tab2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tab1.setBackgroundResource(0);
				tab2.setBackgroundResource(R.drawable.radiobutton_bottom_line);

				tab1.setTextColor(Color.rgb(81, 81, 81));
				tab2.setTextColor(Color.rgb(255, 152, 1));

				now_page=1;
				isSX = false;
				mIsStart=true;
				now_type="3";
				new GetDataTask().execute();
			}
		});

		btn_return = (ImageView) findViewById(R.id.zjlslist_btn_return);
		btn_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				finish();
			}
		});

		mPullListView = new PullToRefreshListView(dshlist_areaActivity.this);
		list1 = (LinearLayout) findViewById(R.id.zjlslist_list1);

		LinearLayout.LayoutParams prarms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mPullListView.setLayoutParams(prarms);
		mPullListView.setDividerDrawable(null);

		list1.addView(mPullListView);

		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		params1.setMargins(0, 0, 0, 0);
		list1.setLayoutParams(params1);

		// Pull-up loading is off, so more rows load only when the list scrolls to its end.
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		mCurIndex = mLoadDataCount;
		mListItems = new LinkedList<String>();

		// 获得ListView实例
		mListView = mPullListView.getRefreshableView();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

		    	// The position indexes messageList directly, and the id reaches the detail screen
		    	// through a static field, not through the intent.
		    	detail_workerActivity.id = messageList.get(position).getid();
				
				Intent it = new Intent(dshlist_areaActivity.this, detail_workerActivity.class);
		        startActivity(it);
			}
		});

		// 监听刷新事件
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

				now_page=1;
				isSX = false;
				mIsStart=true;
				new GetDataTask().execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

				// isSX is left true from the previous load, so handle_getList increments now_page
				// and appends that page.
				mIsStart = false;

				new GetDataTask().execute();
			}
		});

		setLastUpdateTime();

		handler_ui = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (!Thread.currentThread().isInterrupted()) {
					switch (msg.what) {

					// Reloads page 1 of status "2" but does not change the tab highlighting.
					case 0:
						now_page=1;
						isSX = false;
						mIsStart=true;
						now_type="2";
						new GetDataTask().execute();
						break;
					// Swaps in an adapter over an empty list so old rows disappear before the
					// reload; now_type is kept.
					case 1:
						now_page=1;
						messageList = new ArrayList<Message_worker_dsh>();

						adapter = new MyAdapter_worker_dsh(messageList.size(), dshlist_areaActivity.this, messageList, null);

						mListView.setAdapter(adapter);
						mListView.setDivider(null);
						
						now_page=1;
						isSX = false;
						mIsStart=true;

						new GetDataTask().execute();

						break;

					}
				}
				super.handleMessage(msg);
			}
		};

		// First load: an empty adapter is attached before the task starts, so onPostExecute can
		// refresh the adapter in place.
		now_page=1;
		messageList = new ArrayList<Message_worker_dsh>();

		adapter = new MyAdapter_worker_dsh(messageList.size(), dshlist_areaActivity.this, messageList, null);

		mListView.setAdapter(adapter);
		mListView.setDivider(null);
		
		now_page=1;
		isSX = false;
		mIsStart=true;
		now_type="2";
		new GetDataTask().execute();
		
		tab1.setBackgroundResource(R.drawable.radiobutton_bottom_line);
		tab2.setBackgroundResource(0);

		tab1.setTextColor(Color.rgb(255, 152, 1));
		tab2.setTextColor(Color.rgb(81, 81, 81));
	}

	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// A time of zero gives an empty label instead of the 1970 epoch date.
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}

	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			// Does the network request off the UI thread; messageList and now_add are written here
			// and read in onPostExecute.
			handle_getList(now_type);
			return mStrings;
		}

		@Override
		protected void onPostExecute(String[] result) {

			boolean hasMoreData = true;
			
			if (mIsStart) {
				mListItems.addFirst("Added after refresh...");
			} else {
				// 如果获得的数量小于默认加载的数量，说明没有更多数据
				if (messageList.size() % 10 != 0 || now_add.isEmpty()) {
					hasMoreData = false;
				}
			}

			// Call onRefreshComplete when the list has been refreshed.
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();

			// 设置是否有更多数据用来控制footer view的显示
			mPullListView.setHasMoreData(hasMoreData);
			setLastUpdateTime();

			try {

				// Looks up each newly added row's image view; the result is not used
				for (int i = 0; i < now_add.size(); i++) {
					String aa = now_add.get(i);

					// The tag is (now_page - 1) * 10 - 1 + i; for page 2 and i = 0, that is 9.
					ImageView imchange = (ImageView) mListView.findViewWithTag((now_page - 1) * 10 - 1 + i);
				}

				// Passes the whole list plus now_add, which holds one placeholder for each row
				// fetched by the latest call.
				adapter.gx(messageList.size(), dshlist_areaActivity.this, messageList, now_add);

				adapter.notifyDataSetChanged();

				// Restores a scroll position kept in static fields of BaseActivity2.
				mListView.scrollTo(BaseActivity2.now_x, BaseActivity2.now_y);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}

	@Override
	protected void onDestroy() {
		// The statics are cleared only if they still point to this instance's list, because a
		// newer instance may have replaced them.
		if (mListView == mPullListView.getRefreshableView()) {
			handler_ui.removeCallbacksAndMessages(null);
			handler_ui = null;
			mListView = null;
		}
		super.onDestroy();
	}

	public static String replaceBlank(String str) {
		String dest = "";
		if (str != null) {
			// Because \s* also matches empty runs, replaceAll removes every whitespace character;
			// for example, "a b\n" becomes "ab".
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}

	static boolean isExit = false;
	/**
	 * One empty placeholder per row from the most recent fetch; it is cleared at the start of each
	 * call.
	 */
	ArrayList<String> now_add = new ArrayList<String>();
	int now_page = 1;

	private void handle_getList(String zt) {
		String zz = "";

		// Fresh load: messageList is replaced, and the page requested is whatever now_page is,
		// which callers set to 1.
		if (!isSX) {
			isSX = true;

			try {
				messageList = new ArrayList<Message_worker_dsh>();
				now_add.clear();

				// Requests now_page with a limit of 10 and the given review status, using the
				// static session token.
				zz = Chuli.getHtmlByToken(BaseActivity.now_token, Chuli.yuming + "/app/marketer/getWorkerList?page="
						+ now_page + "&limit=10&reviewStatus=" + zt);

				Log.v("列表链接：", Chuli.yuming + "/app/marketer/getWorkerList?page=" + now_page + "&limit=10&reviewStatus=" + zt);
				
				Log.v("列表返回", zz);
				// The response is expected as {"page": {"list": [ ... ]}}; the nested values are
				// read as strings and parsed again.
				JSONObject jsonMeg = new JSONObject(zz);

				String page = jsonMeg.getString("page");
				// 获得待审核的数据
				JSONObject jsonline = new JSONObject(page);

				String list = jsonline.getString("list");

				JSONArray jsonLog = new JSONArray(list);

				for (int i = 0; i < jsonLog.length(); i++) {

					JSONObject jsone = jsonLog.getJSONObject(i);

					Message_worker_dsh mes = new Message_worker_dsh();

					mes.setid(jsone.getString("id"));
					mes.setname(jsone.getString("fullname"));
					mes.setcatename(jsone.getString("catName"));
					mes.setUrl(jsone.getString("headImgUrl"));
					mes.setzt(jsone.getString("reviewStatus"));

					now_add.add("");

					messageList.add(mes);

				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}

		} else {
			// Append branch: messageList is not reset, so the new rows go after the existing ones.
			now_add.clear();
			now_page=now_page+1;
			try {
				zz = Chuli.getHtmlByToken(BaseActivity.now_token, Chuli.yuming + "/app/marketer/getWorkerList?page="
						+ now_page + "&limit=10&reviewStatus=" + zt);

				Log.v("列表链接：", Chuli.yuming + "/app/marketer/getWorkerList?page=" + now_page + "&limit=10&reviewStatus=" + zt);
				
				Log.v("列表返回", zz);
				JSONObject jsonMeg = new JSONObject(zz);
				String page = jsonMeg.getString("page");
				// 获得待审核的数据
				JSONObject jsonline = new JSONObject(page);
				String list = jsonline.getString("list");
				JSONArray jsonLog = new JSONArray(list);
				for (int i = 0; i < jsonLog.length(); i++) {

					JSONObject jsone = jsonLog.getJSONObject(i);

					Message_worker_dsh mes = new Message_worker_dsh();

					mes.setid(jsone.getString("id"));
					mes.setname(jsone.getString("fullname"));
					mes.setcatename(jsone.getString("catName"));
					mes.setUrl(jsone.getString("headImgUrl"));
					mes.setzt(jsone.getString("reviewStatus"));

					now_add.add("");

					messageList.add(mes);

				}
			} catch (Exception ex) {
				ex.printStackTrace();
				// Rolls the page back so that the next pull-up requests the same page again.
				now_page = now_page - 1;
			}
		}

		try {
			// Walks the whole messageList, not only the new rows; after two pages of 10,
			// messageTemp gains 10 and then 20 entries, 30 in all.
			for (int i = 0; i < messageList.size(); i++) {
				Message_worker_dsh aa = messageList.get(i);
				messageTemp.add(aa);

				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("message", aa.getid());
				map.put("time", aa.getcatename());
				map.put("imgitem", R.drawable.cxmr);
				arraylist.add(map);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


}
