/*
 * Shows a pull-to-refresh list of prize winners for the current school, loaded page by page from a
 * JSON endpoint. onCreate puts a PullToRefreshListView inside the container list1, binds an empty
 * MyAdapter_zjmd and starts the first refresh. Each pull gesture runs a GetDataTask: its
 * background step handle_getList downloads and parses into messageList, then onPostExecute hands
 * that list to the adapter. The flags mIsStart and isSX, the counter now_page and the lists
 * messageList and now_add are shared between the UI thread and the task. A popup under the filter
 * bar sets orderby and restarts loading through refresh().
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatavo.R;
import com.quarara.tools.Chuli;
import com.renleren.Message_zjmd;
import com.renleren.MyAdapter_zjmd;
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

public class zjmdActivity extends Activity {
	private PullToRefreshListView mPullListView; // 下拉动作的View
	public static ListView mListView;
	private ArrayAdapter<String> mAdapter; // 装载数据的Adapter
	private Handler mHandler;

	private SimpleDateFormat mDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm"); // 设置日期格式
	private LinkedList<String> mListItems; // ListView元素内容
	private boolean mIsStart = true; // 是否是刷新状态
	private static int refreshCnt = 0;
	private static final int mLoadDataCount = 100;
	private int mCurIndex = 0;
	private List<Message_zjmd> messageList;

	// 定义SharedPreferences对象
	SharedPreferences userMessage;
	ImageView btn_return;// 标题后退按钮
	TextView text_title;
	static boolean isExit = false;

	private List<Message_zjmd> messageTemp = new ArrayList<Message_zjmd>();
	private int start = 0;

	/**
	 * Returned by GetDataTask.doInBackground as its result; onPostExecute only passes it on to
	 * super.
	 */
	public static final String[] mStrings = { "Abbaye de Belloc",
			"Abbaye du Mont des Cats" };
	ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();

	public static String typeid;
	public static String title;
	public static PopupWindow popupwindow;// 弹出选项布局
	FrameLayout f_orderby;
	ImageView btn_xl;
	TextView text_orderby;
	public String orderby; // 筛选类型
	/**
	 * While false, the next handle_getList call reloads the first page and replaces messageList,
	 * and that call sets it back to true so later fetches append pages.
	 */
	boolean isSX = true; // 是否需要刷新筛选内容
	String type = "cx";

	// 以资源ID加载图片
	Html.ImageGetter imageGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			// The source string must be a decimal drawable resource id; any other text makes
			// parseInt throw NumberFormatException.
			int id = Integer.parseInt(source);
			Drawable d = getResources().getDrawable(id);
			// Html places drawables by their bounds, so without this the image would have no size.
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			return d;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.aqxylist);

		text_title = (TextView) this.findViewById(R.id.aqxylist_text_title);
		text_title.setText("中奖名单");

		btn_return = (ImageView) findViewById(R.id.aqxylist_btn_return);
		btn_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		DisplayMetrics dm = new DisplayMetrics();
		// 取得窗口属性
		this.getResources().getDisplayMetrics();
		DisplayMetrics dm2 = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm2);

		mPullListView = new PullToRefreshListView(zjmdActivity.this);

		list1 = (LinearLayout) findViewById(R.id.aqxylist_list1);

		LinearLayout.LayoutParams prarms = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mPullListView.setLayoutParams(prarms);
		mPullListView.setDividerDrawable(null);

		list1.addView(mPullListView);

		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		params1.setMargins(10, 10, 10, 10);
		list1.setLayoutParams(params1);

		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		mCurIndex = mLoadDataCount;
		mListItems = new LinkedList<String>(); // ListView加载内容

		mListView = mPullListView.getRefreshableView();

		// 设置ListView单个元素点击事件
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
			}
		});

		// 设置下拉刷新和上拉加载事件监听
		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Clearing isSX makes the fetch a first-page reload that replaces the
						// list.
						mIsStart = true;
						isSX = false;

						new GetDataTask().execute();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// isSX is left as it is, so after the first load it stays true and the
						// fetch appends the next page.
						mIsStart = false;
						new GetDataTask().execute();
					}
				});

		// 最近更新时间设置
		setLastUpdateTime();
		mPullListView.doPullRefreshing(true, 500); // 第一次进入自动刷新

		now_page = 1;
		messageList = new ArrayList<Message_zjmd>();
		// The adapter starts over an empty list with null as its last argument; GetDataTask later
		// passes messageList and now_add to it through gx.
		adapter = new MyAdapter_zjmd(messageList.size(), this, messageList, null);
		mListView.setAdapter(adapter);

		mListView.setDivider(null);

		now_page = 1;
		mIsStart = true;
		// Reset so that whichever fetch runs first takes the reload branch of handle_getList.
		isSX = false;

		initmPopupWindowView();

		text_orderby = (TextView) findViewById(R.id.sx_list_text_orderby);

		f_orderby = (FrameLayout) findViewById(R.id.sx_list_f_xl);
		f_orderby.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The popup is rebuilt before each showing because the popup's touch listener sets
				// popupwindow to null when it dismisses it.
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
				} else {
					initmPopupWindowView();
					popupwindow.showAsDropDown(arg0, 0, 0);
				}
			}
		});

	}

	@Override
	protected void onDestroy() {

		// mListView and popupwindow are static, so they are nulled here; otherwise they would keep
		// references to views of this finished activity.
		messageList.clear();
		now_page = 1;
		messageList = null;
		adapter = null;
		mListView.setAdapter(adapter);
		mListView = null;
		if (popupwindow != null) {
			popupwindow.dismiss();
			popupwindow = null;
		}
		mIsStart = true;
		mCurIndex = 0;
		super.onDestroy();
	}

	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// Zero gives an empty label; any other time is shown as "yyyy-MM-dd HH:mm".
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}

	public static String replaceBlank(String str) {

		String dest = "";

		if (str != null) {
			// Whitespace runs are matched by the first alternative, so every whitespace character
			// is removed: "a b\tc\n" becomes "abc"; null input gives "".
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}

	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			// Runs off the UI thread, so the network request and JSON parsing do not block the
			// screen.
			handle_getList();

			return mStrings;
		}

		@Override
		protected void onPostExecute(String[] result) {
			boolean enable = true;
			if (mIsStart) {
				mListItems.addFirst("Added after refresh...");// 下拉刷新事件
			} else {
				// More data is reported only when the count is a multiple of 10: 20 rows keep
				// loading enabled, 23 rows turn it off, and 0 rows count as a multiple.
				if (messageList.size() % 10 != 0) {
					enable = false;
				} else {
					enable = true;
				}

			}
			// Both completions are signalled because the task may have been started by either
			// gesture.
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete(); // 通知加载完毕
			mPullListView.setHasMoreData(enable);
			setLastUpdateTime();

			try {
				int i = 0;
				for (; i < now_add.size(); i++) {
					ImageView img = (ImageView) mListView
							.findViewWithTag((now_page - 1) * 10 - 1 + i);
					String staff_id = now_add.get(i);

				}

				// Hands the current list and its now_add entries to the adapter;
				// notifyDataSetChanged then redraws the rows.
				adapter.gx(messageList.size(), zjmdActivity.this, messageList, now_add);
				adapter.notifyDataSetChanged();

				// Restores the scroll offset stored in BaseActivity2.now_x and now_y.
				mListView.scrollTo(BaseActivity2.now_x, BaseActivity2.now_y);

			} catch (Exception e) {
				// Any failure is only printed, so the list keeps whatever the adapter last held.
				e.printStackTrace();
			}

			super.onPostExecute(result);
		}
	}

	int now_page = 1;
	String nextUrl = "";
	LinearLayout list1;
	MyAdapter_zjmd adapter;
	ArrayList<String> now_add = new ArrayList<String>();

	// 获取信息，更新消息列表
	private void handle_getList() {

		// The first fetch after onCreate or refresh() finds isSX false and takes the else branch.
		// That branch queries with SchoolId and replaces the list. Every later fetch advances
		// now_page and appends that page of the same school.
		if (isSX) {

			now_add.clear();
			// The page number is raised before the request; the catch block lowers it again, so a
			// failed page is requested again on the next pull.
			now_page += 1;

			try {
				String strjson = "";

				strjson = Chuli
						.getHtml(Chuli.yuming
								+ "/App/AppPost.aspx?action=GetZhongJiangUser&SchoolId="
								+ BaseActivity2.now_schoolid + "&PageIndex=" + now_page);

				// The response loses its first and last character before JSON parsing; an empty
				// response makes substring throw, which the catch handles.
				strjson = strjson.substring(1, strjson.length());
				strjson = strjson.substring(0, strjson.length() - 1);

				JSONObject jsonObject = new JSONObject(strjson);

				// "Data" holds the rows as a JSON array inside a string, so it is parsed a second
				// time.
				String strData = jsonObject.getString("Data");

				JSONArray jsonarray = new JSONArray(strData);

				int i = 0;
				for (i = 0; i < jsonarray.length(); i++) {

					JSONObject jsonMsg = jsonarray.getJSONObject(i);

					Message_zjmd message = new Message_zjmd();

					{
						// 报名时间 奖品ID 奖品名称 用户手机号码

						String val = jsonMsg.getString("报名时间");
						
						message.settime(val);

						val = jsonMsg.getString("奖品名称");
						
						message.setTitle(val);

						val = jsonMsg.getString("用户手机号码");
						
						// Keeps the first three characters and everything from index 9:
						// "12345678901" becomes "123******01".
						val=val.substring(0, 3)+"******"+val.substring(9,val.length());
						
						message.setzjr("中奖用户："+val);

						message.setUrl("");

						val = jsonMsg.getString("奖品ID");

						message.setId(val);

						// One empty entry per parsed row, so now_add holds exactly the rows of
						// this page.
						now_add.add("");

					}
					messageList.add(message);
				}
			} catch (Exception e) {
				e.printStackTrace();
				now_page--;
			}
		} else {
			isSX = true;

			try {
				// A fresh list replaces the old one; the adapter keeps the old list until
				// onPostExecute calls gx.
				messageList = new ArrayList<Message_zjmd>();
				now_add.clear();

				String strjson = "";

				// This request carries no PageIndex, while now_page stays at its current value, so
				// after refresh() the next append asks for page 2.
				strjson = Chuli
						.getHtml(Chuli.yuming
								+ "/App/AppPost.aspx?action=GetZhongJiangUser&SchoolId="
								+ BaseActivity2.now_schoolid);

				strjson = strjson.substring(1, strjson.length());
				strjson = strjson.substring(0, strjson.length() - 1);

				JSONObject jsonObject = new JSONObject(strjson);

				String strData = jsonObject.getString("Data");

				JSONArray jsonarray = new JSONArray(strData);

				int i = 0;
				for (i = 0; i < jsonarray.length(); i++) {

					JSONObject jsonMsg = jsonarray.getJSONObject(i);

					Message_zjmd message = new Message_zjmd();

					{
						// 报名时间 奖品ID 奖品名称 用户手机号码

						String val = jsonMsg.getString("报名时间");
						
						message.settime(val);

						val = jsonMsg.getString("奖品名称");
						
						message.setTitle(val);

						val = jsonMsg.getString("用户手机号码");
						
						val=val.substring(0, 3)+"******"+val.substring(9,val.length());
						
						message.setzjr("中奖用户："+val);

						message.setUrl("");

						val = jsonMsg.getString("奖品ID");

						message.setId(val);

						now_add.add("");

					}
					messageList.add(message);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Copies every message of messageList into messageTemp and arraylist; as the whole list is
		// copied on each fetch, both grow with repeated entries.
		int i = 0;
		try {
			for (i = 0; i < messageList.size(); i++) {

				final Message_zjmd message2 = messageList.get(i);

				messageTemp.add(message2);

				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("message", message2.getId());
				item.put("time", message2.getId());
				item.put("imgitem", R.drawable.cxmr);

				arraylist.add(item);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void initmPopupWindowView() {

		// 获取自定义布局文件的视图
		View customView = getLayoutInflater().inflate(R.layout.menuitem_xz,
				null, false);

		DisplayMetrics dm = new DisplayMetrics();
		// 取得窗口属性
		dm = this.getResources().getDisplayMetrics();

		// 屏幕密度
		float fDensity = dm.density;

		// 屏幕密度dpi
		int xDensity = dm.densityDpi;

		float fx = dm.xdpi;
		float fy = dm.ydpi;

		// Height is 160 dp converted to pixels: a density of 2.0 gives 320 px.
		int xpopupHg = (int) (fDensity * 160); // 弹出菜单的高度
		int xpopupWd = ViewGroup.LayoutParams.MATCH_PARENT; // 弹出菜单的宽度

		// 创建PopupWindow实例
		popupwindow = new PopupWindow(customView, xpopupWd, xpopupHg);
		// 设置动画效果
		popupwindow.setAnimationStyle(R.style.AnimationFade);

		// 自定义view添加触摸事件
		customView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the popup dismisses it and clears the static reference; returning
				// false lets the touch still reach the buttons.
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				return false;
			}
		});

		RelativeLayout btn1 = (RelativeLayout) customView
				.findViewById(R.id.menuitem_xz_button1);

		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 刷新列表
				popupwindow.dismiss();
				orderby = "4";
				text_orderby.setText("所有");
				// Reloads the list from the first page.
				refresh();
			}
		});
		RelativeLayout btn2 = (RelativeLayout) customView
				.findViewById(R.id.menuitem_xz_button2);
		btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 刷新列表
				popupwindow.dismiss();
				orderby = "28";
				text_orderby.setText("笔记/试题");
				refresh();
			}
		});
	}

	// refresh 刷新函数
	private void refresh() {

		mIsStart = true;
		Log.v("向下滑动", "111111");

		// Restarts paging at page 1 and sets isSX to false so the fetch replaces the list instead
		// of appending.
		now_page = 1;

		mIsStart = true;

		isSX = false;

		messageList.clear();
		adapter = null;
		messageList = new ArrayList<Message_zjmd>();
		// A new empty adapter is bound so the old rows disappear at once, before the task's
		// results arrive.
		adapter = new MyAdapter_zjmd(messageList.size(), this, messageList, null);
		mListView.setAdapter(adapter);

		// Starts the fetch directly, without the pull-down animation that onCreate uses.
		new GetDataTask().execute();

	}

}
