package com.cmcc.attendance.activity;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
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

import com.quatavo.R;
import com.quarara.tools.Chuli;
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

public class tzFragement extends BaseFragement {

	private ArrayAdapter<String> mAdapter;
	private PullToRefreshListView mPullListView;

	private ArrayList<Message_tz> messageList;
	public static ListView mListView;
	public static final String[] mStrings = { "Abbaye de Belloc",
			"Abbaye du Mont des Cats" };
	private LinkedList<String> mListItems;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");
	private Handler mHandler;
	private boolean mIsStart = true;

	private static int refreshCnt = 0;
	private static final int mLoadDataCount = 100;
	private int mCurIndex = 0;

	private ArrayList<Message_tz> messageTemp = new ArrayList<Message_tz>();
	private int start = 0;
	MyAdapter_tz adapter;
	LinearLayout list1;
	SharedPreferences userMessage;
	ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();

	public static Handler handler_ui;

	boolean isSX = true;
	String nextUrl = "";

	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		DisplayMetrics metric = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);

		rootView = inflater.inflate(R.layout.fragement_tz, container, false);
		setContentView(rootView);
		mPullListView = new PullToRefreshListView(getActivity());
		list1 = (LinearLayout) rootView.findViewById(R.id.sy_list1);
		


		LinearLayout.LayoutParams prarms = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		mPullListView.setLayoutParams(prarms);
		mPullListView.setDividerDrawable(null);
		list1.addView(mPullListView);

		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		params1.setMargins(0, 0, 0, 0);

		list1.setLayoutParams(params1);

		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		mCurIndex = mLoadDataCount;

		mListItems = new LinkedList<String>();

		mListView = mPullListView.getRefreshableView();
		mListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
					}
				});
		// 下拉刷新事件回调
		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						isSX = false;
						messageList = new ArrayList<Message_tz>();
						now_add.clear();
						mIsStart = true;
						new GetDataTask().execute();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						mIsStart = false;
						isSX = true;
						new GetDataTask().execute();
					}

				});
		setLastUpdateTime();

		// 加载动画
		mPullListView.doPullRefreshing(true, 500);

		now_page = 1;
		messageList = new ArrayList<Message_tz>();
		adapter = new MyAdapter_tz(messageList.size(), getActivity(),
				messageList,null);
		mListView.setAdapter(adapter);
		mListView.setDivider(null);

		return rootView;

	}

	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}

	

	Html.ImageGetter imageGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			int id = Integer.parseInt(source);
			Drawable d = getResources().getDrawable(id);
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			return d;
		}
	};

	private class GetDataTask extends
			AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			handle_getList2();
			return mStrings;
		}

		@Override
		protected void onPostExecute(String[] result) {

			if (mIsStart) {
				mListItems.addFirst("Added after refresh...");
			}

			boolean hasMoreData = true;
			if (!mIsStart) {
				// 一页不足 10 条时认为没有更多数据
				if (now_add.size() < 10) {
					hasMoreData = false;
				}
			}

			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(hasMoreData);

			setLastUpdateTime();
			try {
				for (int i = 0; i < now_add.size(); i++) {

					ImageView iv = (ImageView) mListView
							.findViewWithTag((now_page - 1) * 10 - 1 + i);

					String imgurl = now_add.get(i);

				}
				adapter.gx(messageList.size(), getActivity(),
						messageList,now_add);

				adapter.notifyDataSetChanged();
				mListView.scrollTo(BaseActivity2.now_x, BaseActivity2.now_y);
			} catch (Exception e) {
				e.printStackTrace();
			}

			super.onPostExecute(result);
		}
	}

	int now_page = 1;
	ArrayList<String> now_add = new ArrayList<String>();

	
	private void handle_getList2() {

		if (isSX == false) {
			isSX = true;

			try {

				messageList = new ArrayList<Message_tz>();
				now_add.clear();
				now_page = 1;
				String url1 = Chuli.yuming
						+ "?action=tz_product_getlist&PageIndex=" + now_page
						+ "&PageSize=10";
				String response2 = Chuli.getHtml(url1);
				Log.v("列表链接：",  Chuli.yuming
				+ "?action=tz_product_getlist&PageIndex=" + now_page
				+ "&PageSize=10");
				Log.v("列表返回",response2);
						
				JSONObject jd2 = new JSONObject(response2);
				String data = jd2.getString("data");
				JSONObject jd3 = new JSONObject(data);
				String list = jd3.getString("list");

				JSONArray jsonArray = new JSONArray(list);
				for (int i = 0; i < jsonArray.length(); i++) {

					JSONObject news = jsonArray.getJSONObject(i);
					Message_tz item = new Message_tz();
					item.settzbd(news.getString("tzbd"));
					item.setproductID(news.getString("productID"));
					item.setproductName(news.getString("productName"));
					item.setlsnhsy(news.getString("lsnhsy"));
					item.setlspjzq(news.getString("lspjzq"));
					item.setktje(news.getString("ktje"));
					item.setqtje(news.getString("qtje"));
					
					now_add.add("");
					messageList.add(item);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			now_add.clear();
			now_page++;

			try {
				String url1 = Chuli.yuming
						+ "?action=tz_product_getlist&PageIndex=" + now_page
						+ "&PageSize=10";
				String response2 = Chuli.getHtml(url1);
				Log.v("列表链接：",  Chuli.yuming
				+ "?action=tz_product_getlist&PageIndex=" + now_page
				+ "&PageSize=10");
				Log.v("列表返回",response2);
						
				JSONObject jd2 = new JSONObject(response2);
				String data = jd2.getString("data");
				JSONObject jd3 = new JSONObject(data);
				String list = jd3.getString("list");

				JSONArray jsonArray = new JSONArray(list);
				for (int i = 0; i < jsonArray.length(); i++) {

					JSONObject news = jsonArray.getJSONObject(i);
					Message_tz item = new Message_tz();
					item.settzbd(news.getString("tzbd"));
					item.setproductID(news.getString("productID"));
					item.setproductName(news.getString("productName"));
					item.setlsnhsy(news.getString("lsnhsy"));
					item.setlspjzq(news.getString("lspjzq"));
					item.setktje(news.getString("ktje"));
					item.setqtje(news.getString("qtje"));
					
					now_add.add("");
					messageList.add(item);
				}

			} catch (Exception e) {
				e.printStackTrace();
				now_page--;
			}
		}

		try {
			for (int i = 0; i < messageList.size(); i++) {

				Message_tz temp = messageList.get(i);

				messageTemp.add(temp);

				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("message", temp.getid());
				item.put("time", temp.getid());
				item.put("imgitem", R.drawable.cxmr);

				arraylist.add(item);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	public static String replaceBlank(String str) {

		String dest = "";

		if (str != null) {

			Pattern p = Pattern.compile("\\s*|\t|\r|\n");

			Matcher m = p.matcher(str);

			dest = m.replaceAll("");

		}

		return dest;

	}
	
}
