/*
 * Shows a pull-to-refresh list of messages loaded from the SOAP web service method RGClassHidding,
 * using the device and user ids held in syActivity's static fields. onCreate builds the list and
 * an empty adapter, then starts a refresh. The refresh listener runs GetDataTask, whose background
 * step calls handle_getList to fetch and parse the JSON reply. Its UI-thread step then hands
 * messageList and now_add to the adapter and redraws. The refresh listener, the worker thread and
 * onPostExecute share messageList, now_add, now_page, isSX and mIsStart, with no locking.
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
import android.widget.TextView;

import com.quatavo.R;
import com.quarara.tools.Chuli;
import com.renleren.Message_wdxx;
import com.renleren.MyAdapter_wdxx;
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
import org.ksoap2.serialization.SoapObject;

public class yssjdlistActivity extends Activity{
	public static ListView mListView;
	/**
	 * Copied into mCurIndex in onCreate; onDestroy resets mCurIndex to 0.
	 */
	private static final int mLoadDataCount = 100;
	public static String title;
	public static String typeid;
	/**
	 * Returned by doInBackground only to fill the result slot; onPostExecute does not read its
	 * contents.
	 */
	public static final String[] mStrings = { "Abbaye de Belloc",	"Abbaye du Mont des Cats" };
	private static int refreshCnt = 0;
	static boolean isExit = false;
	MyAdapter_wdxx adapter;
	ImageView btn_return;
	LinearLayout list1;
	private ArrayAdapter<String> mAdapter;
	private Handler mHandler;
	private LinkedList<String> mListItems;
	private PullToRefreshListView mPullListView;
	/**
	 * Gives the last-updated label minute precision.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	/**
	 * The refresh listener sets this before each task starts, and onPostExecute reads it to decide
	 * whether more data may follow.
	 */
	private boolean mIsStart = true;// 是否为下拉刷新
	private int mCurIndex = 0;
	private List<Message_wdxx> messageList;
	private List<Message_wdxx> messageTemp = new ArrayList<Message_wdxx>();
	private int start = 0;
	/**
	 * arraylist and messageTemp grow on every fetch, because handle_getList appends to them
	 * without clearing.
	 */
	ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();
	boolean isSX = true;
	String nextUrl = "";
	String type = "cx";
	TextView text_title;
	/* 建立HTML显示的影像 解析 */
	Html.ImageGetter imageGetter = new Html.ImageGetter() {
		public Drawable getDrawable(String source) {
			// The source must be the decimal text of a drawable resource id; anything else throws
			// NumberFormatException.
			int id = Integer.parseInt(source);
			// 根据id从资源文件中获取图片对象
			Drawable d = getResources().getDrawable(id);
			// Html draws a drawable only within its bounds, so they are set to its intrinsic size.
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			return d;
		}
	};
	SharedPreferences userMessage;
	int now_page = 1;
	/**
	 * Holds one empty entry per message from the latest fetch and is passed to the adapter
	 * together with messageList.
	 */
	ArrayList<String> now_add=new ArrayList<String>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.yssjdlist);
		// 返回按钮
		btn_return = (ImageView) this.findViewById(R.id.yssjdlist_btn_return);
		btn_return.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		DisplayMetrics dm2 = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm2);
		// The pull list is built in code and placed inside the yssjdlist_list1 container from the
		// layout.
		mPullListView = new PullToRefreshListView(this);
		list1 = (LinearLayout) this
				.findViewById(R.id.yssjdlist_list1);
		android.widget.LinearLayout.LayoutParams prarms = new android.widget.LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		mPullListView.setLayoutParams(prarms);
		mPullListView.setDividerDrawable(null);
		list1.addView(mPullListView);
		android.widget.LinearLayout.LayoutParams params1 = new android.widget.LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		params1.setMargins(10, 10, 10, 10);
		list1.setLayoutParams(params1);
		// The pull-up gesture is turned off and scroll loading is turned on, so loading more is
		// not started by pulling up.
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		// 初始化读取数据
		mCurIndex = mLoadDataCount;
		mListItems = new LinkedList<String>();
		mListView = mPullListView.getRefreshableView();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
			}

		});
		// Both directions start the same GetDataTask; only mIsStart differs, and it only changes
		// how hasMoreData is set.
		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						mIsStart = true;
						new GetDataTask().execute();
					}

					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						mIsStart = false;
						new GetDataTask().execute();
					}

				});
		setLastUpdateTime();
		// Starts the first load by firing a refresh from code instead of fetching directly.
		mPullListView.doPullRefreshing(true, 500);
		now_page = 1;
		messageList = new ArrayList<Message_wdxx>();
		// ---------------------ListView
		adapter = new MyAdapter_wdxx(messageList.size(),
				yssjdlistActivity.this, messageList, null);

		mListView.setAdapter(adapter);

		mListView.setDivider(null);
		now_page = 1;
		mIsStart = true;
		// This is cleared only after the first refresh is requested, so the first handle_getList
		// run builds a fresh list and later runs replace it only when their request succeeds.
		isSX = false;
	}
	@Override
	protected void onDestroy() {
		messageList.clear();
		now_page = 1;
		messageList = null;
		adapter = null;
		mListView.setAdapter(null);
		mIsStart = true;
		mCurIndex = 0;
		super.onDestroy();
	}

	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		// 后台处理部分
		@Override
		protected String[] doInBackground(Void... params) {
			// Runs on a worker thread, so the blocking SOAP call stays off the UI thread.
			handle_getList();
			return mStrings;
		}

		// 这里是对刷新的响应，可以利用addFirst（）和addLast()函数将新加的内容加到LisView中
		// 根据AsyncTask的原理，onPostExecute里的result的值就是doInBackground()的返回值
		@Override
		protected void onPostExecute(String[] result) {
			boolean boolean_= true;
			// After a pull-down, hasMoreData stays true. Otherwise more data is assumed only when
			// the size is a multiple of 10: 20 or 0 gives true, 23 gives false.
			if (mIsStart) {
				mListItems.addFirst("Added after refresh...");
			} else {
				if (messageList.size() % 10 == 0) {
					boolean_ = true;
				} else {
					boolean_ = false;
				}
			}
			// Both completion calls are made whatever the direction, so whichever indicator is
			// showing is stopped.
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(boolean_);
			setLastUpdateTime();
			try {
				for (int i = 0; i <now_add.size(); i++) {
					ImageView imageView = (ImageView) mListView.findViewWithTag(((now_page-1)*10-1) + i);
					String path=now_add.get(i);
				}
				// gx gives the adapter the current list and placeholders, and notifyDataSetChanged
				// redraws it. scrollTo then applies the offsets kept in BaseActivity2.
				adapter.gx(messageList.size(), yssjdlistActivity.this,
						messageList, now_add);
				adapter.notifyDataSetChanged();
				mListView.scrollTo(BaseActivity2.now_x,BaseActivity2. now_y);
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

	private String formatDateTime(long time) {
		// A time of 0 gives an empty label instead of the epoch.
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}

	/**
	 * Returns "" for null, otherwise the text with all whitespace removed; for example, "a b\tc"
	 * becomes "abc".
	 */
	public static String replaceBlank(String str) {
		String dest = "";
		if (str != null) {
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			// 去除所有空白字符
			Matcher m = p.matcher(str);

			dest = m.replaceAll("");
		}
		return dest;
	}


    /**
     * The first call (isSX false) replaces messageList and sets isSX, so every later call takes
     * the else branch, which builds a new list and replaces messageList only when the request
     * succeeds. Both branches send the same request with
     * no page number, and now_add gets one empty entry per message fetched in this call.
     */
    private void handle_getList() {
		if (!isSX) {
			isSX = true;
			try {
				messageList = new ArrayList<Message_wdxx>();
				// 获得列表
				   now_add.clear();
				    
					// The request carries DeviceID and UserID under the tempuri.org namespace. The
					// reply's arr field is read as text with getString and parsed again into a
					// JSONArray.
					SoapObject request = new SoapObject("http://tempuri.org/", "RGClassHidding");
					request.addProperty("DeviceID", syActivity.now_deviceid);
					request.addProperty("UserID", syActivity.now_userid);
			        String json=Chuli.getWebServiec(request,"RGClassHidding");
			        Log.v("列表返回",json);
			        JSONObject jsonObject1 = new JSONObject(json);
					String obj = jsonObject1.getString("arr");
					JSONArray jay=new JSONArray(obj);
					// Each element must have ExceptionID, NotificationType, Message and Created,
					// or getString throws. In this branch, messages added before the failure stay
					// in messageList.
					for(int i=0;i<jay.length();i++){
						JSONObject jl=jay.getJSONObject(i);
						Message_wdxx message = new Message_wdxx();
							message.setid(jl.getString("ExceptionID"));
							message.setTitle(jl.getString("NotificationType"));	
							message.setMsg(jl.getString("Message"));
							message.settime(jl.getString("Created"));
							now_add.add("");
							messageList.add(message);
					}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			now_add.clear();
			// now_page is raised on each later call but is not sent in the request; onPostExecute
			// uses it to compute view tags.
			now_page++;
			try {
				List<Message_wdxx> fresh = new ArrayList<Message_wdxx>();
				
				SoapObject request = new SoapObject("http://tempuri.org/", "RGClassHidding");
				request.addProperty("DeviceID", syActivity.now_deviceid);
				request.addProperty("UserID", syActivity.now_userid);
		        String json=Chuli.getWebServiec(request,"RGClassHidding");
		        Log.v("列表返回",json);
		        JSONObject jsonObject1 = new JSONObject(json);
				String obj = jsonObject1.getString("arr");
				JSONArray jay=new JSONArray(obj);
				for(int i=0;i<jay.length();i++){
					JSONObject jl=jay.getJSONObject(i);
					Message_wdxx message = new Message_wdxx();
					message.setid(jl.getString("ExceptionID"));
					message.setTitle(jl.getString("NotificationType"));	

					message.setMsg(jl.getString("Message"));
					message.settime(jl.getString("Created"));
						now_add.add("");
						fresh.add(message);
								
				}
				// The new list replaces the old one only after every element has parsed, so a
				// failed request keeps the previous messages.
				messageList = fresh;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Each message in messageList is also added to messageTemp and to arraylist as a map. The
		// map stores the Created time under "message", the NotificationType under "time", and the
		// cxmr drawable id under "imgitem".
		try {
			for(int i=0;i<messageList.size();i++){
			final Message_wdxx message22=messageList.get(i);
			messageTemp.add(message22);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("message",message22.gettime());
			map.put("time", message22.getTitle());
			map.put("imgitem", R.drawable.cxmr);
			arraylist.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
