/*
 * Shows the traffic violations the user picked, totals their fines and service fees, submits them
 * as an order to the server and pays the order through the Alipay SDK. onCreate builds a
 * pull-to-refresh list and starts a refresh. GetDataTask then runs handle_getList off the main
 * thread, and that method parses the static wzjson once and keeps only records whose document
 * number is in chose_ids. The pay button runs handle_tjdd; a successful order goes to autopay,
 * whose result comes back through mHandler, and status "9000" leads to handle_payed. Worker
 * threads hand results to the main thread by posting cwjHandler runnables, which read shared
 * fields that the worker sets before posting.
 */
package com.cmcc.attendance.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.demo.Result;
import com.alipay.sdk.pay.demo.SignUtils;
import com.quatavo.R;
import com.quarara.tools.Chuli;
import com.renleren.Message_wzcx;
import com.renleren.MyAdapter_wzcx;
import com.renleren.PullToRefreshBase;
import com.renleren.PullToRefreshListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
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

@SuppressWarnings("deprecation")
public class wzqrActivity extends Activity {
	
	/**
	 * Message codes for mHandler: SDK_PAY_FLAG carries the raw pay result string, and
	 * SDK_CHECK_FLAG carries a value that is shown in a toast.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private static final int mLoadDataCount = 100;
	/**
	 * Static list of selected document numbers. handle_getList filters records against it, and
	 * handle_tjdd joins it with "_" to form the Wfsxh parameter.
	 */
	public static ArrayList<String> chose_ids = new ArrayList<String>();
	/**
	 * Returned by doInBackground only so the task has a result; onPostExecute does not read its
	 * items.
	 */
	public static final String[] mStrings = {
		"Abbaye de Belloc", "Abbaye du Mont des Cats", 
	};
	static boolean isExit = false;
	
	TextView text_top;
	ImageView btn_return;
	Button btn_ljzf;
	SharedPreferences userMessage;

	
	Dialog pg;
	public static ListView mListView;
	private boolean mIsStart = true;  //false 向上加载数据 true 向下加载数据
	private int mCurIndex = 0;
	private LinkedList<String> mListItems;
	private ArrayAdapter<String> mAdapter;
	MyAdapter_wzcx adapter;
	private List<Message_wzcx> messageList;
	
	//用于匹配信息并且存储
	private List<Message_wzcx> messageTemp =  new ArrayList<Message_wzcx>() ; 
	private int start = 0;
	ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();
	private static int refreshCnt = 0;;
	private PullToRefreshListView mPullListView;
	LinearLayout list1;
	
	/**
	 * Starts true and is cleared at the end of onCreate. handle_getList parses only while it is
	 * false and then sets it back, so only the first refresh after create rebuilds messageList.
	 */
	boolean isSX = true;
	
	String nextUrl = "";
	String type = "cx";
	
	public static String wzjson;
	public static String typeid;
	/**
	 * billid, payprice and now_orderid come from the order response, and tj_msg and pay_msg hold
	 * server or fallback texts. Workers write these before posting the runnables that read them.
	 */
	String billid;
	String payprice;
	String now_orderid;
	String tj_msg;
	String pay_msg;
	/**
	 * Treats the source string as a drawable resource id, so a non-numeric source throws
	 * NumberFormatException. Bounds are set to the intrinsic size so the image has a size when
	 * Html lays it out.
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
	
	/**
	 * Used in onPostExecute's tag formula (now_page - 1) * 10 - 1 + i; with now_page 1 the first
	 * tag is -1.
	 */
	int now_page = 1;
	/**
	 * Holds one empty string per kept message and is passed to the adapter alongside messageList.
	 */
	ArrayList<String> now_add = new ArrayList<String>();
	
