/*
 * Shows one month's report bills for the worker in hhr_id, fetched with BaseActivity.now_token and
 * parsed into Message_lsdzd rows in a pull-to-refresh list. onCreate, a pull-down, a date chosen
 * in setDate and a what==1 message on handler_ui all reset now_page and isSX and start
 * GetDataTask. Reaching the bottom of the list starts the same task with isSX left true, which
 * loads the next page. handle_getList runs in doInBackground and rebuilds or extends messageList.
 * onPostExecute then, on the UI thread, hands that list to the adapter and makes it shownList,
 * which item taps index into.
 */
package com.cmcc.attendance.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.view.ViewGroup;
import android.widget.AdapterView;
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

public class dzdlist_workerActivity extends Activity {
	
	private Handler mHandler;
	private LinkedList<String> mListItems;
	public static final String[] mStrings = { "Abbaye de Belloc",
			"Abbaye du Mont des Cats" };
	
	private ArrayAdapter<String> mAdapter;
	private PullToRefreshListView mPullListView;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private boolean mIsStart = true;
	private static final int mLoadDataCount = 100;
	private int mCurIndex = 0;
	/**
	 * messageList is created in onCreate before the first task runs, and handle_getList later
	 * replaces or extends it from the background thread.
	 */
	private List<Message_lsdzd> messageList, messageTemp = new ArrayList<Message_lsdzd>();
	private List<Message_lsdzd> shownList = new ArrayList<Message_lsdzd>();
	/**
	 * Set true before the full-reload request and false once its "list" array parses, so
	 * onPostExecute toasts only when that request or parse failed.
	 */
	private boolean loadFailed;
	private static int refreshCnt = 0;
	private int start = 0;
	ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();
	
	/**
	 * false makes the next handle_getList take the full-reload branch, which sets it back to true
	 * so later scroll loads take the paged branch.
	 */
	boolean isSX=true;
	public static Handler handler_ui;
	String nextUrl = "";
	public static String hhr_id;
	 /**
	  * The source string must be an integer resource id, or parseInt throws; bounds use the
	  * drawable's intrinsic size so it renders at its natural size.
	  */
	 Html.ImageGetter imageGetter = new Html.ImageGetter() {
         @Override  
         public Drawable getDrawable(String source) {  
         int id = Integer.parseInt(source);
         //根据id从资源文件中获取图片对象   
  
                         Drawable d = getResources().getDrawable(id);
  
                         d.setBounds(0,0,d.getIntrinsicWidth(),d.getIntrinsicHeight());
  
                         return d;
  
          }
	 };
	 /**
	  * 1-based page counter; a reload sets it to 1, so the first scroll load asks for
	  * page=2&limit=10.
	  */
	 int now_page=1;
	 /**
	  * Holds one empty string per row fetched in the latest load and is cleared at the start of
	  * every load.
	  */
	 ArrayList<String> now_add = new ArrayList<String>();
	 public static ListView mListView;
	 MyAdapter_lsdzd adapter;
	 ImageView btn_return;
	 LinearLayout list1;
	 TextView text_date;
	 RadioButton tab1,tab2,tab3;
	 ImageView  btn_rl;
	 Dialog pg;
	 SharedPreferences userMessage;
	 /**
	  * now_month is 1-based (1 to 12), unlike Calendar and DatePicker, which count months from 0.
	  */
	 int now_year,now_month;
	 
