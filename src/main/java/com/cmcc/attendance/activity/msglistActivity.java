/*
 * Shows the message history with the person whose id is in the static personid, and lets the user
 * send that person a message. A GetDataTask does the loading. Its background step, handle_getList,
 * sends an action name processed by Chuli.des3EncodeECB, together with the user and person ids,
 * through Chuli.getSJ. It parses the JSON array that comes back into messageList and the matching
 * portrait list now_add. onPostExecute then passes both lists to the MyAdapter_message. Sending
 * runs on a plain thread and reports back through runnables posted to cwjHandler; a successful
 * send resets the list and runs the task again. The flag isSX decides whether the next task
 * contacts the server.
 */
package com.cmcc.attendance.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;

import com.quatavo.R;
import com.quarara.tools.Chuli;
import com.renleren.Message_msg;
import com.renleren.MyAdapter_message;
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

public class msglistActivity extends Activity
{
	private PullToRefreshListView mPullListView;
	public static ListView mListView;
	private Handler mHandler;
	// 最近刷新时间显示格式
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private LinkedList<String> mListItems;
	private ArrayAdapter<String> mAdapter;
	private boolean mIsStart = true;
	private static final int mLoadDataCount = 100;
	private int mCurIndex = 0;
	EditText ed1;
	Button btn_send;
	/**
	 * Both requests send this as the other party's id. Nothing in this class assigns it.
	 */
	public static String personid;

	private List<Message_msg> messageList;
	private List<Message_msg> messageTemp = new ArrayList<Message_msg>();

