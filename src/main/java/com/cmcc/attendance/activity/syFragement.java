/*
 * Fills the home tab with an ad carousel and a paged product list, both loaded as JSON from the
 * server at Chuli.yuming. A background thread fetches banner links into four parallel lists, then
 * posts to cwjHandler. The posted runnable builds the gallery, its dot indicator and its click
 * routing. Pull gestures start a GetDataTask, which runs handle_getList2 off the UI thread. A
 * pull-down resets now_page to 1 and rebuilds messageList, while a pull-up asks for the next page
 * and appends to it. onPostExecute then decides whether more pages exist and hands messageList and
 * now_add to the list adapter.
 */
package com.cmcc.attendance.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatavo.R;
import com.quarara.tools.Chuli;
import com.belvivan.ImageAdapter;
import com.belvivan.MyGallery;
import com.renleren.Message_tz;
import com.renleren.MyAdapter_tz;
import com.renleren.PullToRefreshBase;
import com.renleren.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/***
 * 首页入口
 * 
 */
public class syFragement extends BaseFragement {
	LinearLayout btn_add;
	LinearLayout l_tzrd;
	RelativeLayout r_jz;
	RelativeLayout r_zf;

	RelativeLayout r_zy;
	RelativeLayout r_xb;
	RelativeLayout r_lw;
	RelativeLayout r_gd;
	RelativeLayout r_cwz;
	RelativeLayout r_wp;
	RelativeLayout r_sc;

	RelativeLayout rb1;
	RelativeLayout rb2;
	RelativeLayout rb3;
	RelativeLayout rb4;

	public static View v_lunbo;// 轮播1
	MyAdapter_tz adapter;
	public static View v_lunbo2;// 轮播2

	// 轮播相关
	private ImageAdapter imageAdapter;
	private ImageAdapter imageAdapter2;
	private ArrayList<String> data;
	private ArrayList<String> data2;

	private LinearLayout bottom;
	private LinearLayout bottom2;

	ImageView img_bbtg;
	ImageView img_dptg;

	Thread t_lunbo;
	Thread t_lunbo2;

	public static TextView text_city;
	public static ListView mListView;
	private PullToRefreshListView mPullListView;
	/**
	 * Built when the fragment is constructed, so it is bound to that thread's looper, normally the
	 * main thread. That is why the ad thread posts its UI work here instead of touching views
	 * itself.
	 */
	final Handler cwjHandler = new Handler();
	private Handler mHandler;
	private LinkedList<String> mListItems;
	private ArrayAdapter<String> mAdapter;
	/** 每次更新加载条目的个数 */
	private static final int mLoadDataCount = 100;

	public static final String[] mStrings = { "Abbaye de Belloc",
			"Abbaye du Mont des Cats" };
	private ArrayList<Message_tz> messageList;
	private int mCurIndex = 0;
	/**
	 * Grows on every handle_getList2 run, because each call appends every entry of messageList to
	 * it, not only the new ones.
	 */
	private ArrayList<Message_tz> messageTemp = new ArrayList<Message_tz>();
	private int start = 0;

	LinearLayout list1;

	Dialog pg;

	SharedPreferences userMessage;

	Uri uri;
	Uri uri2;

	Intent intent;
	Intent intent2;

	TextView text_chose1, text_chose2;
	RelativeLayout r_chose1, r_chose2;

	String dl_msg;

	ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();

