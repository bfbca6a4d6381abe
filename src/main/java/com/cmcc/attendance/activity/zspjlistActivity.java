/*
 * Lists article titles ten per page in a pull-to-refresh list and opens a tapped article in
 * webActivity. onCreate adds the list view to a layout, installs a fresh adapter over an empty
 * messageList and starts GetDataTask. Pulling down reloads page 1, scrolling to the end loads the
 * next page, and a message with what 1 on the static handler_ui resets the adapter and reloads.
 * GetDataTask runs handle_getList2 on a background thread, where isSX and now_page pick the page,
 * then updates the paging state, last-update label and adapter in onPostExecute. Because mListView
 * and handler_ui are static, other classes can reach the current instance's list and handler.
 */
package com.cmcc.attendance.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.TextView;

import com.quatavo.R;
import com.quarara.tools.Chuli;
import com.renleren.Message_zspj;
import com.renleren.MyAdapter_zspj;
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

public class zspjlistActivity extends Activity {

	/**
	 * Returned by GetDataTask.doInBackground; onPostExecute does not read it beyond passing it to
	 * super.
	 */
	public static final String[] mStrings = { "Abbaye de Belloc",
			"Abbaye du Mont des Cats" };
	private static int refreshCnt = 0;
	private PullToRefreshListView mPullListView;
	private ArrayAdapter<String> mAdapter;
	private LinkedList<String> mListItems;
	private Handler mHandler;
	MyAdapter_zspj adapter;
	ImageView btn_return;
	ArrayList<String> p_id=new ArrayList<String>();
	ArrayList<String> p_name=new ArrayList<String>();
	ArrayList<String> p_xm=new ArrayList<String>();
	ArrayList<String> p_jd=new ArrayList<String>();
	ArrayList<String> p_wd=new ArrayList<String>();
	ArrayList<String> p_yysj=new ArrayList<String>();
	ArrayList<String> p_lxdh=new ArrayList<String>();
	ArrayList<String> p_distance=new ArrayList<String>();
	ArrayList<String> p_price=new ArrayList<String>();
	ArrayList<String> p_star=new ArrayList<String>();
	ArrayList<String> p_address=new ArrayList<String>();
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private static final int mLoadDataCount = 100;
	/**
	 * True when the running load is a pull-down refresh; onPostExecute then skips the end-of-data
	 * test and leaves paging enabled.
	 */
	private boolean mIsStart = true;
	private int mCurIndex = 0;
	/**
	 * Accumulates every page loaded since the last first-page load; the item click listener
	 * indexes it by list position, so it has to stay in step with the rows the adapter shows.
	 */
	private List<Message_zspj> messageList;
	private List<Message_zspj> messageTemp = new ArrayList<Message_zspj>();
	private int start = 0;
	ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();
	/**
	 * False forces handle_getList2 to load page now_page into a new list; true makes the next call
	 * fetch the following page and append it.
	 */
	boolean isSX = true;
	String nextUrl = "";
	static boolean isExit = false;
	Dialog pg;
	SharedPreferences userMessage;
	/**
	 * Static so other classes can send it messages; onDestroy drops it only while the static list
	 * view still belongs to this instance.
	 */
	public static Handler handler_ui;
	public static String  type;
	LinearLayout list1;
	TextView text_title;
	Html.ImageGetter imageGetter = new Html.ImageGetter() {
		public Drawable getDrawable(String source) {
			int id = Integer.parseInt(source);
			Drawable d = getResources().getDrawable(id);
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			return d;
		}
	};
	/**
	 * Number of the last page loaded, counted from 1; handle_getList2 advances it before each
	 * follow-on request.
	 */
	int now_page = 1;
	/**
	 * One entry per item of the last page fetched; handle_getList2 fills it with empty strings,
	 * and onPostExecute passes it to the adapter's gx call.
	 */
	ArrayList<String> now_add = new ArrayList<String>();
	float density;
    public static ListView mListView;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zspjlist);
		text_title=(TextView)findViewById(R.id.zspjlist_text_title);
		btn_return = (ImageView) findViewById(R.id.zspjlist_btn_return);
		btn_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		mPullListView = new PullToRefreshListView(this);
		list1 = (LinearLayout) findViewById(R.id.zspjlist_list1);
		LinearLayout.LayoutParams prarms = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mPullListView.setLayoutParams(prarms);
		mPullListView.setDividerDrawable(null);
		list1.addView(mPullListView);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		params1.setMargins(0, 0, 0, 0);
		list1.setLayoutParams(params1);

		// Pull-to-load is turned off and scroll loading on, so further pages are requested through
		// onPullUpToRefresh when the list reaches its end.
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		mCurIndex = mLoadDataCount;
		mListItems = new LinkedList<String>();
		mListView = mPullListView.getRefreshableView();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The target address and title travel through static fields of webActivity, set
				// just before it starts; the address is the host prefix joined to the tapped
				// item's URL.
				webActivity.url=Chuli.yuming+messageList.get(position).getUrl();
				webActivity.title="知识普及详情";
				Intent it=new Intent(zspjlistActivity.this,webActivity.class);
				startActivity(it);
			}
		});
		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Resetting page and isSX makes handle_getList2 reload page 1 into a new
						// list.
						mIsStart = true;
						now_page = 1;
						isSX = false;
						new GetDataTask().execute();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// isSX is left as it is, so after a successful first load this fetches
						// now_page + 1 and appends it.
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
					case 1:
						now_page = 1;
						messageList = new ArrayList<Message_zspj>();
						// Replacing the list and adapter before reloading empties the visible rows
						// at once, not only after the fetch returns.
						adapter = new MyAdapter_zspj(
								messageList.size(), zspjlistActivity.this,
								messageList, null);
						mListView.setAdapter(adapter);
						mListView.setDivider(null);
						now_page=1;
				    	isSX=false;
				    	mIsStart = true;
						new GetDataTask().execute();
						break;
					}
				}
				super.handleMessage(msg);
			}
		};
		now_page = 1;
		messageList = new ArrayList<Message_zspj>();
		adapter = new MyAdapter_zspj(
				messageList.size(), zspjlistActivity.this, messageList, null);
		mListView.setAdapter(adapter);
		mListView.setDivider(null);
    	now_page=1;
    	isSX=false;
    	mIsStart = true;
    	new GetDataTask().execute();
	}

	@Override
	protected void onDestroy() {
		// A newer instance may already have stored its own list view and handler in these static
		// fields; clearing them only when they still hold this instance's view leaves that
		// instance working.
		if (mListView == mPullListView.getRefreshableView()) {
			mListView = null;
			handler_ui.removeCallbacksAndMessages(null);
			handler_ui = null;
		}
		super.onDestroy();
	}

	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			handle_getList2();
			return mStrings;

		}

		@Override
		protected void onPostExecute(String[] result) {
			boolean isNeedPage = true;

			// A refresh never ends paging; only scroll loads run the test below.
			if (mIsStart) {
				mListItems.addFirst("Added after refresh...");
			} else {
	            // messageList holds every page loaded so far, so a total that is not a multiple of
	            // 10 ends paging. For example, 17 items means no more data, while 20 means more
	            // unless the last page requested came back empty.
	            // An empty list counts as a multiple of 10.
	            if (messageList.size() % 10 != 0 || messageList.size() < now_page * 10) {
	            	isNeedPage = false;
	            }
			}

			// Both completions are called because the task does not record which gesture started
			// it.
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(isNeedPage);
			setLastUpdateTime();
			try {
				for(int i=0;i<now_add.size();i++){
					ImageView imgbtn =(ImageView) mListView.findViewWithTag((now_page-1)*10-1+i);
			        String url=now_add.get(i);
			        
				}
				// gx receives the whole accumulated list together with the now_add entries of the
				// page just fetched.
				adapter.gx(messageList.size(),zspjlistActivity.this,messageList, now_add);
				adapter.notifyDataSetChanged();
				// Restores a scroll offset kept in BaseActivity2's static now_x and now_y.
				mListView.scrollTo(BaseActivity2.now_x, BaseActivity2.now_y);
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
		// Zero gives an empty label; setLastUpdateTime always passes the current time, so there
		// the yyyy-MM-dd HH:mm format is applied.
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}

	/**
	 * Removes every whitespace character, so " a\tb " becomes "ab"; null gives an empty string.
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
	 * With isSX false, page now_page is loaded into a new messageList. Otherwise now_page is
	 * incremented before the request and results are appended. An empty response makes substring
	 * throw; that is caught and adds no items. In the second branch a failure steps now_page
	 * back so the same page is requested again.
	 */
	private void handle_getList2() {
		if (isSX == false) {
			isSX = true;
			try {
				// The list is replaced before the request, so a failed first load leaves the
				// screen showing an empty list.
				messageList = new ArrayList<Message_zspj>();
				now_add.clear();
				String url1 = Chuli.yuming +"/App/AppPost.aspx?action=GetArticleList&PageIndex="+ now_page
						+ "&PageSize=10&ShopArticleType=知识普及";
				String html1 = Chuli.getHtml(url1);
				Log.v("列表链接：", Chuli.yuming +"/App/AppPost.aspx?action=GetArticleList&PageIndex="+ now_page
						+ "&PageSize=10&ShopArticleType=知识普及");
				Log.v("列表返回", html1);
				// strip the wrapping first and last characters of the response
				html1=html1.substring(0, html1.length()-1);
				html1=html1.substring(1,html1.length());
				String data1 = new JSONObject(html1).getString("Data");
				JSONArray jsonary1 = new JSONArray(data1);
				for (int i = 0; i < jsonary1.length(); i++) {
					JSONObject job1 = jsonary1.getJSONObject(i);
					Message_zspj message = new Message_zspj();
					message.setId(job1.getString("文章ID"));
					message.setTitle(job1.getString("文章标题"));
					message.setUrl(job1.getString("URL"));
					// One empty placeholder per item keeps now_add the same length as the page
					// just added.
					now_add.add("");
					messageList.add(message);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Resetting isSX makes the next call retry the fresh first-page load instead of
				// asking for page 2.
				isSX = false;
			}
		} else {
			now_add.clear();
			now_page++;
			try {
				String url1 = Chuli.yuming +"/App/AppPost.aspx?action=GetArticleList&PageIndex="+ now_page
						+ "&PageSize=10&ShopArticleType=知识普及";
				String html1 = Chuli.getHtml(url1);
				Log.v("列表链接：", Chuli.yuming +"/App/AppPost.aspx?action=GetArticleList&PageIndex="+ now_page
						+ "&PageSize=10&ShopArticleType=知识普及");
				Log.v("列表返回", html1);
				html1=html1.substring(0, html1.length()-1);
				html1=html1.substring(1,html1.length());
				String data1 = new JSONObject(html1).getString("Data");
				JSONArray jsonary1 = new JSONArray(data1);
				for (int i = 0; i < jsonary1.length(); i++) {
					JSONObject job1 = jsonary1.getJSONObject(i);

					Message_zspj message = new Message_zspj();
					message.setId(job1.getString("文章ID"));
					message.setTitle(job1.getString("文章标题"));
					message.setUrl(job1.getString("URL"));
					now_add.add("");
					messageList.add(message);
				}
			} catch (Exception e) {
				e.printStackTrace();
				now_page--;
			}
		}
		try {
			// Runs after either branch, so on a follow-on page every earlier item is added to
			// messageTemp and arraylist again along with the new ones.
			for (int i = 0; i < messageList.size(); i++) {
				Message_zspj message = messageList.get(i);
				messageTemp.add(message);
				HashMap<String, Object> hashmap = new HashMap<String, Object>();
				hashmap.put("message", message.getTitle());
				hashmap.put("time", message.getId());
				hashmap.put("imgitem", R.drawable.cxmr);
				arraylist.add(hashmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
