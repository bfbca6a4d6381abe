/*
 * Shows a pull-to-refresh staggered grid of spots, loaded four per page from the server. onCreate
 * builds the grid, footer and adapter and starts GetDataTask. A pull from the top resets now_page
 * to 0, clears messageList and sets isSX false before running GetDataTask again, while reaching
 * the grid's end runs LoadMoreTask. Both tasks call handle_getList on a background thread, where
 * isSX chooses between reloading the first page and fetching the next one. They then hand
 * messageList to the adapter on the UI thread and hide the loading footer when a page returns
 * fewer than four items.
 */
package com.cmcc.attendance.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivanex.android.widget.StaggeredGridView.StaggeredGridView;
import com.mivanex.android.widget.StaggeredGridViewDemo.DataSet_glb;
import com.mivanex.android.widget.StaggeredGridViewDemo.STGVAdapter_glb;
import com.quatavo.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView1Line;
import com.quarara.tools.Chuli;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class zmsgActivity extends BaseActivity {

	/**
	 * Returned by GetDataTask.doInBackground; onPostExecute does not read it beyond passing it to
	 * super.
	 */
	public static final String[] mStrings = { "Abbaye de Belloc",
			"Abbaye du Mont des Cats" };
	public static final String[] mStrings2 = { "Abbaye de Belloc",
			"Abbaye du Mont des Cats" };
	private static int refreshCnt = 0;
	static boolean isExit = false;
	WebView wv1;
	EditText ed_search;
	ImageView btn_return;
	RelativeLayout tab1;
	RelativeLayout tab2;
	RelativeLayout tab3;
	TextView text1,text2,text3;
	public static String sjid;
	private Handler mHandler;
	STGVAdapter_glb adapter;
	ImageView imgtop;
	String imgtopurl;
	/**
	 * Its measured height and width are read for each item built in handle_getList, so item sizes
	 * follow the grid's size at the moment of loading.
	 */
	PullToRefreshStaggeredGridView1Line ptrstgv;
	TextView text_address,text_jj,text_sjname;
	RatingBar rbar1;
	ImageView btn_gwc;
	STGVAdapter_glb mAdapter;
	STGVAdapter_glb mAdapter1;
	SharedPreferences userMessage;
	DisplayMetrics dm;
	float density ;
	String address,sjname,jj,pf;
	String now_type;
	public static String now_keyword;
	/**
	 * Holds the items of the most recent page: handle_getList replaces it on a first load, and
	 * LoadMoreTask clears it before the next page is appended.
	 */
	private List<DataSet_glb> messageList;
	/**
	 * messageTemp and arraylist are only ever appended to: each handle_getList call adds every
	 * item then in messageList, and nothing here removes any.
	 */
	private List<DataSet_glb> messageTemp = new ArrayList<DataSet_glb>();
	private int start=0;
	ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();				
    /**
     * False means the next handle_getList call loads page now_page into a fresh list;
     * handle_getList then sets it true so later calls fetch now_page + 1.
     */
    boolean isSX=true;
    String nextUrl="";
    /**
     * Treats the image source string as an integer drawable resource id; a source that is not a
     * number makes parseInt throw NumberFormatException.
     */
    Html.ImageGetter imageGetter = new Html.ImageGetter() {
	    public Drawable getDrawable(String source) {
	    	int id = Integer.parseInt(source);
	        Drawable d = getResources().getDrawable(id);
	        // Html draws the returned drawable only within its bounds, so they are set to its
	        // intrinsic size.
	        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
	        return d;
	    }
	};
	String type="cx";
	View now_popview;
	/**
	 * Starts at 1 here, but onCreate and every pull refresh reset it to 0, the pageIndex the first
	 * request sends.
	 */
	int now_page = 1;
	ArrayList<String> now_add = new ArrayList<String>();
    public void onCreate(Bundle savedInstanceState) {    	
        super.onCreate(savedInstanceState);        
        setContentView(R.layout.zmsg);         
        dm = new DisplayMetrics();
        dm = getResources().getDisplayMetrics();
        density = dm.density;
        now_page=0;
        isSX=false;
        ptrstgv=(PullToRefreshStaggeredGridView1Line)findViewById(R.id.sy_ptrstgv);
        messageList = new ArrayList<DataSet_glb>();
        mAdapter = new STGVAdapter_glb(this,getApplication(), messageList);
		// Only a pull from the top refreshes; further pages come from the grid's load-more
		// listener instead.
		ptrstgv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		LayoutInflater inflater1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View footerView = inflater1.inflate(R.layout.layout_loading_footer, null);
		// The footer stays visible while more pages may follow; the tasks hide it once a short
		// page arrives, and nothing here shows it again.
		ptrstgv.getRefreshableView().setFooterView(footerView);
        ptrstgv.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        ptrstgv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<StaggeredGridView>() {

			@Override
			public void onRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
				// Resetting page, list and isSX together makes handle_getList take its first-load
				// branch and replace the grid contents.
				now_page=0;
				messageList.clear();
		    	isSX=false;
		    	new GetDataTask().execute();
			}
		});
        ptrstgv.setOnLoadmoreListener(new StaggeredGridView.OnLoadmoreListener() {

			@Override
			public void onLoadmore() {
				new LoadMoreTask().execute();
			}
		});
        // Same reset as a pull refresh, so the first load also takes handle_getList's first-load
        // branch.
        now_page=0;
        messageList.clear();
    	isSX=false;
    	new GetDataTask().execute();
    }
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... params) {
        	handle_getList(); 
            return mStrings;
        }

        @Override
        protected void onPostExecute(String[] result) {
        	Log.v("messageList size", "kk "+messageList.size());
        	// The footer is hidden whenever the result holds fewer than 4 items; a size of 0
        	// already meets the second test.
        	if(messageList.size()==0||messageList.size()<4){
        		Log.v("messageList等于0", "true");
        		ptrstgv.getRefreshableView().hideFooterView();
        	}
        	// handle_getList may have swapped messageList for a new object, so the current list is
        	// handed to the adapter again instead of relying on the one given to its constructor.
        	mAdapter.getNewItem_glb(messageList);
			mAdapter.notifyDataSetChanged();
            ptrstgv.onRefreshComplete();
            super.onPostExecute(result);
        }
	}
	/**
	 * Removes every whitespace character, so "a b\tc\n" becomes "abc"; a null input returns an
	 * empty string.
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
	 * Fetches one page. With isSX false it replaces messageList, requests page now_page and sets
	 * isSX so later calls advance. Otherwise it requests the next page, advancing now_page only
	 * after that page is read, and appends to messageList. A network or JSON failure is only
	 * printed, and items added before it stay.
	 */
	private void handle_getList() {
    	try{
    		if(isSX==false){
    			Log.v("第一次读链接", "1");
    			isSX=true;
    			messageList = new ArrayList<DataSet_glb>();
        		now_add.clear();
        		
        		// Each request asks for four items, which is why the tasks treat a shorter page as
        		// the last one.
        		String url1 =Chuli.yuming+ "?action=getSpotList&country=&searchText=&pageIndex="+now_page+"&pageSize=4";
                String html1 = Chuli.getHtml(url1);
                Log.v("地址",Chuli.yuming+ "?action=getSpotList&country=&searchText=&pageIndex="+now_page+"&pageSize=4");
        		Log.v("返回1：", html1);
				JSONObject jobj1 = new JSONObject(html1);
				String data1=jobj1.getString("data");
				JSONObject jo2=new JSONObject(data1);
				String list1=jo2.getString("spotList");
				JSONArray jsonary1 = new JSONArray(list1);
				for(int i=0;i<jsonary1.length();i++){
					JSONObject job1 = jsonary1.getJSONObject(i);
					DataSet_glb message = new DataSet_glb();
					// Math.round receives the int widened to float, so a grid 1200 pixels high and
					// 720 wide gives each item height "1170" and width "705".
					message.setheight(String.valueOf(Math.round(ptrstgv.getHeight())-30));
					message.setwidth(String.valueOf(Math.round(ptrstgv.getWidth())-15));
					message.settitle(job1.getString("spotTitle"));
					message.seturl(Chuli.yuming2+job1.getString("coverImg"));
					message.setid(job1.getString("spotID"));
					message.setbody(job1.getString("body"));
					// now_add was cleared above, so it ends with one entry per item of this page:
					// the second host prefix joined to the spot title.
					now_add.add(Chuli.yuming2+job1.getString("spotTitle"));
					messageList.add(message);
				}
    			
    		}else{
    			Log.v("第二次读链接", "1");
    			now_add.clear();
    			// Working from next_page keeps now_page on the last page read if the request or
    			// parsing throws, so the next load-more asks for the same page again.
    			int next_page=now_page+1;
    			String url1 = Chuli.yuming+ "?action=getSpotList&country=&searchText=&pageIndex="+next_page+"&pageSize=4";
                String html1 = Chuli.getHtml(url1);
                Log.v("地址",Chuli.yuming+ "?action=getSpotList&country=&searchText=&pageIndex="+next_page+"&pageSize=4");
        		Log.v("返回1：", html1);
				JSONObject jobj1 = new JSONObject(html1);
				String data1=jobj1.getString("data");
				JSONObject jo2=new JSONObject(data1);
				String list1=jo2.getString("spotList");
				JSONArray jsonary1 = new JSONArray(list1);
				for(int i=0;i<jsonary1.length();i++){
					JSONObject job1 = jsonary1.getJSONObject(i);
					DataSet_glb message = new DataSet_glb();
					message.setheight(String.valueOf(Math.round(ptrstgv.getHeight())-30));
					message.setwidth(String.valueOf(Math.round(ptrstgv.getWidth())-15));
					message.settitle(job1.getString("spotTitle"));
					message.seturl(Chuli.yuming2+job1.getString("coverImg"));
					message.setid(job1.getString("spotID"));
					message.setbody(job1.getString("body"));
					now_add.add(Chuli.yuming2+job1.getString("spotTitle"));
					messageList.add(message);
				}
				now_page=next_page;
    		}
    		
    	}catch (Exception e ){
    		e.printStackTrace();
    	}
		try {
			// This loop runs even when the fetch threw, copying whatever messageList holds at that
			// point.
			for(int i=0;i<messageList.size();i++){
				DataSet_glb message=messageList.get(i);
				messageTemp.add(message);
				HashMap<String, Object> hashmap = new HashMap<String, Object>();   
				hashmap.put("message", message.geturl()); 
				hashmap.put("time", message.getheight()); 
				hashmap.put("imgitem", R.drawable.ic_launcher);   
				arraylist.add(hashmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public class LoadMoreTask extends AsyncTask<Void, Void, String[]>
	{

        @Override
        protected void onPreExecute() 
        {
                super.onPreExecute();
        }
        
        @Override
        protected String[] doInBackground(Void... params) 
        {
        	// Clearing first means messageList carries only the next page, and that page alone is
        	// what getMoreItem_glb receives in onPostExecute.
        	messageList.clear();
        	
        	handle_getList();
            return mStrings2;
            
        }
       
        @Override
        protected void onPostExecute(String[] result) 
        {

        	Log.v("messageList size", "kk "+messageList.size());
        	// Same end-of-data test as the first load: a page of under four items hides the
        	// footer.
        	if(messageList.size()==0||messageList.size()<4){
        		Log.v("messageList等于0", "true");
        		ptrstgv.getRefreshableView().hideFooterView();
        	}
        	mAdapter.getMoreItem_glb(messageList);
			mAdapter.notifyDataSetChanged();
            ptrstgv.onRefreshComplete();
	         super.onPostExecute(result);
        }
        
	}
}
