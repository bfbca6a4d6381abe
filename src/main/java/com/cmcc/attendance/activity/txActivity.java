/*
 * Runs the withdraw-to-bank-card screen. onCreate builds the views and starts GetDataTask; its
 * background handle_getList fetches the card list with BaseActivity.now_token, and onPostExecute
 * hands that list to the MyAdapter_yhk list. The submit button checks the amount, the code and the
 * static now_accountid before handle_tj posts the order on a worker thread, and handle_getyzm
 * requests an SMS code the same way. Worker threads report back only by posting runnables to
 * cwjHandler, and they share progressDialog and dl_msg with those runnables. The static handler_ui
 * accepts what 0 to reload the list and what 1 to mark now_chose_position as the chosen card.
 */
package com.cmcc.attendance.activity;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quatavo.R;
import com.quarara.tools.Chuli;
import com.renleren.Message_yhk;
import com.renleren.MyAdapter_yhk;
import com.renleren.PullToRefreshBase;
import com.renleren.PullToRefreshListView;
import com.tencent.mm.sdk.openapi.IWXAPI;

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

public class txActivity extends Activity {
	private static final String TAG = "MicroMsg.SDKSample.PayActivity";
	CountDownTimerUtils countDownTimer;
	private IWXAPI api;
	String dl_msg;
	ImageView btn_return;
	private ArrayAdapter<String> mAdapter;
	private PullToRefreshListView mPullListView;
	/**
	 * Read only in onCreate, where it fills the available-amount label, so it must be set before
	 * the activity is created.
	 */
	public static String ktxje;
	private Handler mHandler;
	/**
	 * Treats each image source as an integer drawable resource id, so a non-numeric source makes
	 * parseInt throw. The bounds are set to the intrinsic size so the image draws at its natural
	 * size.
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
	String now_cpname, now_cpprice;
	LinearLayout list1;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	/**
	 * Static and replaced on every onCreate, so messages always reach the most recently created
	 * instance.
	 */
	public static Handler handler_ui;
	public static final String[] mStrings = { "Abbaye de Belloc" , "Abbaye du Mont des Cats"};
	private static final int mLoadDataCount = 100;
	private LinkedList<String> mListItems;
	public static ListView mListView;
	/**
	 * The submit button refuses to send while now_accountid is empty. These values are static, so
	 * they keep their values across instances of this activity.
	 */
	public static String now_accountid = "";
	public static String now_accounttype = "";
	private boolean mIsStart = true;
	private int mCurIndex = 0;
	private static int refreshCnt = 0;
	static boolean isExit = false;
	MyAdapter_yhk adapter;
	Button btn_sqtx;
	EditText ed_yzm, ed_txje;

	SharedPreferences userMessage;

	public static TextView text_ktxje;
	TextView text_qbtx;

	TextView text_hqyzm;

