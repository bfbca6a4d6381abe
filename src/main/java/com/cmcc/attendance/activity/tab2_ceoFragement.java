/*
 * Shows a pull-to-refresh list filled from the ceo/getMarketerList endpoint ten rows at a time,
 * plus a badge showing the totalCount reported for reviewStatus 2. Every load runs GetDataTask.
 * Its background step, handle_getList, either rebuilds messageList from page 1 or appends the next
 * page, depending on isSX. Its UI step passes messageList and now_add to the adapter and updates
 * the badge. Callers choose the mode by setting now_page, isSX and mIsStart before execute():
 * pull-down, handler_ui message 0 and onCreateView reset them for a fresh load, while pull-up only
 * clears mIsStart so the next page is appended.
 */
package com.cmcc.attendance.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quatavo.R;
import com.quarara.tools.Chuli;
import com.renleren.Message_hhr;
import com.renleren.MyAdapter_hhr;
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

/**
 * Fragment for one tab; its list state lives in instance fields that the UI thread sets before
 * execute() and that the background half of GetDataTask then reads and replaces.
 */
public class tab2_ceoFragement extends BaseFragement {
	//测试数据

	private static final int mLoadDataCount = 100;// 加载数据条目
	/**
	 * Returned by doInBackground so that onPostExecute gets a non-null array; onPostExecute only
	 * passes it on to super.
	 */
	public static final String[] mStrings = { "Abbaye de Belloc", "Abbaye du Mont des Cats" };

	private PullToRefreshListView mPullListView;
	private ArrayAdapter<String> mAdapter;
	private LinkedList<String> mListItems;
	public static ListView mListView;
	MyAdapter_hhr adapter;
	/**
	 * Static so that other screens can post message 0 to force a reload; it is reassigned each
	 * time onCreateView runs, so it targets the most recently created view.
	 */
	public static Handler handler_ui;
	private Handler mHandler;

	LinearLayout list1,l_yqm,l_dsh;
	
