/*
 * Shows a paged list of house listings fetched from the server, ten items per request, inside a
 * pull-to-refresh list built in code. GetDataTask runs handle_getList in the background, then
 * onPostExecute on the UI thread updates the adapter and the refresh indicators. The isSX flag
 * picks the path: false reloads page now_page from scratch, true advances now_page and appends.
 * onCreate, a pull-down and message 1 on handler_ui all perform the same reset to page 1 with a
 * fresh adapter before loading. Scrolling to the bottom loads the next page. messageList, now_add
 * and now_page are written by the background step and read afterwards by onPostExecute.
 */
package com.cmcc.attendance.activity;

import android.app.Activity;
import android.app.Dialog;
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
import com.renleren.Message_wymf;
import com.renleren.MyAdapter_wymf;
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

public class wymfActivity extends Activity {
	/**
	 * Static so other code can send message 1 to force a reload; onDestroy clears it.
	 */
	public static Handler handler_ui;
	static boolean isExit = false;
	ImageView btn_return;
	private PullToRefreshListView mPullListView;
	private static final int mLoadDataCount = 100;
	private LinkedList<String> mListItems;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	/**
	 * Read in onPostExecute: true skips the end-of-data check, false applies it.
	 */
	private boolean mIsStart = true;// 刷新的标记 true为刷新，false为加载更多
	private int mCurIndex = 0;
	Dialog pg;// 进度条
	SharedPreferences userMessage;
	TextView text_title;
	private List<Message_wymf> messageList;// 总共的数据
	private List<Message_wymf> messageTemp = new ArrayList<Message_wymf>();
	private int start = 0;
	LinearLayout list1;
	private ArrayAdapter<String> mAdapter;
	public static ListView mListView;//刷新的listview
	private Handler mHandler;
	MyAdapter_wymf adapter;
	ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();
	/**
	 * handle_getList sets this to true on the reload path, so every later call appends the
	 * following page until a reset sets it back to false.
	 */
	boolean isSX = true;
	/**
	 * doInBackground returns this array only as its result; the rows come from messageList.
	 */
	public static final String[] mStrings = { "Abbaye de Belloc",
			"Abbaye du Mont des Cats",

	};
	String nextUrl = "";
	/**
	 * Treats the img source as a numeric drawable resource id, so a non-numeric source throws
	 * NumberFormatException; the bounds are set to the drawable's intrinsic size so Html can lay
	 * it out.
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

	private static int refreshCnt = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wymf);
		btn_return=(ImageView)findViewById(R.id.wymf_btn_return);
		btn_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// The list is created in code and added to wymf_list1, filling it in both directions.
		mPullListView = new PullToRefreshListView(this);
		list1 = (LinearLayout) findViewById(R.id.wymf_list1);
		LinearLayout.LayoutParams prarms = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		mPullListView.setLayoutParams(prarms);
		mPullListView.setDividerDrawable(null);
		list1.addView(mPullListView);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		params1.setMargins(0, 0, 0, 0);
		list1.setLayoutParams(params1);
		mPullListView.setPullLoadEnabled(false);// 不要上拉刷新
		mPullListView.setScrollLoadEnabled(true);// 滚到底部自动加载
		mCurIndex = mLoadDataCount;
		mListItems = new LinkedList<String>();
		// Static reference to the inner ListView; onDestroy nulls it only while it still belongs
		// to this instance.
		mListView = mPullListView.getRefreshableView();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
			}
		});
		// Set a listener to be invoked when the list should be refreshed.
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				now_page=1;
				messageList=new ArrayList<Message_wymf>();
				adapter = new MyAdapter_wymf(
						messageList.size(), wymfActivity.this,
						messageList,null);
				mListView.setAdapter(adapter);// 列表绑定适配器
				mListView.setDivider(null);
				now_page=1;
				// With isSX false, the next handle_getList takes the reload branch and fetches
				// page 1 alone.
				isSX=false;
				mIsStart = true;
				new GetDataTask().execute();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// isSX is left as it is, and after any first load it is true, so this fetches the
				// page after now_page.
				mIsStart = false;
				new GetDataTask().execute();
			}
		});
		setLastUpdateTime();
		handler_ui = new Handler() {//通过handler触发重新加载数据
			@Override
			public void handleMessage(Message msg) {
				// Only message 1 is handled; it repeats the pull-down reset.
				if (!Thread.currentThread().isInterrupted()) {
					switch (msg.what) {
					case 1:// 重新加载数据
						now_page=1;
						messageList=new ArrayList<Message_wymf>();
						adapter = new MyAdapter_wymf(
								messageList.size(), wymfActivity.this,
								messageList,null);
						mListView.setAdapter(adapter);// 列表绑定适配器
						mListView.setDivider(null);//取消分隔线
						now_page=1;
						isSX=false;
						mIsStart = true;
						new GetDataTask().execute();
						break;
					}
				}
				super.handleMessage(msg);
			};
		};
		// Initial load uses the same reset as a pull-down: page 1, an empty list and the reload
		// branch.
		now_page=1;
		messageList=new ArrayList<Message_wymf>();
		adapter = new MyAdapter_wymf(
				messageList.size(), wymfActivity.this,
				messageList,null);
		mListView.setAdapter(adapter);// 列表绑定适配器
		mListView.setDivider(null);
		now_page=1;
		isSX=false;
		mIsStart = true;
		new GetDataTask().execute();
	}

	@Override
	protected void onDestroy() {
		// Statics are cleared only if they still point at this instance's list, so a newer
		// instance's handler is not wiped out.
		if (mListView == mPullListView.getRefreshableView()) {
			mListView = null;
			if (handler_ui != null) {
				handler_ui.removeCallbacksAndMessages(null);
				handler_ui = null;
			}
		}
		super.onDestroy();
	}


	// 获取更新数据
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
				// Runs on a worker thread; its writes to messageList, now_add and now_page are
				// read in onPostExecute once it returns.
				handle_getList();
			return mStrings;
		}

		@Override
		protected void onPostExecute(String[] result) {
			boolean hasMoreData = true;
			if (mIsStart) {
				mListItems.addFirst("Added after refresh...");
			} else {
				// When loading more, a total that is not a multiple of 10 means the last page was
				// short and an empty page means nothing is left: 25 items stop loading, while
				// exactly 30 keeps it on until a page comes back empty.
				if (messageList.size() % 10 != 0 || now_add.isEmpty()) {
					hasMoreData = false;
				}
			}
			// Call onRefreshComplete when the list has been refreshed.
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(hasMoreData);//列表根据是否拥有数据改变
			setLastUpdateTime();
			try {
				for (int cnt = 0; cnt < now_add.size(); cnt++) {
					ImageView img = (ImageView) mListView.findViewWithTag(((now_page-1) * 10) - 1 + cnt);
					String url = now_add.get(cnt);
				}
				// gx gives the adapter the current list and this request's now_add entries, and
				// notifyDataSetChanged redraws the rows.
				adapter.gx(messageList.size(), wymfActivity.this,
						messageList,now_add);
				adapter.notifyDataSetChanged();
				// Restores the scroll offset held in BaseActivity2.now_x and now_y.
				mListView.scrollTo(BaseActivity2.now_x,BaseActivity2.now_y);//重置listview到之前的位置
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
		// A zero time yields an empty label; setLastUpdateTime always passes the current time.
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}
	/**
	 * Deletes every whitespace character, e.g. "a b\n" becomes "ab"; null gives "".
	 */
	public static String replaceBlank(String str) {
		   String dest = "";
		   if (str!=null) {
		       Pattern p = Pattern.compile("\\s*|\t|\r|\n");
		       Matcher m = p.matcher(str);
		       dest = m.replaceAll("");
		   }
		   return dest;
		 }
	int now_page=1;
	/**
	 * Holds one empty string per item received in the latest request, and is cleared at the start
	 * of each request.
	 */
	ArrayList<String> now_add =new ArrayList<String>();
	private void handle_getList(){

		if (!isSX) {
			isSX = true;
			try {
				// The reload path replaces the list, so only page now_page's items remain, e.g.
				// ten items after a successful reload.
				messageList = new ArrayList<Message_wymf>();
				now_add.clear();
				// Asks for page now_page with ten items per page and fixed price, area and sort
				// filters.
				String url = Chuli.yuming+"?action=house_list&pageIndex="+now_page+"&pageSize=10&shouJiaMin=1&shouJiaMax=100000&Address=深圳市&xiaoquYongTu=&sortName=默认";
				String k = Chuli.getHtml(url);
				Log.v("列表链接：", Chuli.yuming+"?action=house_list&pageIndex="+now_page+"&pageSize=10&shouJiaMin=1&shouJiaMax=100000&Address=深圳市&xiaoquYongTu=&sortName=默认");
				Log.v("列表返回", k);
				// The reply must carry "data" holding "list"; each level is re-parsed from its
				// string form.
				JSONObject json = new JSONObject(k);
				String rs = json.getString("data");
				JSONObject j2 = new JSONObject(rs);
				String l = j2.getString("list");
				JSONArray ss = new JSONArray(l);
				for (int cou = 0; cou < ss.length(); cou++) {
					JSONObject j_i = ss.getJSONObject(cou);
					Message_wymf temp = new Message_wymf();
					// A missing field throws and ends the loop; on this path items parsed before
					// it stay in the list.
					temp.setid(j_i.getString("houseID"));
					temp.setfs(j_i.getString("huXing"));
					temp.setfw(j_i.getString("caoXiang"));
					// The price is stored as sent, so "1.5" stays "1.5".
					temp.setjg(j_i.getString("shouJia"));
					temp.setmj(j_i.getString("mianJi"));
					temp.setistj(j_i.getString("isTuiJian"));
					try {
						String sj=j_i.getString("shouJia");
						Log.v("sj","k:"+sj);
						// Unit price is price divided by area times 10000, cut at the decimal
						// point, e.g. 300 and 100 give 30000.0 and then "30000". An area of 0
						// gives "Infinity", which has no ".", so substring throws, the catch runs
						// and no unit price is set.
						Double dj=(Double.parseDouble(sj)/Double.parseDouble(j_i.getString("mianJi")))*10000;
						String dj2=String.valueOf(dj);
						Log.v("dj","k:"+dj);
						Log.v("dj2", dj2);
						dj2=dj2.substring(0, dj2.indexOf("."));
						temp.setdj(dj2);
					} catch (Exception e) {
						e.printStackTrace();
					}
					temp.settag(j_i.getString("tag"));
					temp.settitle(j_i.getString("xiaoquName"));
					// Rewrites one host name to another in the picture URL before storing it.
					String url1 = j_i.getString("housePic").replace("old-host.example", "new-host.example");
					temp.setUrl(url1);
					now_add.add("");
					messageList.add(temp);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			now_add.clear();
			// Advances before the request; a failed request steps it back and drops its items.
			now_page++;
			// Remembers the list length so the catch can drop only the items this request added.
			int oldSize = messageList.size();
			try {
					String url = Chuli.yuming+"?action=house_list&pageIndex="+now_page+"&pageSize=10&shouJiaMin=1&shouJiaMax=100000&Address=深圳市&xiaoquYongTu=&sortName=默认";
					String k = Chuli.getHtml(url);
					Log.v("列表链接：", Chuli.yuming+"?action=house_list&pageIndex="+now_page+"&pageSize=10&shouJiaMin=1&shouJiaMax=100000&Address=深圳市&xiaoquYongTu=&sortName=默认");
					Log.v("列表返回", k);
					JSONObject json = new JSONObject(k);
					String rs = json.getString("data");
					JSONObject j2 = new JSONObject(rs);
					String l = j2.getString("list");
					JSONArray ss = new JSONArray(l);
					for (int cou = 0; cou < ss.length(); cou++) {
						JSONObject j_i = ss.getJSONObject(cou);
						Message_wymf temp = new Message_wymf();
						temp.setid(j_i.getString("houseID"));
						temp.setfs(j_i.getString("huXing"));
						temp.setfw(j_i.getString("caoXiang"));
						temp.setjg(j_i.getString("shouJia"));
						temp.setmj(j_i.getString("mianJi"));
						temp.setistj(j_i.getString("isTuiJian"));
						try {
							String sj=j_i.getString("shouJia");
							Log.v("sj","k:"+sj);
							Double dj=(Double.parseDouble(sj)/Double.parseDouble(j_i.getString("mianJi")))*10000;
							String dj2=String.valueOf(dj);
							Log.v("dj","k:"+dj);
							Log.v("dj2", dj2);
							dj2=dj2.substring(0, dj2.indexOf("."));
							temp.setdj(dj2);
						} catch (Exception e) {
							e.printStackTrace();
						}
						temp.settag(j_i.getString("tag"));
						temp.settitle(j_i.getString("xiaoquName"));
						String url1 = j_i.getString("housePic").replace("old-host.example", "new-host.example");
						temp.setUrl(url1);
						now_add.add("");
						messageList.add(temp);
					}
			} catch (Exception e) {
				e.printStackTrace();
				// Rolls back a failed page: with 20 items, page 3 failing after 4 items leaves the
				// list at 20 and now_page back at 2, so the next scroll-load asks for page 3
				// again.
				messageList.subList(oldSize, messageList.size()).clear();
				now_add.clear();
				now_page--;
			}
		}
		try {
			// Each call appends every item in messageList, not only the new ones, e.g. loading
			// pages 1 and 2 adds 10 and then 20 maps, leaving 30 in arraylist.
			for (int i = 0; i<messageList.size(); i++) {
				Message_wymf temp = messageList.get(i);
				messageTemp.add(temp);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("message", temp.getid());
				map.put("time", temp.getjg());
				map.put("imgitem", R.drawable.cxmr);
				arraylist.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
