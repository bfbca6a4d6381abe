/*
 * Shows a server-fetched list of items in a pull-to-refresh list, where each item has a quantity,
 * price, image, id, title and parameters and a checkbox. From the list the user can check all,
 * delete the checked items, or pass them on to txddActivity. A pull, refresh() or a successful
 * delete resets messageList and the adapter, clears isSX and starts GetDataTask. In GetDataTask,
 * handle_getList reloads from the server off the UI thread, then onPostExecute rebinds the adapter
 * and shows the server total. handler_ui message 1 recomputes the total from the checked items.
 * Deletion runs on a worker thread and posts a success or failure Runnable through cwjHandler.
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatavo.R;
import com.quarara.tools.Chuli;
import com.renleren.Message_gwc;
import com.renleren.MyAdapter_gwc;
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

public class gwcActivity extends Activity {

    /**
     * Only copied into mCurIndex in onCreate.
     */
    private static final int mLoadDataCount = 100;				
    public static final String[] mStrings = { "Abbaye de Belloc",
	"Abbaye du Mont des Cats" };
    
    private LinkedList<String> mListItems;
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static ListView mListView;
    public static PopupWindow popupwindow;
    MyAdapter_gwc adapter;
    private Handler mHandler;
    private boolean mIsStart = true;
    private ArrayAdapter<String> mAdapter;
    private int mCurIndex = 0;
    private PullToRefreshListView mPullListView;
    
    private List<Message_gwc> messageList;
    private List<Message_gwc> messageTemp = new ArrayList();
    private int start = 0;
    ArrayList<HashMap<String, Object>> arraylist = new ArrayList();
	SharedPreferences userMessage;
	/**
	 * Static and replaced in every onCreate; a message with what == 1 recomputes text_sum from the
	 * checked items.
	 */
	public static Handler handler_ui;
	FrameLayout f_orderby;      				// 排序条件
    public String orderby;
    TextView text_sum;
    private static int refreshCnt = 0;
    Button btn_js;
    Button btn_del;
    CheckBox btn_qx;
    ImageView btn_return;
    ImageView btn_xl;
    LinearLayout list1;
    static boolean isExit = false;
    Dialog pg;
    String now_gwcjson;
    public static String now_ids;
    public static String now_nums;
    public static String now_shid;
    String nextUrl = "";
    String type = "cx";
    String dl_msg;
    String total_sum;
    /**
     * Treats an Html img source as a numeric resource id, so source "123" loads drawable 123; a
     * non-numeric source makes parseInt throw NumberFormatException.
     */
    Html.ImageGetter imageGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			Drawable d = null;
			int id = Integer.parseInt(source);
			d = getResources().getDrawable(id);
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			return d;
		}
	};
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			handle_getList();
			return mStrings;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// k feeds setHasMoreData: after a pull-down it is always true; after a pull-up it is
			// true only when the count is a multiple of 10, e.g. 20 items gives true, 23 gives
			// false, 0 gives true.
			boolean k = true;
			if (mIsStart){
				mListItems.addFirst("Added after refresh...");
				k = true;
			}
			else{
				k = (messageList.size() % 10 == 0);
			}
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(k);
			setLastUpdateTime();
			// total_sum is the server's Price_Sum from the last load that reached it; before any
			// such load it is null and the label reads "¥null".
			text_sum.setText("¥" + total_sum);
			try{
				for(int i=0;i<now_add.size();i++){
					ImageView btn = (ImageView) mListView.findViewWithTag(((now_page - 1) * 10) - 1 + i);
					final String url_now = now_add.get(i);
				}
				// The adapter receives the refreshed list and the image URL list together; any
				// exception here is caught so the refresh indicators above are already reset.
				adapter.gx(messageList.size(), gwcActivity.this, messageList,now_add);
				adapter.notifyDataSetChanged();
				mListView.scrollTo(BaseActivity.now_x, BaseActivity.now_y);
			}catch(Exception e){
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}
	/**
	 * Guard for handle_getList: it fetches only while this is false and then sets it true, so
	 * every path wanting fresh data clears it before starting GetDataTask.
	 */
	boolean isSX = true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gwc);
		text_sum = (TextView) findViewById(R.id.gwc_text_sum);
		text_sum.setText("0");
		btn_return = (ImageView) findViewById(R.id.gwc_btn_return);
		btn_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		btn_qx = (CheckBox) findViewById(R.id.gwc_check_qx);
		// Sets every item's check flag to the new state, then rebinds a fresh adapter so all rows
		// redraw.
		btn_qx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					for(int i=0;i<messageList.size();i++){
						messageList.get(i).setcheck(true);
					}
					adapter = new MyAdapter_gwc(messageList.size(), gwcActivity.this, messageList,null);
					mListView.setAdapter(adapter);
					mListView.setDivider(null);
				}else{
					for(int i=0;i<messageList.size();i++){
						messageList.get(i).setcheck(false);
					}
					adapter = new MyAdapter_gwc(messageList.size(), gwcActivity.this, messageList,null);
					mListView.setAdapter(adapter);
					mListView.setDivider(null);
				}
			}
		});
		
		btn_del = (Button) findViewById(R.id.gwc_btn_del);
		btn_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Ids are joined with a leading "_" that is stripped later, e.g. checked ids 5 and
				// 9 build "_5_9", which becomes "5_9".
				String ids = "";
				for(int i=0;i<messageList.size();i++){
					if(messageList.get(i).getcheck()){
						ids = ids + "_" + messageList.get(i).getid();
					}
				}
				// Also empty when the list itself is empty, so the prompt shows and no request is
				// sent.
				if(ids.equals("")){
					new AlertDialog.Builder(gwcActivity.this)   
		    		.setTitle("提示")   
		    		.setMessage("您还没有选择任何一项！")    
		    		.setNegativeButton("确定",null) 
		    		.show();
				}else{
					ids = ids.substring(1, ids.length());
					handle_del(ids);
				}
			}
		});
		
		btn_js = (Button) findViewById(R.id.gwc_btn_qjs);
		btn_js.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// nums is built in the same loop as ids, so the n-th quantity belongs to the n-th
				// id.
				String ids = "";
				String nums = "";
				for(int i=0;i<messageList.size();i++){
					if(messageList.get(i).getcheck()){
						ids = ids + "_" + messageList.get(i).getid();
						nums = nums + "_" + messageList.get(i).getnum();
					}
				}
				if(ids.equals("")){
					new AlertDialog.Builder(gwcActivity.this)   
		    		.setTitle("提示")   
		    		.setMessage("您还没有选择任何一项！")    
		    		.setNegativeButton("确定",null) 
		    		.show();
				}else{
					ids = ids.substring(1, ids.length());
					nums = nums.substring(1, nums.length());
					Log.v("数量：",nums);
					// txddActivity reads these static fields, so they must be set before
					// startActivity; this activity then finishes.
					txddActivity.now_json = now_gwcjson;
					txddActivity.now_ids = ids;
					txddActivity.now_nums = nums;
					// Copies the label as shown, which is "¥" plus the server total after a load,
					// or a bare number after a handler_ui recomputation.
					txddActivity.sum = text_sum.getText().toString();
					Intent it = new Intent(gwcActivity.this,txddActivity.class);
					startActivity(it);
					gwcActivity.this.finish();
				}
			}
		});
		DisplayMetrics outMetrics = new DisplayMetrics();
		getResources().getDisplayMetrics();
		DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The list view is built in code and added into gwc_list1, which gets 10px margins on all
		// sides.
		mPullListView = new PullToRefreshListView(this);
		list1 = (LinearLayout) findViewById(R.id.gwc_list1);
		LinearLayout.LayoutParams prarms = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		mPullListView.setLayoutParams(prarms);
		mPullListView.setDividerDrawable(null);
		list1.addView(mPullListView);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		params1.setMargins(10,10,10,10);
		list1.setLayoutParams(params1);
		// 设置PullRefreshListView上提加载时的加载页面HeadView
		mPullListView.setPullLoadEnabled(false);
		// 设置可以显示最后一项的HeadView
		mPullListView.setScrollLoadEnabled(true);
		mCurIndex = mLoadDataCount;
		mListItems = new LinkedList<String>();
		mListView = mPullListView.getRefreshableView();
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				
			}
		});
		
		// 设置PullRefreshListView下拉Description
		mPullListView.setOnRefreshListener(
				new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
						mIsStart = true;
						now_page = 1;
						messageList = new ArrayList();
						adapter = new MyAdapter_gwc(messageList.size(), gwcActivity.this, messageList,null);
						mListView.setAdapter(adapter);
						mListView.setDivider(null);
						mIsStart = true;
						isSX = false;
						new GetDataTask().execute();
					}
					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
							// isSX is left as is, so once a load has set it true, handle_getList
							// does not refetch here; k is then computed from the current count.
							mIsStart = false;
							new GetDataTask().execute();
					}
				});
		
		setLastUpdateTime();
		// The lines below set messageList, the adapter and isSX = false, so the first GetDataTask
		// run fetches data.
		mPullListView.doPullRefreshing(true, 500);
		
        now_page = 1;
		
		messageList = new ArrayList();
		adapter = new MyAdapter_gwc(messageList.size(), gwcActivity.this, messageList,null);
		mListView.setAdapter(adapter);
		mListView.setDivider(null);
		now_page = 1;
		mIsStart = true;
		isSX = false;
		
		handler_ui = new Handler() {
			public void handleMessage(Message msg) {// 处理Handler消息
				// Sums price times quantity over checked items, e.g. price "12.5" with num "2"
				// plus price "3" with num "1" gives 28.0; a non-numeric price or quantity throws
				// NumberFormatException here.
				if (!Thread.currentThread().isInterrupted()) {
					switch (msg.what) {
					case 1:
						double now_sum = 0;
						for(int i=0;i<messageList.size();i++){
							if(messageList.get(i).getcheck()){
								now_sum = now_sum + Double.parseDouble(messageList.get(i).getprice()) * Integer.parseInt(messageList.get(i).getnum());
							}
						}
						// Shown without the "¥" prefix that onPostExecute adds.
						text_sum.setText(now_sum + "");
						break;
					}
				}
				super.handleMessage(msg);
			}
		};
		// 初始化菜单
		initmPopupWindowView();
	}
	
	int now_page = 1;
	ArrayList<String> now_add = new ArrayList();
	
	@Override
	protected void onDestroy() {
		// Clears and releases the list and adapter and detaches the adapter from the list view.
		messageList.clear();
		now_page = 1;
		messageList = null;
		adapter = null;
		mListView.setAdapter(null);
		mIsStart = true;
		mCurIndex = 0;
		super.onDestroy();
	}
	
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}
	/**
	 * A time of 0 gives an empty label; any other value is formatted as "yyyy-MM-dd HH:mm".
	 */
	private String formatDateTime(long time) {
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}
	/**
	 * Removes all whitespace, e.g. " a b\n" becomes "ab"; null gives "".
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
	private void handle_getList(){
		 if(!isSX){
			 isSX = true;
			try {
	        	messageList = new ArrayList();
	        	now_add.clear();
	        	String htmlContent = "";
				// The login name and password are URL-encoded; the user id is appended as is.
				htmlContent = Chuli.getHtml(Chuli.yuming + "/App/AppPost.aspx?action=GetGouWuCheList&UserId=" + BaseActivity.now_userid + "&LoginName=" + URLEncoder.encode(BaseActivity.now_userloginname, "UTF-8") + "&PassWord=" + URLEncoder.encode(BaseActivity.now_userpwd, "UTF-8"));
				// The untrimmed response is kept for txddActivity before the edge characters are
				// cut off.
				now_gwcjson = htmlContent;
				// Drops the first and last character, so the JSON object must sit between exactly
				// one leading and one trailing character; an empty response makes substring throw,
				// which is caught below and leaves messageList empty.
				htmlContent = htmlContent.substring(1, htmlContent.length());
				htmlContent = htmlContent.substring(0, htmlContent.length() - 1);
				JSONObject jsonObject = new JSONObject(htmlContent);
				// Data holds the array as a string, so it is parsed a second time.
				htmlContent = jsonObject.getString("Data");
				JSONArray jsonArray = new JSONArray(htmlContent);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject item = jsonArray.getJSONObject(i);
					Message_gwc message = new Message_gwc();
					message.setnum(item.getString("购物车数量"));
					message.setprice(item.getString("商品价格"));
					message.setUrl(Chuli.yuming + item.getString("商品图片"));
					message.setid(item.getString("商品明细ID"));
					message.setTitle(item.getString("商品名称"));
					message.settype(item.getString("商品参数"));
					// Items always arrive unchecked, so the first recomputed total is 0.
					message.setcheck(false);
					now_add.add(Chuli.yuming + item.getString("商品图片"));
					messageList.add(message);
				}
				// Read after the loop: if any item lacks a key, the exception skips this line and
				// leaves a partial messageList and the previous total_sum.
				total_sum = jsonObject.getString("Price_Sum");
				Log.v("总价","k" + total_sum);
			} catch (Exception e) {
				e.printStackTrace();
			}
		 }
		// Each call appends the current items again to messageTemp and arraylist.
		try{
			for (int i = 0; i < messageList.size(); i++) {
				Message_gwc message = (Message_gwc) messageList.get(i);
				messageTemp.add(message);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("message", message.getTitle());
				map.put("time", message.getid());
				map.put("imgitem", R.drawable.cxmr);
				arraylist.add(map);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	// 初始化菜单
	public void initmPopupWindowView() {
		// 获取自定义布局文件menuitem_xz.xml的视图
		View customView = getLayoutInflater().inflate(R.layout.menuitem_xz, null,false);
    	DisplayMetrics dm = new DisplayMetrics();
        dm = getResources().getDisplayMetrics();
        int densityDPI = dm.densityDpi; 
        float xdpi = dm.xdpi;  
        float ydpi = dm.ydpi;
        float density = dm.density;
        // 创建PopupWindow实例
		popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.FILL_PARENT, (int)(density * 160));
		// 设置动画效果
		popupwindow.setAnimationStyle(R.style.AnimationFade);
		// 自定义view添加触摸事件
		customView.setOnTouchListener(new View.OnTouchListener() {
			// Touching the popup content dismisses it and nulls the static field; returning false
			// lets the touch continue to the child views.
			public boolean onTouch(View v, MotionEvent event) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				return false;
			}
		});
		RelativeLayout btn1 = (RelativeLayout) customView.findViewById(R.id.menuitem_xz_button1);
		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupwindow.dismiss();
				// Stores the chosen filter code, then reloads the whole list.
				orderby = "4";
				gwcActivity.this.text_orderby.setText("所有");
				// 刷新数据
				refresh();
			}
		});
		RelativeLayout btn2 = (RelativeLayout) customView.findViewById(R.id.menuitem_xz_button2);
		btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupwindow.dismiss();
				orderby = "28";
				gwcActivity.this.text_orderby.setText("笔记/试题");
				// 刷新数据
				refresh();
			}
		});
	}

	TextView text_orderby;
	// 刷新整个列表
	private void refresh() {
		mIsStart = true;
		Log.v("向下滑动","111111");
		now_page = 1;
		mIsStart = true;
		isSX = false;
		messageList.clear();
		adapter = null;
		messageList = new ArrayList();
		adapter = new MyAdapter_gwc(messageList.size(), gwcActivity.this, messageList,null);
		mListView.setAdapter(adapter);
		new GetDataTask().execute();
	}

	// 删除选中的商品
	public void handle_del(final String ids){
		// The progress dialog is shown on the UI thread before the worker starts; both result
		// Runnables dismiss it.
		pg = Chuli.c_pg(this, "正在删除...");
		pg.show();
		Thread t = new Thread(){
			public void run() {
				try{
					String share_json = "";
					// ids is sent unencoded as SkuId in its underscore-joined form.
					share_json = Chuli.getHtml(Chuli.yuming + "/App/AppPost.aspx?action=ProductGouWuChe_Delete&UserId=" + BaseActivity.now_userid + "&LoginName=" + URLEncoder.encode(BaseActivity.now_userloginname, "UTF-8") + "&PassWord=" + URLEncoder.encode(BaseActivity.now_userpwd, "UTF-8") + "&SkuId=" + ids);
					Log.v("删除返回：","kk:" + share_json);
					// Trims one character from each end, as handle_getList does, before parsing.
					share_json = share_json.substring(0, share_json.length() - 1);
		            share_json = share_json.substring(1, share_json.length());
		            JSONObject jsonObject = new JSONObject(share_json);
		            // A State of "0" means failure and its Message is shown; any other State
		            // counts as success.
		            if(jsonObject.getString("State").equals("0")){	
		             	dl_msg = jsonObject.getString("Message");
						// cwjHandler is created while the activity is constructed, on the main
						// thread, so these Runnables touch views safely from the worker.
						cwjHandler.post(mUpdateResults_fail);
	            	}else{
	            		cwjHandler.post(mUpdateResults_success);
	            	}
				}catch(Exception e){
					e.printStackTrace();
					// Network and parse errors share one fixed message.
					dl_msg="删除失败，请稍后重试";
					cwjHandler.post(mUpdateResults_fail);
				}
			
			};
		};
		t.start();
	}
	final Handler cwjHandler = new Handler();
	final Runnable mUpdateResults_success = new Runnable() {
		public void run() {
			pg.dismiss();
			// After deleting, the list is rebuilt empty and isSX is cleared so GetDataTask
			// refetches the remaining items.
			now_page = 0;
			messageList = new ArrayList();
			adapter = new MyAdapter_gwc(messageList.size(), gwcActivity.this, messageList,null);
			mListView.setAdapter(adapter);
			mListView.setDivider(null);
			now_page = 0;
			mIsStart = true;
			isSX = false;
			new GetDataTask().execute();
		}
	};
	final Runnable mUpdateResults_fail = new Runnable() {
		public void run() {
			// The failure path only closes the dialog and shows dl_msg; the list is left
			// unchanged.
			pg.dismiss();
			new AlertDialog.Builder(gwcActivity.this)   
    		.setTitle("提示")   
    		.setMessage(dl_msg)    
    		.setNegativeButton("确定",null) 
    		.show();
		}
	};
}