	/**
	 * Passed as reviewStatus to the paged list request; set to "3" before the first load and on
	 * handler reloads.
	 */
	String now_type="3";
	/**
	 * Text for text_dshs: "0" hides the badge and any other value shows it; handle_getList
	 * overwrites it with totalCount from the reviewStatus=2 query.
	 */
	String now_dshs="0";
	TextView text_dshs;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


	}
	private static int refreshCnt = 0;
	SharedPreferences userMessage;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.fragement_tab2_ceo, container,false);
		setContentView(rootView);
		
		BitmapFactory.decodeResource(getResources(),
                R.drawable.logo);
		
		text_dshs=(TextView) rootView.findViewById(R.id.text_dshs);
		
		l_yqm=(LinearLayout) rootView.findViewById(R.id.l_yqm);
		l_yqm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Intent it=new Intent(getActivity(),yqm_ceoActivity.class);
				startActivity(it);
			}
		});
		l_dsh=(LinearLayout) rootView.findViewById(R.id.l_dsh);
		l_dsh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Intent it=new Intent(getActivity(),dshlist_ceoActivity.class);
				startActivity(it);
			}
		});
		
		// Created on the main thread inside onCreateView; only what == 0 is handled, and any other
		// message falls through to super.
		handler_ui = new Handler(){
			
			
			@Override
			public void handleMessage(Message msg) {  
				if (!Thread.currentThread().isInterrupted()) {  
					switch (msg.what) {  
            
					case 0:  //刷新
						try {
							
							
							
							// Same reset as the first load in onCreateView: page 1, isSX false so
							// handle_getList rebuilds rather than appends, and mIsStart true so
							// hasMoreData stays true.
							now_page=1;
							isSX=false;
							mIsStart =true;
							now_type="3";
							new GetDataTask().execute();
							now_dshs="0";
							
							
							
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					}
				}
				super.handleMessage(msg);  
			}
		};
		mPullListView = new PullToRefreshListView(getActivity());
		list1=(LinearLayout) rootView.findViewById(R.id.list1);
		LinearLayout.LayoutParams prarms = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
										LinearLayout.LayoutParams.MATCH_PARENT);
		mPullListView.setLayoutParams(prarms);
		mPullListView.setDividerDrawable(null);
		list1.addView(mPullListView);
		LinearLayout.LayoutParams params1=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params1.setMargins(0,0,0,0);		
        list1.setLayoutParams(params1);
		
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		mCurIndex = mLoadDataCount;
		mListItems = new LinkedList<String>();

		mListView=mPullListView.getRefreshableView();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				
				// Position indexes messageList directly, so the static id handed to the detail
				// screen is only right while row order matches the list given to the adapter.
				detail_hhrActivity.id=messageList.get((int)position).getid();
				Intent it=new Intent(getActivity(),detail_hhrActivity.class);
				startActivity(it);
				
			}
		
              
        });  
		
		
		// 设置下拉刷新和上拉加载更多的监听事件  
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {  
	      
	            @Override  
	            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) { 
	            		 
	            		// Clearing isSX is what makes handle_getList discard the old rows;
	            		// now_type keeps whatever value it had.
	            		now_page=1;
	            		isSX=false;
	        			mIsStart =true;
	            		new GetDataTask().execute();
	    				
	            		
	            }  
	      
	            @Override  
	            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	            	
	            	// isSX is still true from the previous load, so handle_getList takes the
	            	// append branch and bumps now_page; mIsStart false turns on the end-of-data
	            	// check in onPostExecute.
	            	mIsStart =false;
					
					
					new GetDataTask().execute();
	      
	                
	            }  
	      
	     });  
		setLastUpdateTime();
		
		 
		now_page=1;
	
		// Empty list bound before the first fetch; a refresh later replaces messageList, and
		// adapter.gx hands the current instance back to the adapter.
		messageList=new ArrayList<Message_hhr>();
		adapter = new MyAdapter_hhr(messageList.size(), getActivity(), messageList,null);
		
		mListView.setAdapter(adapter);
		mListView.setDivider(null);
		
		 now_page=1;
		 isSX=false;
		 mIsStart =true;
		 now_type="3";
		 new GetDataTask().execute();
			
		 now_dshs="0";
		text_dshs.setVisibility(View.GONE);
		
		
		return rootView;
	}
	private void setLastUpdateTime() {  
        String text = formatDateTime(System.currentTimeMillis());  
        mPullListView.setLastUpdatedLabel(text);  
    }  
	 /**
	  * Returns "" for a time of 0; otherwise formats to minute precision with mDateFormat.
	  */
	 private String formatDateTime(long time) {  
	        if (0 == time) {  
	            return "";  
	        }  
	        return mDateFormat.format(new Date(time));  
	    }
	 
	
	// 记录加载的数据条目  
    private int mCurIndex = 0;  
  
    // 装载添加的数据  
    private List<Message_hhr> messageTemp = new ArrayList<Message_hhr>();  
    
    private int start = 0;  
  
    
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");  
    private boolean mIsStart = true;
	

    
  //插入的实体对象集合  
    private List<Message_hhr> messageList;  
    ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();//listView中添加内容
    
    
    /**
     * doInBackground does all the network and JSON work on a worker thread; onPostExecute runs on
     * the UI thread and updates the adapter, the pull indicators and the badge.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {  

        @Override  
        protected String[] doInBackground(Void... params) {  
            
            handle_getList(now_type);
           
            return mStrings;  
        }  
  
        @Override  
        protected void onPostExecute(String[] result) {  

        	 if (mIsStart) {  
                 
                 mListItems.addFirst("Added after refresh...");  
             } 
        	 
        	 // 每页10条  
             boolean hasMoreData = true;  
             
             // For load-more, end of data is reached when a total is not a multiple of ten or the
             // last page added nothing. Example: 20 rows plus a page of 5 gives 25 % 10 = 5, so
             // hasMoreData is false; a page of 10 gives 30 and stays true. A failed request leaves
             // now_add empty, which also gives false. Refreshes always report more data.
             if (!mIsStart) {  
                      
                 if (messageList.size() % 10 != 0 || now_add.isEmpty()) {  
                     hasMoreData = false;  
                 }  
             }  
             
           
             // Both completion calls run whichever gesture started the load, so whichever
             // indicator is active gets stopped.
             mPullListView.onPullDownRefreshComplete();  
             
             mPullListView.onPullUpRefreshComplete();  
             
             mPullListView.setHasMoreData(hasMoreData);  
             
             setLastUpdateTime();  
    
             
              try {
         
    		for(int i=0;i<now_add.size();i++) {
    			
    			ImageView image_test=(ImageView) mListView.findViewWithTag((now_page-1)*10-1+i);
    			
    			String ss=now_add.get(i);
    			
    		}

 
    		// The adapter gets the whole list plus now_add, which holds one empty string for each
    		// row of the latest page only.
    		adapter.gx(messageList.size(), getActivity(), messageList,now_add);
    		 adapter.notifyDataSetChanged();
    		 if(now_dshs.equals("0")) {
    			 text_dshs.setVisibility(View.GONE);
    		 }else {
    			 text_dshs.setVisibility(View.VISIBLE); 
    		 }
    		 text_dshs.setText(now_dshs);
    		
    		// Reapplies the scroll offsets stored in BaseActivity2 after the data set changes.
    		mListView.scrollTo(BaseActivity2.now_x,BaseActivity2.now_y);
    		
         	}catch(Exception e) {
         		e.printStackTrace();
         	}
              super.onPostExecute(result);
         }
         
         
    }
    
    /**
     * Strips every whitespace character, because the \s* alternative matches runs of whitespace: "
     * a b\n" becomes "ab", and null gives "".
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
     * Page last requested: 1 after a refresh, and one higher after each successful load-more.
     */
    int now_page=1;
    
    /**
     * One empty string per row of the most recent page, so its size is the number of rows that
     * page added; hasMoreData and the rollback both rely on this.
     */
    ArrayList<String> now_add=new ArrayList<String>();
    /**
     * When false, the next handle_getList call rebuilds from page 1. handle_getList sets it back
     * to true at once, so later calls append unless a caller clears it again.
     */
    boolean isSX=true;
    String nextUrl="";
    /**
     * Treats an Html image source as an integer drawable resource id and sizes the drawable to its
     * intrinsic bounds; a non-numeric source throws NumberFormatException.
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
     * Runs on the worker thread. Both branches first request up to 999 rows with reviewStatus=2,
     * only to read page.totalCount into now_dshs. They then request page now_page with limit 10
     * and the given reviewStatus, and map each entry of page.list to a Message_hhr.
     */
    private void handle_getList(String reviewStatus) {
    	
    	
	    	if(!isSX) {//如果是刷新
				
				// Set before the requests, so even a failed refresh makes the next load append.
				isSX=true;
				
				
				
				try{
					
					
					String montainMessage_url = Chuli.yuming+"/app/ceo/getMarketerList?page=1&limit=999&reviewStatus=2";
		  		    String montainMessage = Chuli.getHtmlByToken(BaseActivity.now_token,montainMessage_url);
		  		    Log.v("列表链接：", Chuli.yuming+"/app/ceo/getMarketerList?page=1&limit=999&reviewStatus=2");
		  		    Log.v("列表返回", montainMessage); 
		  		   
		  		    // The response is read as {"page": {...}}, with "page" taken as a string and
		  		    // parsed again. A missing key throws into the catch; if that happens in the
		  		    // count request, messageList has not yet been replaced and the old rows stay.
		  		    JSONObject ScoreObject = new JSONObject(montainMessage);
	                
		  		    String code_nu = ScoreObject.getString("page");
		  		   JSONObject ScoreObjec = new JSONObject(code_nu);
		  		   now_dshs = ScoreObjec.getString("totalCount");
					
				 // Replaced with a new list rather than cleared; the adapter keeps the old
				 // instance until onPostExecute calls gx.
				 messageList=new ArrayList<Message_hhr>();
				 now_add.clear();
				
				montainMessage_url = Chuli.yuming+"/app/ceo/getMarketerList?page="+now_page+"&limit=10&reviewStatus="+reviewStatus;
	  		    montainMessage = Chuli.getHtmlByToken(BaseActivity.now_token,montainMessage_url);
	  		    Log.v("列表链接：", Chuli.yuming+"/app/ceo/getMarketerList?page="+now_page+"&limit=10&reviewStatus="+reviewStatus);
	  		    Log.v("列表返回", montainMessage); 
	  		    
	  		    
	  		    
	                
	  		    ScoreObject = new JSONObject(montainMessage);
	                
	                code_nu = ScoreObject.getString("page");
	                
	                JSONObject jsonObject = new JSONObject(code_nu);
	
				  	 String codenum=jsonObject.getString("list");
				  		
				  		  
							 JSONArray jsonArrayList = new JSONArray(codenum);
							 
							 
							 
					            for (int i = 0; i < jsonArrayList.length(); i++) {
					            	JSONObject json_data = jsonArrayList.getJSONObject(i);
					            	
					            	
					        		Message_hhr message	 =new Message_hhr();
					        		
					        		
					        		message.setid(json_data.getString("id"));
					        		message.setname(json_data.getString("fullname"));
					        		// The area joins province, city, district and town with no
					        		// separator between them.
					        		message.setarea(json_data.getString("province")+json_data.getString("city")+json_data.getString("district")+json_data.getString("town"));

					        		message.setUrl(json_data.getString("headImgUrl"));
					        		
					        
					        		// One placeholder per row keeps the size of now_add equal to
					        		// the number of rows this page added.
					        		now_add.add("");
					        		
					        		
					        		messageList.add(message);
					            }
					            
					           
						
				}catch (Exception e) {
					e.printStackTrace();
		        }
				
				
			}else {
			
			

				now_add.clear();
				// The page number is bumped before the request, so the first load-more asks for
				// page 2. It is rolled back if the request throws, so the same page is asked again.
				now_page++;
				try{  //如果是加载更多

					
					String montainMessage_url = Chuli.yuming+"/app/ceo/getMarketerList?page=1&limit=999&reviewStatus=2";
		  		    String montainMessage = Chuli.getHtmlByToken(BaseActivity.now_token,montainMessage_url);
		  		    Log.v("列表链接：", Chuli.yuming+"/app/ceo/getMarketerList?page=1&limit=999&reviewStatus=2");
		  		    Log.v("列表返回", montainMessage); 
		  		   
		  		    JSONObject ScoreObject = new JSONObject(montainMessage);
	                
		  		    String code_nu = ScoreObject.getString("page");
		  		   JSONObject ScoreObjec = new JSONObject(code_nu);
		  		   now_dshs = ScoreObjec.getString("totalCount");
		  		 
	  		    
	  		   
				
				montainMessage_url = Chuli.yuming+"/app/ceo/getMarketerList?page="+now_page+"&limit=10&reviewStatus="+reviewStatus;
	  		    montainMessage = Chuli.getHtmlByToken(BaseActivity.now_token,montainMessage_url);
	  		    Log.v("列表链接：", Chuli.yuming+"/app/ceo/getMarketerList?page="+now_page+"&limit=10&reviewStatus="+reviewStatus);
	  		    Log.v("列表返回", montainMessage); 
	  		    
	  		    
	  		    
	                
	  		    ScoreObject = new JSONObject(montainMessage);
	                
	                code_nu = ScoreObject.getString("page");
	                
	                JSONObject jsonObject = new JSONObject(code_nu);
	
				  	 String codenum=jsonObject.getString("list");
				  		
				  		  
							 JSONArray jsonArrayList = new JSONArray(codenum);
							 
							 
							 
					            for (int i = 0; i < jsonArrayList.length(); i++) {
					            	JSONObject json_data = jsonArrayList.getJSONObject(i);
					            	
					            	
					        		Message_hhr message	 =new Message_hhr();
					        		
					        		
					        		message.setid(json_data.getString("id"));
					        		message.setname(json_data.getString("fullname"));
					        		message.setarea(json_data.getString("province")+json_data.getString("city")+json_data.getString("district")+json_data.getString("town"));

					        		message.setUrl(json_data.getString("headImgUrl"));
					        		
					        
					        		now_add.add("");
					        		
					        		
					        		messageList.add(message);
					            }
					            
					           
				
				
				}catch (Exception e) {
					e.printStackTrace();
					// Removes from the end exactly as many rows as were appended before the
					// failure, since now_add grew by one for each appended row.
					for (int i = 0; i < now_add.size(); i++) {
						messageList.remove(messageList.size() - 1);
					}
					now_add.clear();
					now_page--;
		        }
			
		}
		try{	

			 // Copies every row of messageList into messageTemp and arraylist on each call;
			 // neither is cleared here, so both grow with every load.
			 for(int i=0; i<messageList.size(); i++){  
		               
		        	Message_hhr message=messageList.get(i);

					messageTemp.add(message);
					
					
					HashMap<String, Object> hashmap = new HashMap<String, Object>();  
					  
					hashmap.put("message", message.getid());//设置项目内容（项目值） 
					hashmap.put("time", message.getarea());
					hashmap.put("imgitem", R.drawable.cxmr);  

					arraylist.add(hashmap);//插入表项 
					
		            }  
		         
		         

		}catch(Exception e) {
			
			
			e.printStackTrace();
		}  
	    	
	}
  
	    static boolean isExit = false;
	
}