	LinearLayout l_wx, l_tjyhk;
	CheckBox check_wx;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tx);
		check_wx = (CheckBox) findViewById(R.id.btn_check_wx);
		text_ktxje = (TextView) findViewById(R.id.text_ktxje);
		ed_yzm = (EditText) findViewById(R.id.ed_yzm);
		ed_txje = (EditText) findViewById(R.id.ed_je);
		text_ktxje.setText(ktxje);

		text_qbtx = (TextView) findViewById(R.id.text_qbtx);
		// Copies the available-amount label into the amount field, so the user can withdraw the
		// whole balance in one tap.
		text_qbtx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ed_txje.setText(text_ktxje.getText().toString());
			}
		});

		text_hqyzm = (TextView) findViewById(R.id.text_hqyzm);
		text_hqyzm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the code to the mobile number held in BaseActivity.now_usermobile, not to
				// any number typed on this screen.
				handle_getyzm(BaseActivity.now_usermobile);
			}
		});

		// 返回
		btn_return = (ImageView) findViewById(R.id.txdd_btn_return);
		btn_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btn_sqtx = (Button) findViewById(R.id.btn_sqtx);
		btn_sqtx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks run in order (amount, code, card), and only the first missing value
				// is reported. The empty checks use the untrimmed text, so an amount of only
				// spaces passes here and is trimmed to "" when sent.
				if (ed_txje.getText().toString().equals("")) {
					new AlertDialog.Builder(txActivity.this).setTitle("提示").setMessage("请先输入提现金额")
							.setNegativeButton("确定", null).show();
				} else if (ed_yzm.getText().toString().equals("")) {
					new AlertDialog.Builder(txActivity.this).setTitle("提示").setMessage("请先输入验证码")
							.setNegativeButton("确定", null).show();
				} else if (now_accountid.equals("")) {
					new AlertDialog.Builder(txActivity.this).setTitle("提示").setMessage("请先选择要提现的银行卡")
							.setNegativeButton("确定", null).show();
				} else {
					handle_tj(now_accountid, now_accounttype, ed_txje.getText().toString().trim(),
							ed_yzm.getText().toString().trim());
				}
			}
		});

		// This option only shows a notice and changes no state.
		l_wx = (LinearLayout) findViewById(R.id.l_wx);
		l_wx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(txActivity.this).setTitle("提示").setMessage("微信提现暂未开通!")
						.setNegativeButton("确定", null).show();
			}
		});

		l_tjyhk = (LinearLayout) findViewById(R.id.l_tjyhk);
		l_tjyhk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(txActivity.this, add_yhk1Activity.class);
				startActivity(it);
			}
		});

		// 确定余额
		text_ktxje.setText(ktxje);

		// 更新UI数据
		handler_ui = new Handler() {
			@Override
			public void handleMessage(Message msg) { // handle message
				if (!Thread.currentThread().isInterrupted()) {
					switch (msg.what) {
					case 0:
						now_page = 1;
						isSX = false;
						mIsStart = true;
						new GetDataTask().execute();
						break;
					case 1:
						check_wx.setChecked(false);
						for (int i = 0; i < messageList.size(); i++) {
							if (now_chose_position == i) {
								messageList.get(i).setcheck(true);
							} else {
								messageList.get(i).setcheck(false);
							}
						}
						adapter.gx(messageList.size(), txActivity.this, messageList, now_add);
						adapter.notifyDataSetChanged();
						// Selecting a card row always sets the account type to "2".
						now_accounttype = "2";
						break;
					default:
						break;
					}
				}
				super.handleMessage(msg);
			}
		};

		// The pull-to-refresh list is built in code and added to list1 with fill-parent sizes, not
		// taken from the layout.
		mPullListView = new PullToRefreshListView(txActivity.this);

		list1 = (LinearLayout) findViewById(R.id.list1);
		LinearLayout.LayoutParams prarms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		mPullListView.setLayoutParams(prarms);
		mPullListView.setDividerDrawable(null);
		list1.addView(mPullListView);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		params1.setMargins(0, 0, 0, 0);
		list1.setLayoutParams(params1);

		// Pull-up loading is off and scroll-to-bottom loading is on. Both refresh callbacks reload
		// from page 1 with the same three resets.
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);

		mCurIndex = mLoadDataCount;
		mListItems = new LinkedList<String>();
		mListView = mPullListView.getRefreshableView();

		// Tapping a row does nothing here; a card is chosen through handler_ui message 1.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});

		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

				now_page = 1;
				isSX = false;
				mIsStart = true;
				new GetDataTask().execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 上拉刷新就是刷新新的
				now_page = 1;
				isSX = false;
				mIsStart = true;
				new GetDataTask().execute();
			}
		});
		setLastUpdateTime();

		now_page = 1;
		// The adapter starts with an empty list and null extras, so the screen shows nothing until
		// the first GetDataTask finishes.
		messageList = new ArrayList<Message_yhk>();
		adapter = new MyAdapter_yhk(messageList.size(), txActivity.this, messageList, null);
		mListView.setAdapter(adapter);
		mListView.setDivider(null);
		now_page = 1;
		isSX = false;
		mIsStart = true;
		new GetDataTask().execute();
	}

	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// A time of 0 gives a blank label; this class only ever passes the current time.
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}

	public static String replaceBlank(String str) {
		String dest = "";
		if (str != null) {
			// The \s* branch also matches empty runs, but replacing those with "" changes nothing,
			// so the net effect strips every whitespace character. Example: "a b\t\n" becomes
			// "ab", and null returns "".
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}

	/**
	 * 刷新操作数据
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {

			handle_getList();

			return mStrings;
		}

		@Override
		protected void onPostExecute(String[] result) {

			// mIsStart is set to true before every launch in this class, so hasMoreData stays
			// true. In the other branch, a size that is not a multiple of 10 (for example 23) ends
			// scroll loading.
			boolean hasMoreData = true;
			if (mIsStart) {
				mListItems.addFirst("Added after refresh...");
			} else {
				if (messageList.size() % 10 != 0) {
					hasMoreData = false;
				}
			}

			// Both completion calls are made, so the refresh indicator stops whichever gesture
			// started the load.
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(hasMoreData);
			setLastUpdateTime();

			try {
				for (int i = 0; i < now_add.size(); i++) {
					ImageView image_hb = (ImageView) mListView.findViewWithTag((now_page - 1) * 10 - 1 + i);
					String add_url = now_add.get(i);
				}
				// handle_getList replaces messageList with a new object, so the adapter is given
				// the new list and now_add here rather than relying on the list it was built with.
				adapter.gx(messageList.size(), txActivity.this, messageList, now_add);
				adapter.notifyDataSetChanged();
				mListView.scrollTo(BaseActivity2.now_x, BaseActivity2.now_y);

			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}

	private List<Message_yhk> messageList, messageTemp = new ArrayList<Message_yhk>();
	private int start = 0;
	ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();
	/**
	 * When false, the next handle_getList builds a new list; handle_getList sets it back to true
	 * before fetching.
	 */
	boolean isSX = true;
	String nextUrl = "";
	int now_page = 1;
	/**
	 * Holds one empty string per card, so it stays the same length as messageList when both are
	 * passed to the adapter.
	 */
	ArrayList<String> now_add = new ArrayList<String>();

	/**
	 * Runs on the AsyncTask background thread. Both branches call the same URL with no page
	 * parameter. The first replaces messageList; the second increments now_page and appends to the
	 * existing list.
	 */
	private void handle_getList() {

		if (isSX == false) {
			isSX = true;

			try {
				messageList = new ArrayList<Message_yhk>();
				now_add.clear();
				// A token-authenticated GET. The JSON reply must have a "list" field holding an
				// array of card objects.
				String response = Chuli.getHtmlByToken(BaseActivity.now_token,
						Chuli.yuming + "/app/finance/getBankAccountList");
				Log.v("列表链接：", (Chuli.yuming + "/app/finance/getBankAccountList"));
				Log.v("列表返回", response);
				JSONObject k = new JSONObject(response);
				String datas = k.getString("list");
				JSONArray jsonArray1 = new JSONArray(datas);
				for (int i = 0; i < jsonArray1.length(); i++) {
					JSONObject temp = jsonArray1.getJSONObject(i);
					Message_yhk message = new Message_yhk();
					message.setid(temp.getString("id"));
					message.setbank(temp.getString("title"));

					String back = temp.getString("bankNo");
					// Keeps the last four characters for the label. For example, "12345678" gives
					// "5678" and the note "尾号5678". A bankNo shorter than four characters throws,
					// and the catch below ends parsing with the cards read so far.
					back = back.substring((back.length() - 4), back.length());
					message.setbz("尾号" + back);

					message.setcardno(temp.getString("bankNo"));
					message.setaccounttype(temp.getString("accountType"));
					message.setfullname(temp.getString("fullname"));
					message.setfinanceId(temp.getString("financeId"));
					message.setcheck(false);

					now_add.add("");

					messageList.add(message);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			now_add.clear();
			now_page++;
			try {
				String response = Chuli.getHtmlByToken(BaseActivity.now_token,
						Chuli.yuming + "/app/finance/getBankAccountList");
				Log.v("列表链接：", (Chuli.yuming + "/app/finance/getBankAccountList"));
				Log.v("列表返回", response);
				JSONObject k = new JSONObject(response);
				String datas = k.getString("list");
				JSONArray jsonArray1 = new JSONArray(datas);
				for (int i = 0; i < jsonArray1.length(); i++) {
					JSONObject temp = jsonArray1.getJSONObject(i);
					Message_yhk message = new Message_yhk();
					message.setid(temp.getString("id"));
					message.setbank(temp.getString("title"));
					
					String back = temp.getString("bankNo");
					back = back.substring((back.length() - 4), back.length());
					message.setbz("尾号" + back);

					message.setcardno(temp.getString("bankNo"));
					message.setaccounttype(temp.getString("accountType"));
					message.setfullname(temp.getString("fullname"));
					message.setfinanceId(temp.getString("financeId"));
					message.setcheck(false);

					now_add.add("");
					
					messageList.add(message);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Copies each card into messageTemp and into a map for arraylist, with the bank title
		// under "message" and the id under "time".
		try {
			for (int i = 0; i < messageList.size(); i++) {
				Message_yhk temp = messageList.get(i);
				messageTemp.add(temp);
				HashMap<String, Object> hashmap = new HashMap<String, Object>();
				hashmap.put("message", temp.getbank());
				hashmap.put("time", temp.getid());
				hashmap.put("imgitem", R.drawable.cxmr);
				arraylist.add(hashmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	Dialog progressDialog;

	/**
	 * Posts a JSON body with accountType, bankAccountId, an empty remark, validCode and
	 * withdrawAmount, all sent as strings. The result is reported on the UI thread through
	 * cwjHandler. dl_msg is written on the worker thread before the post that reads it.
	 */
	public void handle_tj(final String yhzh, final String type, final String txje, final String yzm) {
		progressDialog = Chuli.c_pg(txActivity.this, "正在提现...");
		progressDialog.show();
		new Thread() {
			public void run() {
				try {
					String urlPath = Chuli.yuming + "/app/finance/withdrawOrderSubmit";
					Log.v("accountType", type);
					Log.v("bankAccountId", yhzh);
					Log.v("remark", "");
					Log.v("withdrawAmount", txje);

					JSONObject temp = new JSONObject();
					temp.accumulate("accountType", type);
					temp.accumulate("bankAccountId", yhzh);
					temp.accumulate("remark", "");
					temp.accumulate("validCode", yzm);
					temp.accumulate("withdrawAmount", txje);

					String qingqiubao = temp.toString();

					// 再建立连接
					String response = Chuli.postJSONByToken(BaseActivity.now_token, urlPath, qingqiubao);

					Log.v("提现申请返回：", "k:" + response);
					JSONObject jsonObject = new JSONObject(response);
					String resultcode = jsonObject.getString("code");

					// Any code other than "0" shows the server's msg text.
					if (!resultcode.equals("0")) {
						dl_msg = jsonObject.getString("msg");
						cwjHandler.post(mUpdateResults_fail);
					} else {

						String data = jsonObject.getString("ent");
						// The parsed "ent" is not used; parsing it only ensures that success is
						// reported only when ent is a JSON object. Any other value throws and is
						// reported as a failure.
						new JSONObject(data);
						cwjHandler.post(mUpdateResults_success);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Network, JSON or missing-field errors all collapse into this one generic
					// message.
					dl_msg = "提现失败！";
					cwjHandler.post(mUpdateResults_fail);
				}
			};
		}.start();
	}

	public void handle_getyzm(final String sjh) {
		progressDialog = Chuli.c_pg(txActivity.this, "正在获取验证码...");
		progressDialog.show();
		new Thread() {
			public void run() {
				try {
					// The mobile value is appended to the query string as is.
					String urlPath = Chuli.yuming + "/app/common/sendValidCodeMsg?mobile=" + sjh;

					// 再建立连接
					String response = Chuli.getHtmlByToken(BaseActivity.now_token, urlPath);

					Log.v("验证码返回：", "k:" + response);
					JSONObject jsonObject = new JSONObject(response);
					String resultcode = jsonObject.getString("code");

					if (!resultcode.equals("0")) {
						cwjHandler.post(mUpdateResults_fail_yzm);
					} else {
						cwjHandler.post(mUpdateResults_success_yzm);
					}

				} catch (Exception e) {
					e.printStackTrace();
					cwjHandler.post(mUpdateResults_fail_yzm);
				}
			};
		}.start();
	}

	// 线程通信
	final Handler cwjHandler = new Handler();
	/**
	 * Dismisses the progress dialog, opens the success screen, then sends what 0 to the three
	 * fragment handlers.
	 */
	final Runnable mUpdateResults_success = new Runnable() {
		public void run() {
			progressDialog.dismiss();
			Intent it = new Intent(txActivity.this, txcgActivity.class);
			startActivity(it);
			sendMsg(0);
		}
	};
	final Runnable mUpdateResults_fail = new Runnable() {
		public void run() {
			progressDialog.dismiss();
			new AlertDialog.Builder(txActivity.this).setTitle("提示").setMessage(dl_msg).setNegativeButton("确定", null)
					.show();
		}
	};

	final Runnable mUpdateResults_success_yzm = new Runnable() {
		public void run() {
			progressDialog.dismiss();
			new AlertDialog.Builder(txActivity.this).setTitle("提示").setMessage("验证码发送成功！").setNegativeButton("确定", null)
					.show();
			// Starts a countdown on the get-code view with 60000 ms in total and a 1000 ms
			// interval.
			countDownTimer = new CountDownTimerUtils(text_hqyzm, 60000, 1000);
			countDownTimer.start();
		}
	};
	final Runnable mUpdateResults_fail_yzm = new Runnable() {
		public void run() {
			progressDialog.dismiss();
			new AlertDialog.Builder(txActivity.this).setTitle("提示").setMessage("验证码发送失败！").setNegativeButton("确定", null)
					.show();
		}
	};

	private void sendMsg(int msg_type) {
		android.os.Message msg = new android.os.Message();
		msg.what = msg_type;
		try {
			// Each handler gets its own copy from Message.obtain, because a single Message cannot
			// be queued twice. The separate try blocks let an exception from one handler, for
			// example a null one, leave the others still notified.
			tab1_areaFragement.handler_ui.sendMessage(android.os.Message.obtain(msg));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			tab1_ceoFragement.handler_ui.sendMessage(android.os.Message.obtain(msg));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			tab1_workerFragement.handler_ui.sendMessage(android.os.Message.obtain(msg));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Read by handler_ui message 1 as the index of the row to mark checked. It is static, so it
	 * keeps its value across instances.
	 */
	public static int now_chose_position;
}