	 @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lsdzdlist);
		text_date = (TextView) findViewById(R.id.text_date);
		tab1 = (RadioButton) findViewById(R.id.tab1);
		 // Each tab listener only restyles: the tapped tab gets the bottom-line drawable and
		 // orange text, the other two lose their background and get grey text; no data is
		 // reloaded.
		 tab1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					tab1.setBackgroundResource(R.drawable.radiobutton_bottom_line);
					tab2.setBackgroundResource(0);
					tab3.setBackgroundResource(0);
					tab1.setTextColor(0xFFFF9801);
					tab2.setTextColor(0xFF515151);
					tab3.setTextColor(0xFF515151);
					
				}
			});
		tab2 = (RadioButton) findViewById(R.id.tab2);
		 tab2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					tab1.setBackgroundResource(0);
					tab2.setBackgroundResource(R.drawable.radiobutton_bottom_line);
					tab3.setBackgroundResource(0);
					tab1.setTextColor(0xFF515151);
					tab2.setTextColor(0xFFFF9801);
					tab3.setTextColor(0xFF515151);
				}
			});
		tab3 = (RadioButton) findViewById(R.id.tab3);
		 tab3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					tab1.setBackgroundResource(0);
					tab2.setBackgroundResource(0);
					tab3.setBackgroundResource(R.drawable.radiobutton_bottom_line);
					tab1.setTextColor(0xFF515151);
					tab2.setTextColor(0xFF515151);
					tab3.setTextColor(0xFFFF9801);
				}
			});
		
		btn_return = (ImageView) findViewById(R.id.zjlslist_btn_return);
		btn_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		btn_rl = (ImageView) findViewById(R.id.btn_rl);
		btn_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setDate();
			}
		});
		// The pull list is built in code and added to the zjlslist_list1 container rather than
		// inflated from the layout.
		mPullListView = new PullToRefreshListView(this);
		list1 = (LinearLayout) findViewById(R.id.zjlslist_list1);
		 LinearLayout.LayoutParams prarms = new LinearLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		 	
			mPullListView.setLayoutParams(prarms);
			mPullListView.setDividerDrawable(null);
			
			list1.addView(mPullListView);
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,  		        		
					LinearLayout.LayoutParams.MATCH_PARENT); 
				    params1.setMargins(0, 0, 0,0); 
				    list1.setLayoutParams(params1);
		
		// Pull-up is off and scroll loading is on, so reaching the list's end fires
		// onPullUpToRefresh.
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		 mCurIndex = 100;
				 mListItems = new LinkedList<String>();
				 mListView = mPullListView.getRefreshableView();
				 
				 mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View view, int position,
								long id) {
							
							// The target activity reads the date through its static fields, so
							// they must be set before startActivity. position indexes shownList,
							// the list last handed to the adapter.
							detail_lsdzdActivity.now_day=shownList.get(position).getday();
							detail_lsdzdActivity.now_year=shownList.get(position).getyear();
							detail_lsdzdActivity.now_month=shownList.get(position).getmonth();
							Intent it = new Intent(dzdlist_workerActivity.this,detail_lsdzdActivity.class);

							
		        			startActivity(it);
		        			
						}					
					});
		// Pull-down sets isSX false so the task does a full reload; pull-up leaves isSX as is, so
		// after a reload it fetches the next page.
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				now_page=1;
				isSX=false;
				mIsStart = true;
				
				new GetDataTask().execute();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				mIsStart = false;
				new GetDataTask().execute();
			}
		});
		setLastUpdateTime();
		 // Static so other screens can post what==1 to clear the list and reload the current
		 // month; other what values are ignored.
		 handler_ui=new Handler(){
				
				public void handleMessage(Message msg){
					
					if(!Thread.currentThread().isInterrupted()){
						
						switch (msg.what){
						
						case 1:

									// An empty list and adapter are installed first, so the list
									// shows nothing until the reload finishes.
									now_page=1;
									messageList = new ArrayList<Message_lsdzd>();
									adapter = new MyAdapter_lsdzd(messageList.size(),dzdlist_workerActivity.this, messageList,null);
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
     Calendar c=Calendar.getInstance();
	 now_year=c.get(Calendar.YEAR);
	 // Calendar.MONTH counts from 0, so the current month is shifted to 1 to 12 before use in the
	 // request.
	 now_month=c.get(Calendar.MONTH)+1;
	 String now_m="";
	 // Pads single-digit months, e.g. month 3 becomes "03", so the label always has two month
	 // digits.
	 if(String.valueOf(now_month).length()==1)
	 {
		 now_m="0"+now_month;
	 }
	 else
	 {
		 now_m=""+now_month;
	 }
	 text_date.setText(now_year+"-"+now_m);	
		
		 now_page=1;
								// Creating the adapter before the first GetDataTask matters
								// because onPostExecute calls adapter.gx and would otherwise fail
								// inside its try block.
								messageList = new ArrayList<Message_lsdzd>();
								adapter = new MyAdapter_lsdzd(messageList.size(),dzdlist_workerActivity.this, messageList,null);
								mListView.setAdapter(adapter);
								mListView.setDivider(null);
								
								now_page=1;								
								isSX=false;
								mIsStart = true;
								new GetDataTask().execute();
								

				// Starts with tab1 styled as selected, matching what its click listener does.
				tab1.setBackgroundResource(R.drawable.radiobutton_bottom_line);
				tab2.setBackgroundResource(0);
				tab3.setBackgroundResource(0);
				tab1.setTextColor(0xFFFF9801);
				tab2.setTextColor(0xFF515151);
				tab3.setTextColor(0xFF515151);
				
				
	}
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
				   handle_getList() ;
			return mStrings;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// A pull-down always reports more data. A scroll load decides from the total row
			// count, e.g. 20 rows gives 20 % 10 == 0, so more; 23 rows ends loading.
			boolean hasMoreData = true;
			if(mIsStart)
			{
				mListItems.addFirst("Added after refresh...");
			}			
			else
			{
			  if(messageList.size()%10==0)
			  {
				  hasMoreData = true;
			  }
			  else
			  {
				  hasMoreData=false;
			  }
			}
			// Both completion calls are made because the same task serves pull-down and scroll
			// loads.
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(hasMoreData);
			setLastUpdateTime();
			if(loadFailed)
			{
				loadFailed=false;
				Toast.makeText(dzdlist_workerActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
			}
			 try {
				 for(int ii=0;ii<now_add.size();ii++)
				 {
					 ImageView iv = (ImageView) mListView.findViewWithTag((now_page-1)*10-1+ii);
					 
					String str = now_add.get(ii);
				
				 }
				 // shownList is switched only here, on the UI thread, so taps index the same list
				 // the adapter was just given.
				 shownList = messageList;
				 adapter.gx(messageList.size(),dzdlist_workerActivity.this, messageList,now_add);
					 
				    	adapter.notifyDataSetChanged();	
					 // Restores the scroll offset kept in BaseActivity2's static now_x and now_y
					 // after the refresh.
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

	/**
	 * A time of 0 gives an empty label; otherwise the "yyyy-MM-dd HH:mm" format is used.
	 */
	private String formatDateTime(long time) {
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}
	
	public static String replaceBlank(String str) {
		String dest = "";
		if (str != null) {
			// The alternation removes every run of whitespace, so "a b\n c" becomes "abc"; null
			// input returns "".
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}

 /**
  * Called on the AsyncTask's background thread, so it touches no views and only fills fields that
  * onPostExecute reads.
  */
 private void handle_getList()
{
	try {
		
		 if(!isSX)
    	{isSX=true;
			try {
				loadFailed=true;
				// A full reload starts a new list and sends no page or limit, so it takes whatever
				// the server returns for the month.
				messageList = new ArrayList<Message_lsdzd>();
				now_add.clear();
				
				
				 String	 data= Chuli.getHtmlByToken( BaseActivity.now_token, Chuli.yuming+"/app/order/getReportBillList?userRefType=2"+"&year="+now_year+"&month="+now_month+"&workerId="+hhr_id);
				    Log.v("列表链接：",Chuli.yuming+"/app/order/getReportBillList?userRefType=2"+"&year="+now_year+"&month="+now_month+"&workerId="+hhr_id);
					Log.v("列表返回",data);
					
					 JSONObject   result=new JSONObject(data);			 
					String list = result.getString("list");		
					JSONArray jsonArray = new JSONArray(list);  
					loadFailed=false;
					for (int i = 0; i < jsonArray.length(); i++){
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						Message_lsdzd message = new Message_lsdzd();
						
						message.setId(jsonObject.getString("id"));
						message.setdate(Chuli.StringToDate(jsonObject.getString("date")));
						message.setdds(jsonObject.getString("orderCount"));
						message.settype("");
						message.setzt("");
						message.settitle("");
						message.setyear(jsonObject.getString("year"));
						message.setmonth(jsonObject.getString("month"));
						message.setday(jsonObject.getString("day"));
						message.setyye(jsonObject.getString("orderTotalSum"));
						// One empty entry is added per row, keeping now_add's size equal to the
						// rows fetched in this load.
						now_add.add("");

						messageList.add(message);

					}
					
			} catch (Exception e) {
				e.printStackTrace();
			}
			
    	}
		else
		{ 
			// Unlike the reload branch, this one appends to the existing messageList.
			now_add.clear();
			
			// Scroll loads bump now_page and append. This reply nests the array one level deeper,
			// as "page" then "list". The request carries the page number after year, month and hhr_id.
			now_page++;
			
			try {
			 String	 data;
			
			 data= Chuli.getHtmlByToken( BaseActivity.now_token, Chuli.yuming+"/app/order/getReportBillList?userRefType=2"+"&year="+now_year+"&month="+now_month+"&workerId="+hhr_id+"&page="+now_page+"&limit=10");
			    Log.v("列表链接：",Chuli.yuming+"/app/order/getReportBillList?userRefType=2"+"&year="+now_year+"&month="+now_month+"&workerId="+hhr_id+"&page="+now_page+"&limit=10");
				Log.v("列表返回",data);
				
				 JSONObject   result=new JSONObject(data);			 
				 String page = result.getString("page");
				result=new JSONObject(page);
				String list = result.getString("list");		
				JSONArray jsonArray = new JSONArray(list);  
				 
				for (int i = 0; i < jsonArray.length(); i++){
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					Message_lsdzd message = new Message_lsdzd();
					
					message.setId(jsonObject.getString("id"));
					message.setdate(Chuli.StringToDate(jsonObject.getString("date")));
					message.setdds(jsonObject.getString("orderCount"));
					message.settype("");
					message.setzt("");
					message.settitle("");
					message.setyear(jsonObject.getString("year"));
					message.setmonth(jsonObject.getString("month"));
					message.setday(jsonObject.getString("day"));
					message.setyye(jsonObject.getString("orderTotalSum"));
					now_add.add("");

					messageList.add(message);

				}
			} catch (Exception e) {
				e.printStackTrace();
				// On failure the page number is rolled back, so the next scroll requests the same
				// page again.
				now_page--;
			}
			
		}
			try {
				// Copies every row of messageList, old and new, into messageTemp and into id, date
				// and icon maps in arraylist.
				for(int i=0;i<messageList.size();i++)
				 {
				 Message_lsdzd mess = messageList.get(i);
				 messageTemp.add(mess);
				 HashMap<String,Object> item = new HashMap<String,Object>();
				item.put("message",mess.getId());
				item.put("time", mess.getdate());
				item.put("imgitem", R.drawable.cxmr);
				arraylist.add(item);
				 }
				
			} catch (Exception e) {
				e.printStackTrace();
			}
					
			
		
	} catch (Exception e) {
		e.printStackTrace();
	}
     }

	/**
	 * The picker opens on day 1 of the current now_year and now_month; only the year and month it
	 * returns are used.
	 */
	public void setDate() {
  		 DatePickerDialog  datePicker=
  				 new DatePickerDialog(  
                       this,  
                       AlertDialog.THEME_HOLO_LIGHT,  
                       new DatePickerDialog.OnDateSetListener() {  
                   @Override  
                   public void onDateSet(DatePicker view, int year,  
                           int monthOfYear, int dayOfMonth) {
                   	now_year=year;
                   	// monthOfYear is 0-based, e.g. 0 for January, so 1 is added to match
                   	// now_month.
                   	now_month=monthOfYear+1;
                	   
               		 String now_m="";
              		 if(String.valueOf(now_month).length()==1)
              		 {
              			 now_m="0"+now_month;
              		 }
              		 else
              		 {
              			 now_m=""+now_month;
              		 }
              		 
              		 // This label uses "/" between year and month, while onCreate uses "-".
              		 text_date.setText(now_year+"/"+now_m);
              		 
              		 now_page=1;
              		    
              				// messageList is not cleared here; the reload branch replaces it when
              				// the task runs.
              				isSX=false;
              				mIsStart = true;
              				new GetDataTask().execute();

                		
                   }  
               }, now_year, now_month-1, 1);  
		 
	               DatePicker dp = datePicker.getDatePicker();  
	               // hide the third spinner of the picker, depending on the SDK's layout
	               int sdkVersion = getSDKVersionNumber();  
	               // SDK levels 11 through 14 match neither branch, so the day spinner stays
	               // visible there.
	               if (sdkVersion < 11) {  
	                   ((ViewGroup) dp.getChildAt(0))  
	                           .getChildAt(2).setVisibility(View.GONE);

	               }  
	              else if (sdkVersion > 14) {  
	           	   
	                       ((ViewGroup) ((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0))).getChildAt(2).setVisibility(View.GONE);
                    
	               }  
	               datePicker.show();
    
	   }
		/**
		 * Returns Build.VERSION.SDK_INT; setDate uses it to pick the picker's view hierarchy.
		 */
		public static int getSDKVersionNumber() {  
	        int sdkVersion;  
	        try {  
	            sdkVersion = Integer.valueOf(Build.VERSION.SDK_INT);  
	        } catch (NumberFormatException e) {  
	            sdkVersion = 0;  
	        }  
	        return sdkVersion;  
	    }  
}