	public static Handler handler_ui;
	float density;
	float density2;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");
	private static int refreshCnt = 0;
	static boolean isExit = false;
	/** 上拉和下拉标记 */
	private boolean mIsStart = true;
	/**
	 * Set to false only by a pull-down, and set back to true by the next handle_getList2 call.
	 * While false, it selects the branch that restarts from page 1 instead of fetching the next
	 * page.
	 */
	boolean isSX = true;
	TextView text_ggy;
	String ggy;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.fragement_tab1_ceo, container,
				false);
		setContentView(rootView);

		BitmapFactory.decodeResource(getResources(),
				R.drawable.logo);
		init_lunbo();
		// Reads msg.what only while the current thread is not interrupted, then defers to the base
		// Handler. No message type changes what it does.
		handler_ui = new Handler() {
			public void handleMessage(Message msg) {
				if (!Thread.currentThread().isInterrupted()) {
					int msg_what = msg.what;
				}
				super.handleMessage(msg);
			}
		};

		// The pull-to-refresh list is created in code and added inside the sy_list1 layout,
		// filling it in both directions.
		mPullListView = new PullToRefreshListView(getActivity());
		list1 = (LinearLayout) rootView.findViewById(R.id.sy_list1);
		RelativeLayout.LayoutParams prarms = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		mPullListView.setLayoutParams(prarms);
		mPullListView.setDividerDrawable(null);
		list1.addView(mPullListView);

		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		params1.setMargins(0, 0, 0, 0);
		list1.setLayoutParams(params1);
		// Pull-up loading is off and scroll loading is on, so when onPullUpToRefresh below fires
		// is left to the library.
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);

		mCurIndex = 100;
		// mListItems to save the items
		mListItems = new LinkedList<String>();

		mListView = mPullListView.getRefreshableView();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, final View view,
					final int position, long id) {
			}
		});

		// Set a listener to be invoked when the list should be refreshed.
		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Clearing isSX and setting now_page to 1 makes handle_getList2 drop the
						// current list and fetch page 1 again.
						mIsStart = true;
						isSX = false;
						now_page = 1;
						new GetDataTask().execute();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// mIsStart false makes onPostExecute check whether the page came back
						// full. isSX stays true, so handle_getList2 increments now_page and
						// appends.
						mIsStart = false;
						new GetDataTask().execute();
					}
				});
		// Update the LastUpdatedLabel
		setLastUpdateTime();
		// 设置当页面初始化完毕后就显示正在刷新界面
		mPullListView.doPullRefreshing(true, 500);

		now_page = 1;
		// The adapter starts with an empty list. GetDataTask later gives it the filled messageList
		// through gx.
		messageList = new ArrayList<Message_tz>();
		adapter = new MyAdapter_tz(messageList.size(), getActivity(),
				messageList, null);
		mListView.setAdapter(adapter);
		mListView.setDivider(null);
		return rootView;
	}

	// -----------------------------------------轮播处理-------------------------------------------
	void init_lunbo() {
		// data must exist before the fetch starts, because getData appends to it when the posted
		// runnable runs.
		gallery = (MyGallery) rootView.findViewById(R.id.main_gallery);
		data = new ArrayList<String>();

		handle_getAD();
	}

	/**
	 * Parallel lists filled by handle_getAD: index i in each list describes the same banner. The
	 * gallery click handler reads bmp_type and ad_canshu at the clicked position.
	 */
	ArrayList<String> bmp_ad_address = new ArrayList<String>();
	ArrayList<String> ad_id = new ArrayList<String>();
	ArrayList<String> bmp_type = new ArrayList<String>();
	ArrayList<String> ad_canshu = new ArrayList<String>();
	int gallerypisition = 0;
	private int current = 0;

	ArrayList<String> bmp_ad_address2 = new ArrayList<String>();
	ArrayList<String> ad_id2 = new ArrayList<String>();
	ArrayList<String> bmp_type2 = new ArrayList<String>();
	ArrayList<String> ad_canshu2 = new ArrayList<String>();
	int gallerypisition2 = 0;
	private int current2 = 0;

	public void handle_getAD() {
		Thread t3 = new Thread() {
			public void run() {
				try {
					// Cleared first so that a repeat call does not append to the previous banners.
					bmp_ad_address.clear();
					ad_id.clear();
					bmp_type.clear();
					ad_canshu.clear();

					// Expects JSON shaped as data.linkList[], each entry carrying coverImg,
					// linkID, linkType and linkData. Both data and linkList are read as strings
					// and then parsed again.
					String resStr = Chuli.getHtml(Chuli.yuming
							+ "?action=getLink&linkType=1");

					Log.v("获取广告链接：", resStr);
					Log.v("获取Banner地址的resStr:", Chuli.yuming
							+ "?action=getLink&linkType=1");
					JSONObject jsonObject_1 = new JSONObject(resStr);
					resStr = jsonObject_1.getString("data");

					JSONObject jsonObject2 = new JSONObject(resStr);
					resStr = jsonObject2.getString("linkList");

					JSONArray q = new JSONArray(resStr);
					for (int i = 0; i < q.length(); i++) {
						JSONObject p = q.getJSONObject(i);
						// The gallery loads the image from coverImg prefixed with Chuli.yuming2.
						bmp_ad_address.add(Chuli.yuming2
								+ p.getString("coverImg"));
						ad_id.add(p.getString("linkID") + "");
						bmp_type.add(p.getString("linkType") + "");
						ad_canshu.add(p.getString("linkData") + "");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				// Posted even after a failure, so the gallery is still built from whatever entries
				// were parsed before the error, possibly none.
				cwjHandler.post(mUpdateResults_lunbo);
			}
		};
		t3.start();

	}

	final Runnable mUpdateResults_lunbo = new Runnable() {
		public void run() {
			try {
				getData();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	public static MyGallery gallery;
	public static MyGallery gallery2;

	/**
	 * Runs on cwjHandler's thread. It copies the banner addresses into data, sizes the adapter to
	 * the screen width and adds one indicator dot per image.
	 */
	private void getData() {
		for (int i = 0; i < bmp_ad_address.size(); i++) {
			data.add(bmp_ad_address.get(i));
			Log.v("轮播图片：", data.get(i));
		}

		DisplayMetrics dm = new DisplayMetrics();
		try {
			// If this throws, for example with no attached activity, dm keeps its default values
			// and width comes out as 0.
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		} catch (Exception e) {
			e.printStackTrace();
		}

		int width = dm.widthPixels;
		imageAdapter = new ImageAdapter(getActivity(), data, width);
		gallery.setCount(data.size());
		gallery.setAdapter(imageAdapter);

		bottom = (LinearLayout) rootView.findViewById(R.id.main_ll);
		for (int i = 0; i < data.size(); i++) {
			ImageView point = new ImageView(getActivity());
			// The first dot starts as the current one, matching the gallery's initial position 0.
			if (i == 0) {
				point.setBackgroundResource(R.drawable.feature_point_cur);
			} else {
				point.setBackgroundResource(R.drawable.feature_point);
			}
			bottom.addView(point);
		}

		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			// 条目选择监听
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// Dot backgrounds are swapped only when both the new and the old position have a
				// dot. For example, moving from 0 to 2 resets dot 0, highlights dot 2 and sets
				// current to 2.
				View _view = bottom.getChildAt(position);
				View _currentview = bottom.getChildAt(current);

				if (_currentview != null && _view != null) {
					ImageView pointView = (ImageView) _view;
					ImageView currentView = (ImageView) _currentview;
					currentView
							.setBackgroundResource(R.drawable.feature_point);
					pointView
							.setBackgroundResource(R.drawable.feature_point_cur);
					current = position;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				{
					// Routes by the linkType text. An article opens webActivity with yuming plus
					// linkData as its URL, and a clinic jump passes linkData as the detail id.
					// Other types only log. Both targets read static fields, so these are set
					// before startActivity.
					if (bmp_type.get(position).equals("图文文章")) {
						webActivity.url = Chuli.yuming
								+ ad_canshu.get(position);
						webActivity.title = "活动通知详情";
						Intent it = new Intent(rootView.getContext(),
								webActivity.class);
						startActivity(it);
					}
					if (bmp_type.get(position).equals("跳转到诊所")) {
						sjdetailActivity.id = ad_canshu.get(position);
						Intent it = new Intent(rootView.getContext(),
								sjdetailActivity.class);
						startActivity(it);
					}
				}
				Log.v("有按", "kkk" + position);
			}

		});

	}

	/**
	 * The 1-based page last requested from the list endpoint. A pull-down resets it to 1, and
	 * handle_getList2 increments it for later pages and undoes the increment when that request
	 * fails.
	 */
	int now_page = 1;
	// -----------------------------------------动态处理-------------------------------------------

	ArrayList<String> now_add = new ArrayList<String>();

	/** 设置最后刷新Label */
	private void setLastUpdateTime() {
		// Stamps the refresh label with the current time; it is called at setup and again after
		// every completed load.
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// A time of zero gives an empty label. Any other value is formatted as yyyy-MM-dd HH:mm.
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}

	/******
	 * 去除特殊字符
	 * 
	 * @param str
	 * @return
	 */
	public static String replaceBlank(String str) {
		String dest = "";
		if (str != null) {
			// The \s* alternative matches every whitespace run, so all spaces, tabs and line
			// breaks are removed: "a b\n" becomes "ab". A null input gives an empty string.
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}

	/***
	 * 获取列表数据
	 */
	private void handle_getList2() {
		String resStr;
		if (!isSX) {
			isSX = true;
			try {
				// Starting a fresh list makes page 1 replace what was shown. now_add gets one
				// empty string per received item, and onPostExecute uses it to detect an empty
				// page.
				messageList = new ArrayList<Message_tz>();
				now_add.clear();
				resStr = Chuli.getHtml(Chuli.yuming
						+ "?action=tz_product_getlist&PageIndex=" + now_page
						+ "&PageSize=10");
				Log.v("列表链接：", Chuli.yuming
						+ "?action=tz_product_getlist&PageIndex=" + now_page
						+ "&PageSize=10");

				Log.v("列表返回", resStr);

				JSONObject jsonObject = new JSONObject(resStr);
				resStr = jsonObject.getString("data");

				JSONObject jsonObject2 = new JSONObject(resStr);
				resStr = jsonObject2.getString("list");

				Message_tz message;
				JSONArray q = new JSONArray(resStr);
				for (int i = 0; i < q.length(); i++) {
					JSONObject p = q.getJSONObject(i);
					message = new Message_tz();

					message.settzbd(p.getString("tzbd"));
					message.setproductID(p.getString("productID"));
					message.setproductName(p.getString("productName"));
					message.setlsnhsy(p.getString("lsnhsy"));
					message.setlspjzq(p.getString("lspjzq"));
					message.setktje(p.getString("ktje"));
					message.setqtje(p.getString("qtje"));
					now_add.add("");

					messageList.add(message);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			now_add.clear();
			// now_page is incremented before the request. On any exception the catch decrements
			// it, so the next pull asks for the same page again.
			now_page++;

			try {

				resStr = Chuli.getHtml(Chuli.yuming
						+ "?action=tz_product_getlist&PageIndex=" + now_page
						+ "&PageSize=10");
				Log.v("列表链接：", Chuli.yuming
						+ "?action=tz_product_getlist&PageIndex=" + now_page
						+ "&PageSize=10");

				Log.v("列表返回", resStr);

				JSONObject jsonObject = new JSONObject(resStr);
				resStr = jsonObject.getString("data");

				JSONObject jsonObject2 = new JSONObject(resStr);
				resStr = jsonObject2.getString("list");

				Message_tz message;
				JSONArray q = new JSONArray(resStr);
				for (int i = 0; i < q.length(); i++) {
					JSONObject p = q.getJSONObject(i);
					message = new Message_tz();

					message.settzbd(p.getString("tzbd"));
					message.setproductID(p.getString("productID"));
					message.setproductName(p.getString("productName"));
					message.setlsnhsy(p.getString("lsnhsy"));
					message.setlspjzq(p.getString("lspjzq"));
					message.setktje(p.getString("ktje"));
					message.setqtje(p.getString("qtje"));
					now_add.add("");

					messageList.add(message);
				}

			} catch (Exception e) {
				e.printStackTrace();
				now_page--;
			}
		}
		try {
			Message_tz message;
			// Mirrors every entry of messageList into messageTemp and arraylist, not only the new
			// page. Each map holds the id under both keys plus the fixed cxmr drawable.
			for (int i = 0; i < messageList.size(); i++) {
				message = messageList.get(i);
				messageTemp.add(message);
				HashMap<String, Object> hashmap = new HashMap<String, Object>();
				hashmap.put("message", message.getid());
				hashmap.put("time", message.getid());
				hashmap.put("imgitem", R.drawable.cxmr);

				arraylist.add(hashmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	String nextUrl = "";
	/**
	 * Html image sources must be decimal resource ids, so a non-numeric source throws
	 * NumberFormatException. Bounds are set to the drawable's intrinsic size so that it can be
	 * drawn.
	 */
	Html.ImageGetter imageGetter = new Html.ImageGetter() {
		public Drawable getDrawable(String source) {
			int id = Integer.parseInt(source);
			Drawable d = getResources().getDrawable(id);
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			return d;
		}
	};

	/**
	 * doInBackground does the network work on a worker thread. The returned mStrings array is only
	 * passed on to super.onPostExecute.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		/***
		 * 后台更新数据
		 */
		@Override
		protected String[] doInBackground(Void... params) {
			handle_getList2();
			return mStrings;
		}

		/***
		 * 更新UI
		 */
		@Override
		protected void onPostExecute(String[] result) {
			boolean hasMoreData = true;
			// After a pull-down, more pages are assumed to exist. After a pull-up, a total not
			// divisible by the page size of 10, or an empty page, ends loading. For example, 25
			// items gives 25 % 10 = 5, so loading stops, while 20 items with a non-empty last page
			// keep it going.
			if (mIsStart) {
				mListItems.addFirst("Added after refresh...");
			} else {
				if ((messageList.size() % 10) != 0 || now_add.isEmpty()) {// 当获取的数据不等于数量要求和为空的时候
					hasMoreData = false;
				}
			}
			// Call onRefreshComplete when the list has been refreshed.
			mPullListView.onPullDownRefreshComplete();
			// Both completion calls are made whichever way the list was pulled, so whichever
			// indicator is showing is dismissed.
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(hasMoreData);
			setLastUpdateTime();

			try {
				for (int i = 0; i < now_add.size(); i++) {
					// The tag is (now_page - 1) * 10 - 1 + i, so on page 2 with i = 0 it is 9.
					ImageView cur_image = (ImageView) mListView
							.findViewWithTag((now_page - 1) * 10 - 1 + i);
					String cur_s = now_add.get(i);
				}

				// gx hands the adapter the current list and now_add, then notifyDataSetChanged
				// redraws it. The list is then scrolled to the coordinates held statically in
				// BaseActivity2.
				adapter.gx(messageList.size(), getActivity(),
						messageList, now_add);
				adapter.notifyDataSetChanged();
				mListView.scrollTo(BaseActivity2.now_x, BaseActivity2.now_y);

			} catch (Exception e) {
				e.printStackTrace();
			}

			super.onPostExecute(result);
		}
	}
}
