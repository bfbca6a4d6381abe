/*
 * Shows the signed-in user's booking orders in a pull-to-refresh list, fetched from a server ten
 * rows per page. onCreateView builds the list and, when a user id is set, starts a GetDataTask; a
 * pull-down or a handler_ui message 0 resets to page 1 and starts another task. Each task runs
 * handle_getList on a background thread to fill messageList and now_add, then onPostExecute passes
 * both to the adapter on the UI thread. The isSX flag chooses between a first-page load and a
 * next-page load, so every reset clears it before starting a task.
 */
package com.cmcc.attendance.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quatavo.R;
import com.quarara.tools.Chuli;
import com.renleren.Message_yyrc;
import com.renleren.MyAdapter_yyrc;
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

public class yyrcFragement extends BaseFragement {
	/**
	 * l_ydl is shown when a user id is set and r_wdl when it is empty; both are public static, so
	 * they stay reachable outside this instance.
	 */
	public static LinearLayout l_ydl;
	public static RelativeLayout r_wdl;
	Button btn_login;
	static boolean isExit = false;
	MyAdapter_yyrc adapter;
	SharedPreferences userMessage;

	/**
	 * While false, the next finished load shows no toast and sets it to true; every later load
	 * then shows a toast with the row count.
	 */
	Boolean isSC = false;
	public static ListView mListView;
	private PullToRefreshListView mPullListView;
	private LinkedList<String> mListItems;
	private Handler mHandler;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	public static final String[] mStrings = { "Abbaye de Belloc", "Abbaye du Mont des Cats" };
	private static final int mLoadDataCount = 100;
	private boolean mIsStart = true;
	private int mCurIndex = 0;
	private ArrayAdapter<String> mAdapter;

	private List<Message_yyrc> messageList;
	private List<Message_yyrc> messageTemp = new ArrayList<Message_yyrc>();

	public static Handler handler_ui;

	private int start = 0;

	ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();
	LinearLayout list1;
	/**
	 * When false, the next handle_getList fetches page 1 into a new list and sets this to true;
	 * later calls then fetch now_page + 1 and append to the list.
	 */
	boolean isSX = true;
	String nextUrl = "";
	String type = "cx";
	
