/*
 * Shows, for a chosen year and month, a list of per-day report bills fetched from the server,
 * inside a pull-to-refresh list that is added to a layout at runtime. onCreate wires the views,
 * sets the current month and starts a GetDataTask. Each later load also goes through GetDataTask:
 * a pull down, scrolling to the bottom, picking a date, or a message with what 1 on handler_ui.
 * Its background step calls handle_getList, which builds the URL from BaseActivity's user type, id
 * and token and parses the JSON into messageList; its UI step hands that list to the adapter. The
 * flag isSX chooses between a full unpaged load and a paged append, and now_page tracks the page.
 */
package com.cmcc.attendance.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.quatavo.R;
import com.quarara.tools.Chuli;
import com.renleren.Message_lsdzd;
import com.renleren.MyAdapter_lsdzd;
import com.renleren.PullToRefreshBase;
import com.renleren.PullToRefreshBase.OnRefreshListener;
import com.renleren.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class lsdzdlistActivity extends Activity{
	/**
	 * Static so other screens can post to it; only what == 1 is handled, which reloads the month
	 * from page 1. It is cleared in onDestroy.
	 */
	public static Handler handler_ui;
	private LinkedList<String> mListItems; 
	private ArrayAdapter<String> mAdapter;
	private PullToRefreshListView mPullListView;
    private Handler mHandler;
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private static final int mLoadDataCount = 100;
	private static int refreshCnt = 0;
	public static ListView mListView;
	
    private boolean mIsStart = true;
    private int mCurIndex = 0;
    public static final String[] mStrings = new String[] {"Abbaye de Belloc", "Abbaye du Mont des Cats"};
    private List<Message_lsdzd> messageTemp = new ArrayList<Message_lsdzd>();
    private int start = 0;
	ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();
   
	
	/**
	 * When false, the next handle_getList does a fresh unpaged load that replaces messageList,
	 * then sets this true. While true, each load asks for the next page of 10 rows and appends
	 * them.
	 */
	boolean isSX = true;
	/**
	 * Set true before the unpaged load and set false only once its list has been fully parsed;
	 * onPostExecute reads it to show a failure toast. The paged branch never touches it.
	 */
	boolean loadFailed = false;
	LinearLayout list1;
	MyAdapter_lsdzd adapter;
	TextView text_date;

	Dialog pg;//进度条
	static boolean isExit=false;//判断是否退出


	
	SharedPreferences userMessage;

	ImageView btn_return;
	ImageView btn_rl;
	RadioButton tab1;
	RadioButton tab2;
	RadioButton tab3;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lsdzdlist);
		 
		
		text_date=(TextView)findViewById(R.id.text_date);
		


		tab1=(RadioButton)findViewById(R.id.tab1);
		//RaidoButton的单击事件
		
		tab1.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				tab1.setBackgroundResource(R.drawable.radiobutton_bottom_line);
				tab2.setBackgroundResource(0);
				tab3.setBackgroundResource(0);
				// Each tab only restyles the three buttons: the clicked one gets the underline
				// background and the highlight colour, and the others lose the background. No data
				// is reloaded.
				tab1.setTextColor(0xFFFF9801);
				tab2.setTextColor(0xFF515151);
				tab3.setTextColor(0xFF515151);
			}
			
		});
		
		
		
		tab2=(RadioButton)findViewById(R.id.tab2);
		//RaidoButton的单击事件
		
		tab2.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				tab1.setBackgroundResource(0);
				tab2.setBackgroundResource(R.drawable.radiobutton_bottom_line);
				tab3.setBackgroundResource(0);
				tab1.setTextColor(0xFF515151);
				tab2.setTextColor(0xFFFF9801);
				tab3.setTextColor(0xFF515151);
			}
			
		});
		
		tab3=(RadioButton)findViewById(R.id.tab3);
		//RaidoButton的单击事件
		tab3.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				tab1.setBackgroundResource(0);
				tab2.setBackgroundResource(0);
				tab3.setBackgroundResource(R.drawable.radiobutton_bottom_line);
				tab1.setTextColor(0xFF515151);
				tab2.setTextColor(0xFF515151);
				tab3.setTextColor(0xFFFF9801);
			}
			
		});
		
		
		btn_return=(ImageView)findViewById(R.id.zjlslist_btn_return);
		btn_return.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		

		btn_rl=(ImageView)findViewById(R.id.btn_rl);
		btn_rl.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setDate();
			}
		});
		

		

		// The pull-to-refresh list is built in code and added to the zjlslist_list1 container
		// instead of coming from the layout.
		mPullListView=new PullToRefreshListView(this);
		list1=(LinearLayout)findViewById(R.id.zjlslist_list1);
		LinearLayout.LayoutParams prarms=new LinearLayout.LayoutParams
		(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		mPullListView.setLayoutParams(prarms);

		mPullListView.setDividerDrawable(null);
		
		
		list1.addView(mPullListView);//将ListView 动态添加到LinearLayout中
		LinearLayout.LayoutParams params1 =
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
			            LinearLayout.LayoutParams.FILL_PARENT);//定义的LinearLayout 属性值
			    params1.setMargins(0, 0, 0, 0);//设置ListView在LinearLayout的边距
			  

		list1.setLayoutParams(params1);
		// 设置上拉刷新是否可用
        mPullListView.setPullLoadEnabled(false);
        // 设置滚动到底自动加载是否可用
        mPullListView.setScrollLoadEnabled(true);
        mCurIndex = mLoadDataCount;
        mListItems = new LinkedList<String>();

		// mListView is the inner ListView of the pull list; being static, it is compared against
		// this instance's list in onDestroy.
		mListView=mPullListView.getRefreshableView();

      mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long id) {
				// The detail screen reads the chosen day through these static fields, so they must
				// be set before startActivity. position indexes shownList, the list last handed to
				// the adapter.
				detail_lsdzdActivity.now_day=shownList.get(position).getday();
				detail_lsdzdActivity.now_year=shownList.get(position).getyear();
				detail_lsdzdActivity.now_month=shownList.get(position).getmonth();
				Intent intent=new Intent(lsdzdlistActivity.this,detail_lsdzdActivity.class);
				startActivity(intent);
			
			}});
        
    	mPullListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
    		// A pull down starts over: page 1 with isSX false makes handle_getList do the unpaged
    		// load.
    		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView){	
    			now_page=1;
    			isSX=false;
    			
    			mIsStart=true;
    			new GetDataTask().execute();
    		}
    		
    		// Scroll-to-bottom loading lands here. isSX is left as it is, so after the first load
    		// this fetches the next page and appends it.
    		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    			  mIsStart=false;
                  new GetDataTask().execute();
            }
         });
       
        // 设置最近更新时间
	      setLastUpdateTime();
	  
	      handler_ui = new Handler(){
				public void handleMessage(Message msg){
					 if (!Thread.currentThread().isInterrupted()){
				           switch(msg.what){
				        	   
				             // Resets to an empty list and adapter before reloading, so old rows
				             // disappear while the new data loads.
				             case 1:
				        		 now_page=1;
				        		 messageList=new ArrayList<Message_lsdzd>();
				        		 adapter=new MyAdapter_lsdzd(messageList.size(),lsdzdlistActivity.this,messageList,null);//listView 装载器
						        mListView.setAdapter(adapter);//listView 添加装载器
						        mListView.setDivider(null);//listView 去除横线
				        		 
						        now_page=1;
					    			isSX=false;
							  
										mIsStart=true;
										new GetDataTask().execute();
				            	 
				            	 break;
				             }
				         } 
					 super.handleMessage(msg);
				}
			};
			
			//设置当前时间是默认的年月
			Calendar ca=Calendar.getInstance();
			now_year=ca.get(Calendar.YEAR);//获取年份
			now_month=ca.get(Calendar.MONTH) + 1  ;// 获取月份
			String now_m="";
			// Pads a one-digit month with a zero: month 3 shows as year-03, while month 11 stays
			// 11.
			if(String.valueOf(now_month).length()==1){
				now_m="0"+now_month;
			}else{
				now_m=""+now_month;
			}
			text_date.setText(now_year+"-"+now_m);
			//处理马上显示
			now_page=1;
			messageList=new ArrayList<Message_lsdzd>();
			adapter=new MyAdapter_lsdzd(messageList.size(),this,messageList,null);//listView 装载器
	        mListView.setAdapter(adapter);//listView 添加装载器
	        mListView.setDivider(null);//listView 去除横线
			now_page=1;
			isSX=false;
		              
				mIsStart=true;
					new GetDataTask().execute();

					// The first tab starts styled as selected, matching what tab1's click handler
					// sets.
					tab1.setBackgroundResource(R.drawable.radiobutton_bottom_line);
					tab2.setBackgroundResource(0);
					tab3.setBackgroundResource(0);
					tab1.setTextColor(0xFFFF9801);
					tab2.setTextColor(0xFF515151);
					tab3.setTextColor(0xFF515151);

	}
	
	  
    @Override
    protected void onDestroy() {
        // Both fields are static, so a newer instance may already have replaced them; they are
        // cleared only while they still point to this instance's list. Pending messages are
        // dropped so none reach a destroyed activity.
        if (mListView == mPullListView.getRefreshableView()) {
            if (handler_ui != null) {
                handler_ui.removeCallbacksAndMessages(null);
            }
            handler_ui = null;
            mListView = null;
        }
        super.onDestroy();
    }

    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        mPullListView.setLastUpdatedLabel(text);
    }
    private String formatDateTime(long time) {
        // A time of 0 gives an empty label; any other time is formatted as yyyy-MM-dd HH:mm.
        if (0 == time) {
            return "";
        }
 
        return mDateFormat.format(new Date(time));
    }
    
  //返回正则去空格后的字符串
  	public static String replaceBlank(String str) {
  		String dest = "";
  		if (str != null) {
  			// The pattern matches any run of whitespace, since \s already covers tab, CR and LF,
  			// so "a b\n" becomes "ab". A null input yields an empty string.
  			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
  			Matcher m = p.matcher(str);
  			dest = m.replaceAll("");
  		}
  		return dest;
  	}
  	int now_year;
    int now_month;
	private List<Message_lsdzd> messageList;
	/**
	 * After each onPostExecute this refers to the same list object as messageList, so click
	 * positions match the adapter's rows.
	 */
	private List<Message_lsdzd> shownList = new ArrayList<Message_lsdzd>();
	int now_page=1;//现在的页数
	
	/**
	 * 获取列表
	 */
	ArrayList<String> now_add=  new ArrayList<String>();
	private void handle_getList() {
		if(!isSX){
		isSX=true;
		loadFailed=true;
		try {
					messageList=new ArrayList<Message_lsdzd>();
					now_add.clear();
					String changed="";
		    	
		    		// User types 4, 3 and 2 each add their own id parameter; any other type sends
		    		// only userRefType, year and month.
		    		if(BaseActivity.now_usertype.equals("4")){
						changed+="&ceoId="+BaseActivity.now_userid;
					}
					if(BaseActivity.now_usertype.equals("3")){
						changed+="&marketerId="+BaseActivity.now_userid;
					}
					if(BaseActivity.now_usertype.equals("2")){
						changed+="&workerId="+BaseActivity.now_userid;
					}
			// This unpaged request reads its rows from the top-level list key of the response.
			String query2=Chuli.getHtmlByToken(BaseActivity.now_token, Chuli.yuming+"/app/order/getReportBillList?userRefType="+BaseActivity.now_usertype+"&year="+now_year+"&month="+now_month+changed);
			Log.v("列表链接：", Chuli.yuming+"/app/order/getReportBillList?userRefType="+BaseActivity.now_usertype+"&year="+now_year+"&month="+now_month+changed);
			Log.v("列表返回",query2);
            JSONObject json = new JSONObject(query2);//先转换为json对象
            String query=json.getString("list");
         		
                try {
					JSONArray jar2 = new JSONArray(query);//转换为json数组对象
					for(int i = 0; i < jar2.length(); i++) {
						JSONObject jb = jar2.getJSONObject(i);
						Message_lsdzd message = new Message_lsdzd();
						message.setId(jb.getString("id"));
						message.setdate(Chuli.StringToDate(jb.getString("date")));
						message.setdds(jb.getString("orderCount"));
						message.settype("");
						message.setzt("");
						message.settitle("");
						message.setyear(jb.getString("year"));
						message.setmonth(jb.getString("month"));
						message.setday(jb.getString("day"));
						message.setyye(jb.getString("orderTotalSum"));
						now_add.add("");
						messageList.add(message);
									
					}

					
					// Reached only if the whole array parsed; any exception before this point
					// leaves loadFailed true.
					loadFailed=false;
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		
		}else{
		        // In the paged branch the page counter is advanced before the request, e.g. from 1
		        // to 2 after the first load, and the rows are appended to the existing
		        // messageList.
		        now_add.clear();
				now_page++;
			
		try {
			String changed="";
			 
	    	if(BaseActivity.now_usertype.equals("4")){
				changed+="&ceoId="+BaseActivity.now_userid;
			}
			if(BaseActivity.now_usertype.equals("3")){
				changed+="&marketerId="+BaseActivity.now_userid;
			}
			if(BaseActivity.now_usertype.equals("2")){
				changed+="&workerId="+BaseActivity.now_userid;
			}
			// Asks for 10 rows per page; in this response the rows sit under page.list rather than
			// at the top level.
			String query2=Chuli.getHtmlByToken(BaseActivity.now_token, Chuli.yuming+"/app/order/getReportBillList?userRefType="+BaseActivity.now_usertype+"&year="+now_year+"&month="+now_month+changed+"&page="+now_page+"&limit=10");
			Log.v("列表链接：", Chuli.yuming+"/app/order/getReportBillList?userRefType="+BaseActivity.now_usertype+"&year="+now_year+"&month="+now_month+changed+"&page="+now_page+"&limit=10");
			Log.v("列表返回",query2);
            JSONObject json = new JSONObject(query2);//先转换为json对象
            String pi=json.getString("page");
            JSONObject json2 = new JSONObject(pi);//先转换为json对象
            String query=json2.getString("list");
         		
               
					JSONArray jar2 = new JSONArray(query);//转换为json数组对象
					for(int i = 0; i < jar2.length(); i++) {
						JSONObject jb = jar2.getJSONObject(i);
						Message_lsdzd message = new Message_lsdzd();
						message.setId(jb.getString("id"));
						message.setdate(Chuli.StringToDate(jb.getString("date")));
						message.setdds(jb.getString("orderCount"));
						message.settype("");
						message.setzt("");
						message.settitle("");
						message.setyear(jb.getString("year"));
						message.setmonth(jb.getString("month"));
						message.setday(jb.getString("day"));
						message.setyye(jb.getString("orderTotalSum"));
						now_add.add("");
						messageList.add(message);
									
					}
               
		} catch (Exception e) {
			e.printStackTrace();
			// Rolling the counter back on any failure makes the next scroll load ask for the same
			// page again.
			now_page--;
		}
		}
		
		
		try {
			// Copies every row of the current messageList into messageTemp and arraylist. Nothing
			// here clears those two, so they keep growing across loads.
			for (int i = 0; i < messageList.size(); i++) {
				Message_lsdzd temp = messageList.get(i);
				messageTemp.add(temp);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("message", temp.getId());
				map.put("time", temp.getdate());	
				map.put("imgitem", R.drawable.cxmr);
				arraylist.add(map);
			}
			 
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	Html.ImageGetter imageGetter = new Html.ImageGetter() {  
        public Drawable getDrawable(String source) {  
            Drawable drawable = null;  
            // The source string must be a numeric resource id; a non-numeric source makes parseInt
            // throw NumberFormatException.
            int id= Integer.parseInt(source);
            drawable = getResources().getDrawable(id);  
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());  
            return drawable;  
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
			boolean hasMoreData = true;
			// mIsStart is true for fresh loads (create, pull down, date pick, handler), and only
			// those can show the failure toast.
			if(mIsStart){
				mListItems.addFirst("Added after refresh...");
				if(loadFailed){
					Toast.makeText(lsdzdlistActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
				}
				
			}else{
				
				// 列表条数不是10的整数倍时，认为没有更多数据
				if ( messageList.size()%10!=0 )
					hasMoreData = false;
			}
			// Both completion calls are made because either gesture may have started this task.
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			
			mPullListView.setHasMoreData(hasMoreData);
			setLastUpdateTime();
			
			try {
					for (int j = 0; j < now_add.size(); j++) {
						ImageView view = (ImageView) mListView.findViewWithTag(((now_page-1) * 10 -1) + j);
						String url = now_add.get(j);
					} 
			     
			       // The adapter is refreshed with the whole messageList, and then the list is
			       // scrolled to the offsets held in BaseActivity2.now_x and now_y.
			       shownList=messageList;
			       adapter.gx(messageList.size(),lsdzdlistActivity.this,messageList,now_add);
				        adapter.notifyDataSetChanged();//装载
				        mListView.scrollTo(BaseActivity2.now_x, BaseActivity2.now_y);
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}
	public void setDate() {
         
	     // The picker opens on the current month at day 1. monthOfYear is zero-based, hence the -1
	     // here and the +1 in the listener.
	     DatePickerDialog datePicker = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, new OnDateSetListener() {
             // 绑定监听器
             @Override
             public void onDateSet(DatePicker v, int year, int monthOfYear, int dayOfMonth) {
             	now_year=year;
            	now_month=monthOfYear+1;
            	String now_m="";	
				if(String.valueOf(now_month).length()==1){
					now_m="0"+now_month;
				}else{
					now_m=""+now_month;
				}
            	// Choosing a date reloads from page 1 as a fresh load. This label uses a slash,
            	// while onCreate uses a dash.
            	text_date.setText(now_year+"/"+now_m);
             // 处理事情，当选择了一个日期之后
     		 
     		   now_page=1;
     		   mIsStart=true;
     		   isSX=false;
     	       new GetDataTask().execute();
             }
         }, now_year, now_month - 1, 1);

     

         DatePicker dp = datePicker.getDatePicker();
         int sdkversion = getSDKVersionNumber();
        // Hides the third child of the picker's inner layout so fewer fields show. The nesting
        // depth differs by platform level, and levels 11 to 14 are left unchanged.
        if (sdkversion < 11) {   
            ViewGroup group = (ViewGroup) dp.getChildAt(0);  
            group.getChildAt(2).setVisibility(View.GONE);   
        }
        // 如果是 4.0以上 的版本 则是另外一个布局结构 
        else if (sdkversion > 14) {   
            ViewGroup group = (ViewGroup) dp.getChildAt(0);  
            ViewGroup group2 = (ViewGroup) group.getChildAt(0);  
            group2.getChildAt(2).setVisibility(View.GONE);   
        }


        datePicker.show();
     
		
	}
	public static int getSDKVersionNumber() {   

        int sdkVersion;   

        try {   

            // If a NumberFormatException is thrown, the result falls back to 0.
            sdkVersion = Build.VERSION.SDK_INT;   

        } catch (NumberFormatException e) {   

            sdkVersion = 0;   

        }   

        return sdkVersion;   

    } 
}