	public static final String[] mStrings =
	{ "Abbaye de Belloc", "Abbaye du Mont des Cats" };
	// 刷新计数
	private static int refreshCnt = 0;
	private int start = 0;
	static boolean isExit = false;
	MyAdapter_message adapter;
	ImageView btn_return;
	ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();
	LinearLayout list1;
	/**
	 * While false, the next handle_getList call fetches from the server. handle_getList sets it to
	 * true; onCreate, pull-down and a successful send set it back to false.
	 */
	boolean isSX = true;
	SharedPreferences userMessage;
	String nextUrl = "";
	String type = "cx";
	Html.ImageGetter imageGetter = new Html.ImageGetter()
	{
		public Drawable getDrawable(String source)
		{
			// The source must be a decimal resource id, so a non-numeric source throws
			// NumberFormatException. Bounds are set to the intrinsic size because a Drawable has
			// empty bounds by default.
			int index = Integer.parseInt(source);
			Drawable drwable = getResources().getDrawable(index);
			drwable.setBounds(0, 0, drwable.getIntrinsicWidth(), drwable.getIntrinsicHeight());
			return drwable;
		}
	};
	ProgressDialog pg;
	int now_page = 1;
	/**
	 * Portrait URLs in the same order as messageList. Both are filled in the same loop and handed
	 * together to the adapter's gx.
	 */
	ArrayList<String> now_add = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msglist);

		// Cleared so that the first GetDataTask fetches from the server instead of reusing an
		// empty messageList.
		isSX = false;
		btn_send = (Button) findViewById(R.id.msglist_btn_send);
		btn_send.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// trim() makes input of only whitespace count as empty. ed1 is assigned further
				// down, but onCreate finishes before any click can be delivered.
				if (ed1.getText().toString().trim().equals("") == false)
				{
					handle_send();
				}
				else
				{
					new AlertDialog.Builder(msglistActivity.this).setTitle("提示").setMessage("请输入对话内容！").setNegativeButton("确定", null)
							.show();
				}
			}

		});
		ed1 = (EditText) findViewById(R.id.msglist_ed1);

		btn_return = (ImageView) findViewById(R.id.msglist_btn_return);
		btn_return.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}

		});

		DisplayMetrics measure = new DisplayMetrics();
		Resources res = getResources();
		measure = res.getDisplayMetrics();
		DisplayMetrics dm = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mPullListView = new PullToRefreshListView(this);
		list1 = (LinearLayout) findViewById(R.id.msglist_list1);
		LayoutParams prarms = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		mPullListView.setLayoutParams(prarms);
		mPullListView.setDividerDrawable(null);
		list1.addView(mPullListView);
		LayoutParams params1 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// setMargins takes pixels, so the list container gets 10 px on each side.
		params1.setMargins(10, 10, 10, 10);
		list1.setLayoutParams(params1);

		// 设置拉动刷新模式
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		mCurIndex = mLoadDataCount;
		mListItems = new LinkedList<String>();
		mListView = mPullListView.getRefreshableView();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3)
			{
			}
		});

		// Pull-down resets paging and installs a fresh empty adapter, then clears isSX so the task
		// fetches from scratch. Pull-up leaves isSX set, so its task reuses the current
		// messageList without a new request.
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
		{

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				mIsStart = true;
				now_page = 1;
				messageList = new ArrayList<Message_msg>();
				adapter = new MyAdapter_message(messageList.size(), msglistActivity.this, messageList, null); // 传给它新的数据
				mListView.setAdapter(adapter);
				mListView.setDivider(null);
				isSX = false;
				new GetDataTask().execute();

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				mIsStart = false;
				new GetDataTask().execute();

			}

		});

		setLastUpdateTime();
		mPullListView.doPullRefreshing(true, 500);

		// This repeats the empty-list setup of onPullDownToRefresh and leaves isSX false, so the
		// next GetDataTask fetches.
		now_page = 1;
		messageList = new ArrayList<Message_msg>();
		adapter = new MyAdapter_message(messageList.size(), msglistActivity.this, messageList, null); // 传给它新的数据
		mListView.setAdapter(adapter);
		mListView.setDivider(null);
		now_page = 1;
		mIsStart = true;
		isSX = false;
	}

	@Override
	protected void onDestroy()
	{
		messageList.clear();
		now_page = 1;
		messageList = null;
		adapter = null;
		// mListView is static, so the adapter is detached from it here.
		mListView.setAdapter(null);
		mIsStart = true;
		mCurIndex = 0;
		super.onDestroy();
	}

	/**
	 * Calls handle_getList off the UI thread, then updates the list on it. The returned mStrings
	 * array is only passed to super.onPostExecute.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]>
	{

		@Override
		protected String[] doInBackground(Void... params)
		{
			handle_getList();
			return mStrings;
		}

		@Override
		protected void onPostExecute(String[] result)
		{

			boolean hasMoreData = true;
			if (mIsStart)
			{
				mListItems.addFirst("Added after refresh...");
			}
			else
			{
				// Only a pull-up can turn off more-data, when the count is not a multiple of 10.
				// For example, 23 messages gives 23 % 10 = 3 and disables it, while 20 or 0 leave
				// it on.
				if (messageList.size() % 10 != 0)
				{
					hasMoreData = false;
				}
			}

			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();

			mPullListView.setHasMoreData(hasMoreData); // 设置是否有更多数据
			setLastUpdateTime();
			try
			{
				for (int i = 0; i < now_add.size(); i++)
				{
					ImageView iv1 = (ImageView) mListView.findViewWithTag((now_page - 1) * 10 - 1 + i);
					String t = now_add.get(i);
				}
				// gx gets the new count, the messages and the portrait URLs. The list then scrolls
				// to the shared BaseActivity2.now_x and now_y.
				adapter.gx(messageList.size(), msglistActivity.this, messageList, now_add);// 传给它新的数据
				adapter.notifyDataSetChanged();
				mListView.scrollTo(BaseActivity2.now_x, BaseActivity2.now_y);

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}

	private void setLastUpdateTime()
	{
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	/**
	 * A time of 0 gives an empty label. Any other value is formatted to the minute with
	 * mDateFormat.
	 */
	private String formatDateTime(long time)
	{
		if (0 == time)
		{
			return "";
		}

		return mDateFormat.format(new Date(time));
	}

	/**
	 * The pattern removes every run of whitespace, so "a b\n c" becomes "abc". The \t, \r and \n
	 * alternatives are already covered by \s*. Null gives an empty string.
	 */
	public static String replaceBlank(String str)
	{
		String dest = "";
		if (str != null)
		{
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}

	String dl_msg;
	final Handler cwjHandler = new Handler();

	/**
	 * Runs inside doInBackground, so the network call happens off the UI thread. The error alert
	 * is posted through cwjHandler, which was created on the UI thread when the activity was
	 * built.
	 */
	private void handle_getList()
	{
		if (isSX == false)
		{
			isSX = true;
			try
			{
				// Each fetch replaces the list rather than appending, so it holds only the
				// server's current array.
				messageList = new ArrayList<Message_msg>();
				now_add.clear();
				// 密文url
				String x = Chuli.md5(BaseActivity2.now_userpwd);

				// The key bytes are the first 24 characters of the uppercased Chuli.md5 result,
				// because the Base64 encode-then-decode round trip returns the same bytes. A
				// shorter result makes substring throw, which ends in the failure alert.
				byte[] key = null;
				byte[] base642Bytes = Base64.encodeToString(x.toUpperCase().substring(0, 24).getBytes(), Base64.DEFAULT)
						.getBytes();
				key = Base64.decode(base642Bytes, Base64.DEFAULT);
				byte[] mi;

				mi = Chuli.des3EncodeECB(key, "get_msg_history_mo".getBytes("utf-8"));
				String url = new String(Base64.encode(mi, Base64.DEFAULT), "utf-8");
				Log.v("密文url:", url);
				JSONObject data = new JSONObject();
				data.put("userid", BaseActivity2.now_userid);
				data.put("ptype", "1");
				// Base64.DEFAULT wraps its output with newlines, so they are stripped before the
				// value goes into the JSON.
				data.put("url", url.replace("\n", ""));
				data.put("personid", personid);
				Log.v("JSON:", data.toString());

				String json = Chuli.getSJ("get_msg_history_mo", data, this);
				Log.v("消息返回:", json);
				// The reply must be a JSON array. Each element needs msg, portrait, personid and
				// msg_time; if one is missing, getString throws, the alert shows and only the
				// messages already parsed stay in the list.
				JSONArray array = new JSONArray(json);
				for (int i = 0; i < array.length(); i++)
				{
					JSONObject obj = array.getJSONObject(i);
					Message_msg message = new Message_msg();
					message.setcontent(obj.getString("msg"));
					message.setUrl(Chuli.yuming_pichead + "/" + obj.getString("portrait"));
					message.setId(obj.getString("personid"));
					message.settime(obj.getString("msg_time"));
					
					now_add.add(Chuli.yuming_pichead + "/" + obj.getString("portrait"));
					messageList.add(message);
				}

			}
			catch (Exception e)
			{
				e.printStackTrace();
				cwjHandler.post(new Runnable()
				{
					public void run()
					{
						new AlertDialog.Builder(msglistActivity.this).setTitle("提示").setMessage("获取消息失败").setNegativeButton("确定", null).show();
					}
				});
			}
		}
		try
		{
			for (int i = 0; i < messageList.size(); i++)
			{
				Message_msg message = messageList.get(i);
				messageTemp.add(message);
				HashMap<String, Object> hashmap = new HashMap<String, Object>();
				hashmap.put("message", message.getcontent());
				hashmap.put("time", message.getId());
				hashmap.put("imgitem", R.drawable.cxmr);
				arraylist.add(hashmap);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Shows a cancelable progress dialog, then sends ed1's text on a worker thread. It builds the
	 * key and url the same way as handle_getList, but with the send_msg_online_mo action.
	 */
	public void handle_send()
	{
		pg = ProgressDialog.show(this, "", "正在发送...", true, true);
		Thread thread = new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					// 密文url
					String x = Chuli.md5(BaseActivity2.now_userpwd);

					byte[] key = null;
					byte[] base642Bytes = Base64.encodeToString(x.toUpperCase().substring(0, 24).getBytes(), Base64.DEFAULT)
							.getBytes();
					key = Base64.decode(base642Bytes, Base64.DEFAULT);
					byte[] mi;

					mi = Chuli.des3EncodeECB(key, "send_msg_online_mo".getBytes("utf-8"));
					String url = new String(Base64.encode(mi, Base64.DEFAULT), "utf-8");
					Log.v("密文url:", url);
					JSONObject data = new JSONObject();
					data.put("userid", BaseActivity2.now_userid);
					data.put("ptype", "1");
					data.put("url", url.replace("\n", ""));
					data.put("personid", personid);
					data.put("msg", ed1.getText().toString());
					Log.v("JSON:", data.toString());
					String json = Chuli.getSJ("send_msg_online_mo", data, msglistActivity.this);
					Log.v("发送消息返回:", json);
					JSONObject obj = new JSONObject(json);
					// A status of "1" is treated as failure and its describe text is shown; any
					// other status counts as success.
					if (obj.getString("status").equals("1"))
					{
						dl_msg = obj.getString("describe");
						cwjHandler.post(mUpdateResults_fail);
					}
					else
					{
						cwjHandler.post(mUpdateResults_success);
					}

				}
				catch (Exception e)
				{
					e.printStackTrace();
					// Any exception, including a reply with no status key, reports the fixed
					// send-failure text.
					dl_msg = "发送失败";
					cwjHandler.post(mUpdateResults_fail);
				}
			}
		};
		thread.start();
	}

	/**
	 * Closes the dialog and resets the list as a pull-down does, with isSX cleared so the new task
	 * fetches again.
	 */
	final Runnable mUpdateResults_success = new Runnable()
	{
		public void run()
		{
			pg.dismiss();
			mIsStart = true;
			now_page = 1;
			messageList = new ArrayList<Message_msg>();
			adapter = new MyAdapter_message(messageList.size(), msglistActivity.this, messageList, null); // 传给它新的数据
			mListView.setAdapter(adapter);
			mListView.setDivider(null);
			isSX = false;
			new GetDataTask().execute();
		}
	};

	/**
	 * Shows dl_msg, which the send thread set just before posting this runnable.
	 */
	final Runnable mUpdateResults_fail = new Runnable()
	{
		public void run()
		{
			pg.dismiss();
			new AlertDialog.Builder(msglistActivity.this).setTitle("提示").setMessage(dl_msg).setNegativeButton("确定", null).show();
		}
	};

}