	/**
	 * Created on the main thread, so handleMessage runs there and can show toasts or start
	 * handle_payed.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			@SuppressWarnings("unused")
			Result result;
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// Result wraps the raw string from PayTask.pay so its status field can be
				// compared.
				result = new Result((String) msg.obj);
				String resultStatus = ((Result) result).getResultStatus();
				// resultStatus 为“9000”表示支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					handle_payed();
				} else {
					// “8000”表示支付结果还在确认中
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(wzqrActivity.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();
					} else {
						// 其他值视为支付失败
						Toast.makeText(wzqrActivity.this, "支付失败",
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(wzqrActivity.this,
						"检查结果为：" + msg.obj, Toast.LENGTH_SHORT)
						.show();
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * Workers post the runnables below through this handler, because views and dialogs may only be
	 * touched on the main thread.
	 */
	final Handler cwjHandler = new Handler();
	final Runnable mUpdateResults_success = new Runnable() {
		public void run() {
			text_top.setText(texttop);
		}
	};
	/**
	 * Dismisses the submit dialog, then starts payment labelled with billid for the amount
	 * payprice returned by the server.
	 */
	final Runnable mUpdateResults_success_dd = new Runnable() {
		public void run() {
			pg.dismiss();
			autopay("星河订单那号：" + billid,"违章代办",payprice);
		}
	};
	final Runnable mUpdateResults_fail_dd = new Runnable() {
		public void run() {
			pg.dismiss();
			new AlertDialog.Builder(wzqrActivity.this)
			.setTitle("提示")
			.setMessage(tj_msg)
			.setNegativeButton("确定", null)
			.show();
		}
	};
	/**
	 * Pressing OK closes the activity once the server has confirmed the payment.
	 */
	final Runnable mUpdateResults_payed = new Runnable() {
		public void run() {
			pg.dismiss();
			new AlertDialog.Builder(wzqrActivity.this).setTitle("提示")
					.setMessage("支付成功！")
					.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							finish();
						}
					}).show();
		};
	};
	final Runnable mUpdateResults_payed_fail = new Runnable() {
		public void run() {
			pg.dismiss();
			Toast.makeText(wzqrActivity.this,pay_msg, Toast.LENGTH_SHORT).show();
		}
	};
	
	/**
	 * Static header text: handle_getList writes it on a background thread and
	 * mUpdateResults_success reads it on the main thread.
	 */
	public static String texttop;
	 @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wzqr);
        
        text_top = (TextView) findViewById(R.id.wzqr_text_top);
       
        btn_return = (ImageView) findViewById(R.id.wzqr_btn_return);
        btn_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
 		});
        
        btn_ljzf = (Button) findViewById(R.id.wzqr_btn_ljzf);
		btn_ljzf.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				handle_tjdd();
			}
 		});
        
        DisplayMetrics metric = new DisplayMetrics();
		getResources().getDisplayMetrics();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
 
		// The pull-to-refresh list is created in code and added to the wzqr_list1 container to
		// fill it.
		mPullListView = new PullToRefreshListView(wzqrActivity.this);
		list1 = (LinearLayout) findViewById(R.id.wzqr_list1);
		LayoutParams prarms = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		mPullListView.setLayoutParams(prarms);
		mPullListView.setDividerDrawable(null);
		list1.addView(mPullListView);
		
		
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// setMargins takes pixels, so the 10-pixel margin looks different on screens of different
		// density.
		params1.setMargins(10, 10, 10, 10); 
		
		list1.setLayoutParams(params1);
 
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		mCurIndex = mLoadDataCount;
		mListItems = new LinkedList<String>(); 
		mListView = mPullListView.getRefreshableView();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
			@Override
			public void onItemClick(final AdapterView<?> arg0, View arg1,
					final int position, long id) {

			}
		});
		// Both pull directions only set mIsStart and run a new GetDataTask; onPostExecute uses
		// mIsStart to decide whether more data may follow.
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mIsStart = true;
				new GetDataTask().execute();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mIsStart = false;
				new GetDataTask().execute();
			}
		});
		setLastUpdateTime();
        mPullListView.doPullRefreshing(true, 500);
	    now_page = 1;
		// The adapter starts on an empty list. handle_getList replaces messageList with a new
		// object, so onPostExecute passes the new reference back through adapter.gx.
		messageList = new ArrayList<Message_wzcx>();
		adapter = new MyAdapter_wzcx(messageList.size(), this,
				messageList, null);
		mListView.setAdapter(adapter);
		mListView.setDivider(null);
		now_page = 1;
		mIsStart = true;
		// Clearing isSX here lets the next handle_getList run parse wzjson.
		isSX = false;
		
    }
	
	@Override
	protected void onDestroy() {
		// Clears and drops the list and adapter, and setAdapter(null) detaches the list view from
		// them.
		messageList.clear();
		now_page = 1;
		messageList = null;
		adapter = null;
		mListView.setAdapter(adapter);
		mIsStart = true;
		mCurIndex = 0;
		 
		super.onDestroy();
	}


	/**
	 * doInBackground builds the data off the main thread, and onPostExecute ends the refresh
	 * animation and pushes the data into the adapter on the main thread.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			 
			handle_getList();
			
			return mStrings;
		}

		@Override
		protected void onPostExecute(String[] result) {
			boolean hasMoreData = true;
			if (mIsStart) {
				mListItems.addFirst("Added after refresh...");
			} else {
				// On pull-up, a size that is not a multiple of 10 is taken as a short last page.
				// For example, 13 items gives 13 % 10 = 3, so there is no more data; 20 items
				// keeps hasMoreData true.
				if (messageList.size() % 10 != 0) {
					hasMoreData = false;
				}
			}
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(hasMoreData);
			setLastUpdateTime();
			try {
				for (int i = 0; i < now_add.size(); i++) {
					ImageView tb1 = (ImageView) mListView.findViewWithTag((now_page - 1) * 10 - 1
							+ i);
					String status1 = now_add.get(i);
				}
				// Hands the adapter the current list and now_add, then redraws the rows.
				adapter.gx(messageList.size(), wzqrActivity.this, messageList,now_add);
				adapter.notifyDataSetChanged();
				// Restores the scroll offset kept in BaseActivity2.
				mListView.scrollTo(BaseActivity2.now_x,BaseActivity2.now_y);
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
		// A zero time yields an empty label instead of the 1970 epoch date.
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}
	
	/**
	 * Removes every run of whitespace, tab, carriage return and newline; for example, "a b\n"
	 * becomes "ab". Null input returns "".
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
 
    /**
     * Runs on GetDataTask's background thread. Any parse failure falls to the catch, which sets
     * the header to the load-failure text.
     */
    private void handle_getList() { 
    	if (!isSX) {
    		isSX = true;
    		try { 
    			messageList = new ArrayList<Message_wzcx>();
    			now_add.clear();
    			String json = wzjson;
    			JSONObject jsonObject = new JSONObject(json);
    			String  carinfo = jsonObject.getString("DataJson_CarInfo");
    			// Drops the first and last character of DataJson_CarInfo. An empty string makes
    			// substring(0, -1) throw, and the catch handles it.
    			carinfo = carinfo.substring(0,carinfo.length()-1);
    			carinfo = carinfo.substring(1,carinfo.length());
    			String datajson = jsonObject.getString("DataJson_Wz");
    			double dbf = 0;
    			double fkje = 0;
    			JSONArray jsonArray = new JSONArray(datajson);
    			for (int i = 0; i < jsonArray.length(); i++) {
    				JSONObject dataobject = jsonArray.getJSONObject(i); 
    				//加入判断
    				boolean isadd = false;
    				// Linear search for the record's document number; break stops at the first
    				// match, so a duplicate id in chose_ids still adds the record only once.
    				for (int j = 0; j < chose_ids.size(); j++) {
    					if (chose_ids.get(j).equals(dataobject.getString("文书编号"))) {
    						isadd = true;
    						break;
    					}
    				}
    				if (isadd) {
    					Message_wzcx message = new Message_wzcx();
    					message.setbzxx("扣分:"+dataobject.getString("扣分"));
    					message.setfkje(dataobject.getString("罚款金额"));
    					message.setsxh(dataobject.getString("文书编号"));
    					message.setwzdd(dataobject.getString("违法地点"));
    					message.setwzdm(dataobject.getString("违法代码"));
    					message.setwzqk(dataobject.getString("违法描述"));
    					message.setwzsj(dataobject.getString("违法时间"));
    					message.setdbfy(dataobject.getString("服务费"));
    					// Fees and fines are parsed as doubles; a non-numeric value throws and
    					// aborts the whole load.
    					dbf = dbf + Double.parseDouble(dataobject.getString("服务费"));
    					fkje = fkje + Double.parseDouble(dataobject.getString("罚款金额"));
        				now_add.add("");
       				    messageList.add(message);
    				}
    				 
    			}
    			
    			double feiyong = dbf + fkje;
    			// The count shown is chose_ids.size(), not the number of records that matched.
    			// Double concatenation prints a fine of 200 plus a fee of 30 as a total of 230.0.
    			texttop = "您选择了"+chose_ids.size()+"条违章记录，总费用"+feiyong+"元,其中罚款总金额："+fkje+"元，代办费总金额："+dbf+"元";
    			cwjHandler.post(mUpdateResults_success);
    			
				
			} catch (Exception e) {
				e.printStackTrace();
				texttop = "违章数据加载失败";
				cwjHandler.post(mUpdateResults_success);
			}
    		
    	}
    	
    	// Runs on every refresh, including those that skip parsing, so messageTemp and arraylist
    	// gain the same messages again each time. Both "message" and "time" store the violation
    	// code.
    	try {
	    	for (int i = 0; i < messageList.size(); i++) {
				  Message_wzcx message = messageList.get(i);
				  messageTemp.add(message);
				  
				  HashMap<String, Object> hashmap = new HashMap<String, Object>();
				  hashmap.put("message", message.getwzdm());
				  hashmap.put("time", message.getwzdm());
				  hashmap.put("imgitem", R.drawable.cxmr);
				  arraylist.add(hashmap);
			}  
    	
    	} catch (Exception e) {
			e.printStackTrace();
		}
		 
    }
    /**
	 * call alipay sdk pay. 调用SDK支付
	 * 
	 */
	private void autopay(String productname,String productdes,String price) {
		String orderInfo = SignUtils.getOrderInfo(productname, productdes,
				price);
		Log.v("orderInfo", "kk" + orderInfo);
		 
		String sign = SignUtils.sign(orderInfo);
		Log.v("sigh", "kk" + sign);
		try {
			// 仅需对sign 做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// 完整的符合支付宝参数规范的订单信息
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ SignUtils.getSignType();

		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(wzqrActivity.this); 
				// 调用支付接口
				String result = alipay.pay(payInfo);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	
 
	//服务器提交订单
	public void handle_tjdd() {
		pg = Chuli.c_pg(this,"正在提交订单...");
		pg.show();
		Thread workThread = new Thread() {
			public void run() {
				try {
					String select_id = "";
					// Joins the ids with a leading "_" and then strips it: A,B gives "_A_B" and
					// then "A_B". An empty chose_ids makes substring(1, 0) throw, which leads to
					// the failure dialog.
					for (int j = 0; j < chose_ids.size(); j++) {
						select_id = select_id + "_" + chose_ids.get(j);
					}
					select_id = select_id.substring(1, select_id.length());
					String html = Chuli.getHtml(Chuli.yuming
							+ "/App/AppPost.aspx?action=DealWZ"
							+ "&UserId=" + BaseActivity.now_userid
							+ "&LoginName=" + URLEncoder.encode(BaseActivity.now_userloginname, "UTF-8")
							+ "&PassWord=" + URLEncoder.encode(BaseActivity.now_userpwd, "UTF-8") 
							+ "&Wfsxh=" + select_id);
					// The logged copy of the URL masks the password.
					Log.v("提交订单链接：", Chuli.yuming
							+ "/App/AppPost.aspx?action=DealWZ"
							+ "&UserId=" + BaseActivity.now_userid
							+ "&LoginName=" + BaseActivity.now_userloginname
							+ "&PassWord=***"
							+ "&Wfsxh=" + select_id);
					Log.v("提交订单返回：", html);
			        // Strips the first and last character before parsing, so a body like
			        // [{"State":"1"}] leaves {"State":"1"}.
			        html = html.substring(1, html.length());  
			        html = html.substring(0,html.length()-1);    
					JSONObject jsonObject = new JSONObject(html); 
					String state = jsonObject.getString("State");
					// State "1" means the order was created; any other value shows the server's
					// Message text.
					if (state.equals("1")) {
						// These three fields must be set before posting, because
						// mUpdateResults_success_dd and later handle_payed read them.
						billid = jsonObject.getString("outTradeNo");
						payprice = jsonObject.getString("OrderTotal");
						now_orderid = jsonObject.getString("OrderId");
						cwjHandler.post(mUpdateResults_success_dd);
    					
					} else {
						tj_msg = jsonObject.getString("Message");
						cwjHandler.post(mUpdateResults_fail_dd);
					}
				 
				} catch (Exception e) {
					e.printStackTrace();
					// Network, trimming and JSON errors all end here with a generic retry text.
					tj_msg = "提交订单失败，请重试";
					cwjHandler.post(mUpdateResults_fail_dd);
				}
			}
		};
		workThread.start();
	}
	
	/**
	 * Called from mHandler after pay status "9000"; it reports the payment to the server using
	 * now_orderid and billid from handle_tjdd.
	 */
	public void handle_payed() { 
		pg = Chuli.c_pg(this,"正在支付...");
		pg.show();
		Thread workThread = new Thread() {
			public void run() {
				try {
					String html = Chuli.getHtml(Chuli.yuming + "/App/AppPost.aspx?action=PaySuccessOrder"
							+ "&UserId=" + BaseActivity.now_userid
							+ "&LoginName=" + URLEncoder.encode(BaseActivity.now_userloginname, "UTF-8")
							+ "&PassWord=" + URLEncoder.encode(BaseActivity.now_userpwd, "UTF-8")
							+ "&OrderId=" + now_orderid
							+ "&out_trade_no=" + billid
							+ "&trade_no=APP支付"
							+ "&trade_status=9000");
					Log.v("支付成功链接：", Chuli.yuming + "/App/AppPost.aspx?action=PaySuccessOrder"
							+ "&UserId=" + BaseActivity.now_userid
							+ "&LoginName=" + BaseActivity.now_userloginname
							+ "&PassWord=***"
							+ "&OrderId=" + now_orderid
							+ "&out_trade_no=" + billid 
							+ "&trade_no=APP支付" 
							+ "&trade_status=9000");
					Log.v("支付成功返回：", html);
					// Same trimming as in handle_tjdd but in reverse order; the outcome is
					// identical.
					html = html.substring(0, html.length()- 1);
			        html = html.substring(1, html.length());  
					JSONObject jsonObject = new JSONObject(html); 
					String state = jsonObject.getString("State");
					// State "1" shows the success dialog, which closes the activity; any other
					// value toasts the server's Message text.
					if (state.equals("1")) {
						cwjHandler.post(mUpdateResults_payed);
					} else {
						pay_msg = jsonObject.getString("Message");
						cwjHandler.post(mUpdateResults_payed_fail);
					}
					Log.v("1","1");
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure reporting the payment ends with this fallback toast.
					pay_msg = "支付结果提交失败，请联系客服";
					cwjHandler.post(mUpdateResults_payed_fail);
				}
			}
		};
		workThread.start();
		
	}
}