	public static String typeid;
	public static String title;
	TextView text_title;
	ImageView btn_add;
	ImageView btn_return;
	LinearLayout l_sshy;
	LinearLayout l_ssqy;
	TextView text_sshy;
	TextView text_ssqy;
	TextView text_yy;
	TextView text_wy;
	View now_popview;
	DisplayMetrics dm;
	float density;
	String now_ssqy;
	String now_sshy;
	Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
        	// The source string must be a decimal drawable resource id; a non-numeric source makes
        	// Integer.parseInt throw NumberFormatException. Setting the bounds to the intrinsic
        	// size draws the image at its natural size.
        	int id = Integer.parseInt(source);
            Drawable drawable = getResources().getDrawable(id);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }
    };
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	};

	/**
	 * now_page is the 1-based value sent as PageIndex; now_add holds the logo URLs of the page
	 * fetched last, in the same order as its rows.
	 */
	int now_page = 1;
	ArrayList<String> now_add = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragement_yyrc, container, false);
		setContentView(rootView);
		isSC = false;

		new DisplayMetrics();
		getResources().getDisplayMetrics();
		DisplayMetrics dm = new DisplayMetrics();
		this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

		// The pull list is built in code and added to yyrc_list1, filling it, and the container
		// gets a 10px margin on every side.
		mPullListView = new PullToRefreshListView(rootView.getContext());
		list1 = (LinearLayout) rootView.findViewById(R.id.yyrc_list1);

		android.widget.LinearLayout.LayoutParams prarms = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
				android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
		mPullListView.setLayoutParams(prarms);

		mPullListView.setDividerDrawable(null);
		list1.addView(mPullListView);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		params1.setMargins(10, 10, 10, 10);
		list1.setLayoutParams(params1);

		// Rows are loaded only by scrolling to the bottom, which calls onPullUpToRefresh; pulling
		// up is turned off.
		mPullListView.setPullLoadEnabled(false);// 上啦加载更多
		mPullListView.setScrollLoadEnabled(true);// 滑动到最低部自动加载更多

		// 初始化数据
		mCurIndex = mLoadDataCount;
		mListItems = new LinkedList<String>();

		mListView = mPullListView.getRefreshableView();

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
			}
		});

		// Set a listener to be invoked when the list should be refreshed.
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// An adapter over a new empty list is installed first, so old rows disappear at
				// once; isSX = false makes the task fetch page 1.
				now_page = 1;
				messageList = new ArrayList<Message_yyrc>();
				adapter = new MyAdapter_yyrc(messageList.size(), rootView.getContext(), messageList, null);
				mListView.setAdapter(adapter);
				mListView.setDivider(null);

				now_page = 1;
				isSX = false;
				mIsStart = true;
				new GetDataTask().execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// isSX is left unchanged here; because an earlier load set it to true,
				// handle_getList fetches the next page.
				mIsStart = false;
				new GetDataTask().execute();
			}
		});
		setLastUpdateTime();
		handler_ui = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (!Thread.currentThread().isInterrupted()) {
					// Only what == 0 is handled, repeating the pull-down reset and reload; any
					// other value is passed to super.
					switch (msg.what) {
					case 0:
						now_page = 1;
						messageList = new ArrayList<Message_yyrc>();
						adapter = new MyAdapter_yyrc(messageList.size(), rootView.getContext(), messageList, null);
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
		btn_login = (Button) rootView.findViewById(R.id.yyrc_btn_login);
		btn_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(rootView.getContext(), LoginActivity.class);
				yyrcFragement.this.startActivity(it);
			}
		});
		l_ydl = (LinearLayout) rootView.findViewById(R.id.yyrc_l_ydl);
		r_wdl = (RelativeLayout) rootView.findViewById(R.id.yyrc_r_wdl);
		// now_userid must be non-null because equals is called on it; an empty id counts as signed
		// out, and then no request is made.
		if (BaseActivity.now_userid.equals("")) {
			l_ydl.setVisibility(View.INVISIBLE);
			r_wdl.setVisibility(View.VISIBLE);
		} else {
			l_ydl.setVisibility(View.VISIBLE);
			r_wdl.setVisibility(View.INVISIBLE);

			now_page = 1;
			messageList = new ArrayList<Message_yyrc>();
			adapter = new MyAdapter_yyrc(messageList.size(), rootView.getContext(), messageList, null);
			mListView.setAdapter(adapter);
			mListView.setDivider(null);

			now_page = 1;
			mIsStart = true;
			isSX = false;
			new GetDataTask().execute();
		}
		return rootView;
	}

	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// A zero timestamp gives an empty label instead of a formatted date.
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}

	/**
	 * doInBackground does the network work; the returned mStrings is handed only to
	 * super.onPostExecute.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			handle_getList();
			return mStrings;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// 这里需要设置是否还能加载数据
			boolean hasMoreData = true;
			// After a scroll load, a list size that is not a multiple of 10 means the last page
			// was short. For example, 23 rows give 23 % 10 = 3, so hasMoreData becomes false and
			// automatic loading stops, while 20 rows give 0 and loading goes on. A refresh always
			// leaves it true.
			if (mIsStart) {
				mListItems.addFirst("Added after refresh...");
			} else if (messageList.size() % 10 != 0) {
				hasMoreData = false;
			}

			// Both completion calls run whatever started the task, so the header and footer
			// indicators are both reset.
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();

			mPullListView.setHasMoreData(hasMoreData);

			setLastUpdateTime();
			try {
				for (int i = 0; i < now_add.size(); i++) {
					ImageView view = (ImageView) mListView.findViewWithTag((now_page - 1) * 10 - 1 + i);
					String s = now_add.get(i);
				}
				// gx hands the whole list and this page's logo URLs to the existing adapter, and
				// notifyDataSetChanged redraws it; any exception here is only printed.
				adapter.gx(messageList.size(), rootView.getContext(), messageList, now_add);
				adapter.notifyDataSetChanged();
				Log.v("有运行到", "1");
				if (isSC) {
					Toast toast = Toast.makeText(getActivity(), "刷新了" + messageList.size() + "个订单", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 120);
					toast.show();
				} else {
					isSC = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * The pattern's "\\s*" matches every run of whitespace, so all spaces, tabs and line breaks
	 * are removed; for example "a b\n c" becomes "abc". A null input gives "".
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
	 * Runs on the AsyncTask background thread and writes messageList, now_add, now_page and isSX,
	 * which onPostExecute then reads on the UI thread.
	 */
	private void handle_getList() {
		if (!isSX) {
			isSX = true;
			try {
				// In the page-1 branch messageList is replaced by a new list, so these rows take
				// the place of any earlier ones. The login name and password are URL-encoded in
				// the request, but the logged URL masks the password.
				messageList = new ArrayList<Message_yyrc>();
				now_add.clear();
				String jsonStr = Chuli.getHtml(Chuli.yuming + "/App/AppPost.aspx?action=GetUserClientBillList&PageIndex=" + now_page + "&PageSize=10&UserId="
						+ BaseActivity.now_userid + "&LoginName=" + URLEncoder.encode(BaseActivity.now_userloginname, "UTF-8") + "&PassWord=" + URLEncoder.encode(BaseActivity.now_userpwd, "UTF-8"));

				Log.v("列表链接：", Chuli.yuming + "/App/AppPost.aspx?action=GetUserClientBillList&PageIndex=" + now_page + "&PageSize=10&UserId="
						+ BaseActivity.now_userid + "&LoginName=" + BaseActivity.now_userloginname + "&PassWord=***");
				Log.v("返回", jsonStr);
				// 去掉首尾包裹的字符
				jsonStr = jsonStr.substring(0, jsonStr.length() - 1);
				jsonStr = jsonStr.substring(1, jsonStr.length());
				JSONObject jsonObj = new JSONObject(jsonStr);
				String jsonStr_data = jsonObj.getString("Data");

				JSONArray jsonArr_ad = new JSONArray(jsonStr_data);
				for (int i = 0; i < jsonArr_ad.length(); i++) {
					JSONObject jsonObj_ad = jsonArr_ad.getJSONObject(i);
					Message_yyrc h = new Message_yyrc();
					// Every row must have all of these keys; getString throws JSONException for a
					// missing key, and the catch then stops reading the page while keeping the
					// rows already added.
					h.setId(jsonObj_ad.getString("诊所ID"));
					h.setsjname(jsonObj_ad.getString("诊所名称"));
					h.setdjrq(jsonObj_ad.getString("下单时间"));
					h.setjzsj(jsonObj_ad.getString("预约时间"));
					h.setphone(jsonObj_ad.getString("诊所联系电话"));
					h.setxts(jsonObj_ad.getString("小贴士"));
					h.settcnr(jsonObj_ad.getString("就诊内容"));
					h.setprice(jsonObj_ad.getString("就诊价格"));
					h.setyprice(jsonObj_ad.getString("就诊原价"));
					h.setddh(jsonObj_ad.getString("订单号"));
					h.setddzt(jsonObj_ad.getString("订单状态名称"));
					h.setzsxts(jsonObj_ad.getString("商家小贴士"));
					h.setUrl(Chuli.yuming + jsonObj_ad.getString("诊所LOGO"));
					// The logo URL goes both to the item and to now_add, keeping now_add in row
					// order for the adapter.
					now_add.add(Chuli.yuming + jsonObj_ad.getString("诊所LOGO"));
					messageList.add(h);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// The next-page branch increments now_page before the request and appends to the
			// existing messageList. This reply is parsed without trimming, and its rows are read
			// from the circles field.
			now_add.clear();
			now_page++;
			try {
				String jsonStr = Chuli.getHtml(Chuli.yuming + "/App/AppPost.aspx?action=GetUserClientBillList&PageIndex=" + now_page + "&PageSize=10&UserId="
						+ BaseActivity.now_userid + "&LoginName=" + URLEncoder.encode(BaseActivity.now_userloginname, "UTF-8") + "&PassWord=" + URLEncoder.encode(BaseActivity.now_userpwd, "UTF-8"));
				Log.v("列表链接：", Chuli.yuming + "/App/AppPost.aspx?action=GetUserClientBillList&PageIndex=" + now_page + "&PageSize=10&UserId="
						+ BaseActivity.now_userid + "&LoginName=" + BaseActivity.now_userloginname + "&PassWord=***");
				Log.v("返回", jsonStr);
				JSONObject jsonObj = new JSONObject(jsonStr);
				String jsonStr_data = jsonObj.getString("circles");

				JSONArray jsonArr_ad = new JSONArray(jsonStr_data);
				for (int i = 0; i < jsonArr_ad.length(); i++) {
					JSONObject jsonObj_ad = jsonArr_ad.getJSONObject(i);
					Message_yyrc h = new Message_yyrc();
					h.setId(jsonObj_ad.getString("诊所ID"));
					h.setsjname(jsonObj_ad.getString("诊所名称"));
					h.setdjrq(jsonObj_ad.getString("下单时间"));
					h.setjzsj(jsonObj_ad.getString("预约时间"));
					h.setphone(jsonObj_ad.getString("诊所联系电话"));
					h.setxts(jsonObj_ad.getString("小贴士"));
					h.settcnr(jsonObj_ad.getString("就诊内容"));
					h.setprice(jsonObj_ad.getString("就诊价格"));
					h.setyprice(jsonObj_ad.getString("就诊原价"));
					h.setddh(jsonObj_ad.getString("订单号"));
					h.setddzt(jsonObj_ad.getString("订单状态名称"));
					h.setzsxts(jsonObj_ad.getString("商家小贴士"));
					h.setUrl(Chuli.yuming + jsonObj_ad.getString("诊所LOGO"));
					now_add.add(Chuli.yuming + jsonObj_ad.getString("诊所LOGO"));
					messageList.add(h);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			// Every entry now in messageList is copied into messageTemp and arraylist; the message
			// and time keys both get getsjname().
			for (int i = 0; i < messageList.size(); i++) {
				Message_yyrc h = messageList.get(i);
				messageTemp.add(h);
				HashMap<String, Object> hashmap = new HashMap<String, Object>();
				hashmap.put("message", h.getsjname());
				hashmap.put("time", h.getsjname());
				hashmap.put("imgitem", R.drawable.cxmr);
				arraylist.add(hashmap);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
