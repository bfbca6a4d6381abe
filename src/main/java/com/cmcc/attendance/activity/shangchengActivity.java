/*
 * Shows a shop home screen with a web view loading a weather page, three product grids, a search
 * box, and buttons that open the product list, cart or login screens. Each GetDataTask runs its
 * handle_getList method on a worker thread. That method sends its own request to the same
 * product-index endpoint, strips the first and last characters, and parses one of three product
 * arrays into a fresh list. The task's onPostExecute then hands that list to the matching adapter
 * on the UI thread. A separate banner path starts at init_lunbo: handle_getAD fetches picture URLs
 * on a plain thread and posts to a Handler, which calls getData to build the gallery and its
 * position dots.
 */
package com.cmcc.attendance.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mivanex.android.widget.StaggeredGridViewDemo.DataSet_cp;
import com.mivanex.android.widget.StaggeredGridViewDemo.STGVAdapter_cp;
import com.quatavo.R;
import com.quarara.tools.Chuli;
import com.belvivan.ImageAdapter;
import com.belvivan.MyGallery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class shangchengActivity extends Activity {
	public static String sjid;
	ImageView btn_return,btn_gwc;
	TextView text_more1,text_more2,text_more3;
	TextView text_address,text_jj,text_sjname;
	EditText ed_search;
	RatingBar rbar1;
	View now_popview;
	String jj;
	String pf;
	com.kj.MyGridView grid1;
	com.kj.MyGridView grid2;
	com.kj.MyGridView grid3;
	private List<DataSet_cp> messageList1;
	STGVAdapter_cp mAdapter1;
	STGVAdapter_cp adapter1;
    /**
     * Receives every item parsed for the first grid; handle_getList1 appends to it but never
     * clears it, so it grows with each load.
     */
    private List<DataSet_cp> messageTemp1 = new ArrayList<DataSet_cp>();
    /**
     * One map per first-grid item holding its image URL, its height and the launcher icon resource
     * id; like messageTemp1, it is only appended to.
     */
    ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();
    /**
     * Returned by GetDataTask1.doInBackground only so that onPostExecute has a result;
     * onPostExecute does not read its contents.
     */
    public static final String[] mStrings1;
    static {
        mStrings1 = new String[] {
                "Abbaye de Belloc",
                "Abbaye du Mont des Cats",
        };
    }
    public static final String[] mStrings2;
    static {
        mStrings2 = new String[] {
                "Abbaye de Belloc",
                "Abbaye du Mont des Cats",
        };
    }
    /**
     * Set false in onCreate just before the first load and set true as soon as handle_getList1
     * starts.
     */
    boolean isSX1 = true;
     /**
      * Treats the Html image source as an integer drawable resource id, so "123" loads resource
      * 123; a non-numeric source throws NumberFormatException. Bounds are set to the intrinsic
      * size so the image draws at its natural size.
      */
     Html.ImageGetter imageGetter = new Html.ImageGetter() {  
    	   
        public Drawable getDrawable(String paramAnonymousString)  
        {  
        int i = Integer.parseInt(paramAnonymousString);  
                Drawable localDrawable = shangchengActivity.this.getResources().getDrawable(i);  
                localDrawable.setBounds(0, 0, localDrawable.getIntrinsicWidth(), localDrawable.getIntrinsicHeight());  
                return localDrawable;  
            }  
        };
        
      /**
       * now_page starts at 1; now_add collects the absolute image URLs of the first grid's items
       * and is cleared at the start of each load.
       */
      int now_page=1;
      ArrayList<String> now_add=new ArrayList<String>();		
        
        STGVAdapter_cp mAdapter2;
        STGVAdapter_cp adapter2;
    	private List<DataSet_cp> messageList2;
        private List<DataSet_cp> messageTemp2 = new ArrayList<DataSet_cp>();
        ArrayList<HashMap<String, Object>> arraylist2 = new ArrayList<HashMap<String, Object>>();
 
        boolean isSX2 = true;
         /**
          * Same resource-id image getter as imageGetter, kept for the second grid.
          */
         Html.ImageGetter imageGetter2 = new Html.ImageGetter() {  
                public Drawable getDrawable(String paramAnonymousString)  
                {  
                int i = Integer.parseInt(paramAnonymousString);  
                        Drawable localDrawable = shangchengActivity.this.getResources().getDrawable(i);  
                        localDrawable.setBounds(0, 0, localDrawable.getIntrinsicWidth(), localDrawable.getIntrinsicHeight());  
                        return localDrawable;  
                    }  
                };
                
              /**
               * Second-grid counterparts of now_page and now_add; now_add2 is cleared on each
               * handle_getList2 call.
               */
              int now_page2=1;
              ArrayList<String> now_add2=new ArrayList<String>();
              
              
              STGVAdapter_cp mAdapter3;
              STGVAdapter_cp adapter3;
          	private List<DataSet_cp> messageList3;
              private List<DataSet_cp> messageTemp3 = new ArrayList<DataSet_cp>();
              ArrayList<HashMap<String, Object>> arraylist3 = new ArrayList<HashMap<String, Object>>();
              public static final String[] mStrings3;
              static {
                  mStrings3 = new String[] {
                          "Abbaye de Belloc",
                          "Abbaye du Mont des Cats",
                  };
              }
              boolean isSX3 = true;
               /**
                * Same resource-id image getter as imageGetter, kept for the third grid.
                */
               Html.ImageGetter imageGetter3 = new Html.ImageGetter() {  
                      public Drawable getDrawable(String paramAnonymousString)  
                      {  
                      int i = Integer.parseInt(paramAnonymousString);  
                              Drawable localDrawable = shangchengActivity.this.getResources().getDrawable(i);  
                              localDrawable.setBounds(0, 0, localDrawable.getIntrinsicWidth(), localDrawable.getIntrinsicHeight());  
                              return localDrawable;  
                          }  
                      };
                      
                    /**
                     * Third-grid counterparts of now_page and now_add; now_add3 is cleared on each
                     * handle_getList3 call.
                     */
                    int now_page3=1;
                    ArrayList<String> now_add3=new ArrayList<String>();		
                      
                    
    	
	Intent intent;
	WebView wv1;
	Uri uri;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.shangcheng);
		
		// The new DisplayMetrics is replaced on the next line by the resources' metrics, whose
		// density is kept in the density field.
		dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics(); 
		density = dm.density;
		
		btn_return =(ImageView)findViewById(R.id.shangcheng_btn_return);
		btn_return.setOnClickListener(new View.OnClickListener(){
			@Override
        	public void onClick(View arg0) {
				shangchengActivity.this.finish();
        	}
        });	
		
    	text_more1 =(TextView)findViewById(R.id.shangcheng_text_more1);
    	text_more1.setOnClickListener(new View.OnClickListener(){
			@Override
        	public void onClick(View arg0) {
				// Clears the shared static keyword so glbFragement opens without a search term;
				// all three "more" links behave the same way.
				glbFragement.now_keyword="";
				Intent it =new Intent(shangchengActivity.this,glbFragement.class);
				shangchengActivity.this.startActivity(it);
        	}
        });	
    	
    	
    	text_more2 =(TextView)findViewById(R.id.shangcheng_text_more2);
    	text_more2.setOnClickListener(new View.OnClickListener(){
			@Override
        	public void onClick(View arg0) {
				glbFragement.now_keyword="";
				Intent it =new Intent(shangchengActivity.this,glbFragement.class);
				shangchengActivity.this.startActivity(it);
        	}
        });	
    	
    	
    	text_more3 =(TextView)findViewById(R.id.shangcheng_text_more3);
    	text_more3.setOnClickListener(new View.OnClickListener(){
			@Override
        	public void onClick(View arg0) {
				glbFragement.now_keyword="";
				Intent it =new Intent(shangchengActivity.this,glbFragement.class);
				shangchengActivity.this.startActivity(it);
        	}
        });	
    	
		btn_gwc =(ImageView)findViewById(R.id.shangcheng_btn_gwc);
		btn_gwc.setOnClickListener(new View.OnClickListener(){
			@Override
        	public void onClick(View arg0) {
				// An empty now_userid means nobody is logged in, so the login screen opens instead
				// of the cart.
				if(BaseActivity.now_userid.equals("")){
		        	 Intent it =new Intent(shangchengActivity.this,LoginActivity.class);
		    		 startActivity(it);
		         }else{
						Intent it =new Intent(shangchengActivity.this,gwcActivity.class);
				        startActivity(it);
		         }
        	}
        });	
        

		ed_search=(EditText)findViewById(R.id.shangcheng_ed_search);
		ed_search.setOnEditorActionListener(new TextView.OnEditorActionListener(){

			@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				boolean falg=false;
				// Only a non-null key-down event for the Enter key starts a search. IME action
				// callbacks that pass a null event fall through and return false.
				if ((event != null)&&(event.getKeyCode()==KeyEvent.KEYCODE_ENTER)&&(event.getAction()==KeyEvent.ACTION_DOWN)) {  
					glbFragement.now_keyword=ed_search.getText().toString();
					Intent it =new Intent(shangchengActivity.this,glbFragement.class);
					shangchengActivity.this.startActivity(it);
				    falg=true;  
				}  
				// Returning true tells the framework that the action was handled.
				return falg; 
			}
        	
        });
		
		// JavaScript is enabled, and wide viewport with overview mode makes the page fit the
		// screen width.
		wv1=(WebView)findViewById(R.id.shangcheng_wv1);
		wv1. getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		wv1. getSettings().setUseWideViewPort(true);
		wv1. getSettings().setJavaScriptEnabled(true);
		wv1. getSettings().setLoadWithOverviewMode(true);
		wv1.loadUrl(Chuli.yuming+"/App/Weather.aspx");
		Log.v("读取网页",Chuli.yuming+"/App/Weather.aspx");
		
		now_page=1;
		isSX1=false;
		grid1=(com.kj.MyGridView)findViewById(R.id.shangcheng_grid1);
		grid2=(com.kj.MyGridView)findViewById(R.id.shangcheng_grid2);
		grid3=(com.kj.MyGridView)findViewById(R.id.shangcheng_grid3);
		
        // Each grid first gets an empty list and adapter so it can lay out at once; the task later
        // passes a newly built list to the same adapter.
        messageList1 = new ArrayList<DataSet_cp>();
		mAdapter1 = new STGVAdapter_cp(this,getApplication(), messageList1);
		grid1.setAdapter(mAdapter1);
		mAdapter1.notifyDataSetChanged();
		// The three tasks are queued in this order, and each one's onPostExecute fills only its
		// own grid.
		new GetDataTask1().execute();
		
        messageList2 = new ArrayList<DataSet_cp>();
		mAdapter2 = new STGVAdapter_cp(this,getApplication(), messageList2);
		grid2.setAdapter(mAdapter2);
		mAdapter2.notifyDataSetChanged();
		new GetDataTask2().execute();
		
		
		messageList3 = new ArrayList<DataSet_cp>();
		mAdapter3 = new STGVAdapter_cp(this,getApplication(), messageList3);
		grid3.setAdapter(mAdapter3);
		mAdapter3.notifyDataSetChanged();
		new GetDataTask3().execute();	
		Log.v("新菜式", "111");
		
		
	}
	
	//消除空格
	public static String replaceBlank(String str) {  
	    String dest = "";  
	    if (str!=null) {  
	        // \s* also matches the empty string, so replaceAll strips every whitespace run; for
	        // example " a b\n" becomes "ab". A null input gives "".
	        Pattern p = Pattern.compile("\\s*|\t|\r|\n");  
	        Matcher m = p.matcher(str);  
	        dest = m.replaceAll("");  
	    }  
	    return dest;  
	}	

	//消除空格
	public static String replaceBlank2(String str) {  
	    // Same whitespace stripping as replaceBlank.
	    String dest = "";  
	    if (str!=null) {  
	        Pattern p = Pattern.compile("\\s*|\t|\r|\n");  
	        Matcher m = p.matcher(str);  
	        dest = m.replaceAll("");  
	    }  
	    return dest;  
	}	

	//消除空格
	public static String replaceBlank3(String str) {  
	    // Same whitespace stripping as replaceBlank.
	    String dest = "";  
	    if (str!=null) {  
	        Pattern p = Pattern.compile("\\s*|\t|\r|\n");  
	        Matcher m = p.matcher(str);  
	        dest = m.replaceAll("");  
	    }  
	    return dest;  
	}	

	
	  /**
	   * Filled in onCreate from the resources' display metrics.
	   */
	  DisplayMetrics dm ; 
	  float density;
	
	/**
	 * Loads the first grid: handle_getList1 runs off the UI thread, then onPostExecute runs on the
	 * UI thread.
	 */
	private class GetDataTask1 extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			handle_getList1();
			return mStrings1;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// messageList1 was reassigned in the background, while the adapter still holds the
			// empty list from onCreate, so the new list must be passed in before notifying.
			mAdapter1.getNewitem_cp(messageList1);
			mAdapter1.notifyDataSetChanged();
			super.onPostExecute(result);
		}
	}
	
	String address;
	String sjname;
	/**
	 * Builds a new messageList1 from the server response and then mirrors it into messageTemp1 and
	 * arraylist. Any failure is caught and printed, leaving whatever items were added before it.
	 */
	private void handle_getList1() {
		try{
			
			Log.v("第一次读链接", "1");
			isSX1=true;

			messageList1 = new ArrayList<DataSet_cp>();
			now_add.clear();
			
	         String resStr = Chuli.getHtml(Chuli.yuming+"/App/AppPost.aspx?action=GetProductIndexInfo");
	         Log.v("地址",Chuli.yuming+"/App/AppPost.aspx?action=GetProductIndexInfo");
	         Log.v("返回1：",resStr);
	     	// Drops the first and last characters, so a response like "[{...}]" becomes "{...}"
	     	// for JSONObject. An empty response makes substring throw; the catch then leaves
	     	// messageList1 empty.
	     	resStr=resStr.substring(1,resStr.length());
			resStr=resStr.substring(0,resStr.length()-1);
			String Data_list ="";
			
			JSONObject obj = new JSONObject(resStr);
			// The value is read as text and parsed again on the next line, so it works when the
			// server sends the array as a JSON-encoded string.
			Data_list = obj.getString("DataJson_ProductList1");

			JSONArray jsonarray = new JSONArray(Data_list);
  	    	for(int rs= 0; rs<jsonarray.length() ; rs++){
  	    	    JSONObject js=jsonarray.getJSONObject(rs);
  	    	        	
  	    	DataSet_cp message = new DataSet_cp();
	        // Every tile gets a fixed 300 by 300 size.
	        message.setwidth("300");
	        message.setheight("300");
  	    	// The keys are the server's field names for current price, product name, first picture
  	    	// and product id. A missing key throws JSONException and ends the loop, keeping the
  	    	// items added before it.
  	    	message.setprice(js.getString("现价"));
  	    	message.settitle(js.getString("商品名称"));
  	    	// The picture path is relative, so the Chuli.yuming host is prepended; the same
  	    	// absolute URL goes into now_add.
  	    	message.seturl(Chuli.yuming+js.getString("图片1"));
  	    	message.setid(js.getString("商品ID"));
  	    	now_add.add(Chuli.yuming+js.getString("图片1"));
  	    	messageList1.add(message);
  	    	}
	    	
		}catch(Exception e1){
			e1.printStackTrace();
		}	
		
		// Runs even when parsing failed; it then copies whatever messageList1 holds, possibly
		// nothing.
		try{
			for(int i=0; i < messageList1.size(); i++) {
				DataSet_cp message = messageList1.get(i);
	            messageTemp1.add(message);
	            HashMap<String, Object> localHashMap = new HashMap<String, Object>();
	            localHashMap.put("message", message.geturl());
	            localHashMap.put("time", message.getheight());
	            localHashMap.put("imgitem", R.drawable.ic_launcher);
	            arraylist.add(localHashMap);
	        }
			
		}catch(Exception e1){
			e1.printStackTrace();
		}

	}	
	/**
	 * Same flow as GetDataTask1, but it fills grid2 through mAdapter2 and messageList2.
	 */
	private class GetDataTask2 extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			handle_getList2();
			return mStrings2;
		}

		@Override
		protected void onPostExecute(String[] result) {
			mAdapter2.getNewitem_cp(messageList2);
			mAdapter2.notifyDataSetChanged();
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Same as handle_getList1 except that it reads DataJson_ProductList2 and writes to the
	 * second-grid fields.
	 */
	private void handle_getList2() {
		try{
			
			Log.v("第一次读链接", "1");
			isSX2=true;

			messageList2 = new ArrayList<DataSet_cp>();
			now_add2.clear();
			
	         String resStr = Chuli.getHtml(Chuli.yuming+"/App/AppPost.aspx?action=GetProductIndexInfo");
	         Log.v("地址",Chuli.yuming+"/App/AppPost.aspx?action=GetProductIndexInfo");
	         Log.v("返回1：",resStr);
	     	resStr=resStr.substring(1,resStr.length());
			resStr=resStr.substring(0,resStr.length()-1);
			String Data_list ="";
			
			JSONObject obj = new JSONObject(resStr);
			// Only the array key differs from the first grid; the request and the stripping are
			// the same.
			Data_list = obj.getString("DataJson_ProductList2");

			JSONArray jsonarray = new JSONArray(Data_list);
  	    	for(int rs= 0; rs<jsonarray.length() ; rs++){
  	    	    JSONObject js=jsonarray.getJSONObject(rs);
  	    	        	
  	    	DataSet_cp message = new DataSet_cp();
	        message.setwidth("300");
	        message.setheight("300");
  	    	message.setprice(js.getString("现价"));
  	    	message.settitle(js.getString("商品名称"));
  	    	message.seturl(Chuli.yuming+js.getString("图片1"));
  	    	message.setid(js.getString("商品ID"));
  	    	now_add2.add(Chuli.yuming+js.getString("图片1"));
  	    	messageList2.add(message);
  	    	}
	    	
		}catch(Exception e1){
			e1.printStackTrace();
		}	
		
		try{
			for(int i=0; i < messageList2.size(); i++) {
				DataSet_cp message = messageList2.get(i);
	            messageTemp2.add(message);
	            HashMap<String, Object> localHashMap = new HashMap<String, Object>();
	            localHashMap.put("message", message.geturl());
	            localHashMap.put("time", message.getheight());
	            localHashMap.put("imgitem", R.drawable.ic_launcher);
	            arraylist2.add(localHashMap);
	        }
			
		}catch(Exception e1){
			e1.printStackTrace();
		}

	}	
	
	
	/**
	 * Same flow as GetDataTask1, but it fills grid3 through mAdapter3 and messageList3.
	 */
	private class GetDataTask3 extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			handle_getList3();
			return mStrings3;
		}

		@Override
		protected void onPostExecute(String[] result) {
			mAdapter3.getNewitem_cp(messageList3);
			mAdapter3.notifyDataSetChanged();
			super.onPostExecute(result);
		}
	}	
	
	/**
	 * Same as handle_getList1 except that it reads DataJson_ProductList3 and writes to the
	 * third-grid fields.
	 */
	private void handle_getList3() {
		try{
			
			Log.v("第一次读链接", "1");
			isSX3=true;

			messageList3 = new ArrayList<DataSet_cp>();
			now_add3.clear();
			
	         String resStr = Chuli.getHtml(Chuli.yuming+"/App/AppPost.aspx?action=GetProductIndexInfo");
	         Log.v("地址",Chuli.yuming+"/App/AppPost.aspx?action=GetProductIndexInfo");
	         Log.v("返回1：",resStr);
	     	resStr=resStr.substring(1,resStr.length());
			resStr=resStr.substring(0,resStr.length()-1);
			String Data_list ="";
			
			JSONObject obj = new JSONObject(resStr);
			// Only the array key differs from the first grid; the request and the stripping are
			// the same.
			Data_list = obj.getString("DataJson_ProductList3");

			JSONArray jsonarray = new JSONArray(Data_list);
  	    	for(int rs= 0; rs<jsonarray.length() ; rs++){
  	    	    JSONObject js=jsonarray.getJSONObject(rs);
  	    	        	
  	    	DataSet_cp message = new DataSet_cp();
	        message.setwidth("300");
	        message.setheight("300");
  	    	message.setprice(js.getString("现价"));
  	    	message.settitle(js.getString("商品名称"));
  	    	message.seturl(Chuli.yuming+js.getString("图片1"));
  	    	message.setid(js.getString("商品ID"));
  	    	now_add3.add(Chuli.yuming+js.getString("图片1"));
  	    	messageList3.add(message);
  	    	}
	    	
		}catch(Exception e1){
			e1.printStackTrace();
		}	
		
		try{
			for(int i=0; i < messageList3.size(); i++) {
				DataSet_cp message = messageList3.get(i);
	            messageTemp3.add(message);
	            HashMap<String, Object> localHashMap = new HashMap<String, Object>();
	            localHashMap.put("message", message.geturl());
	            localHashMap.put("time", message.getheight());
	            localHashMap.put("imgitem", R.drawable.ic_launcher);
	            arraylist3.add(localHashMap);
	        }
			
		}catch(Exception e1){
			e1.printStackTrace();
		}

	}	
	/*******************************************************/
	/*
	 * 首页广告轮播开始
	 */
	public static MyGallery gallery;
	String imgtopurl;
	int gallerypisition = 0;
	
	
	/**
	 * Must run before handle_getAD's result arrives, because getData adds to data and sets up
	 * gallery, and both are assigned here.
	 */
	void init_lunbo(){	
	    gallery =(MyGallery)findViewById(R.id.main_gallery);
	    data = new ArrayList<String>();
	    handle_getAD();
	}
	
	
	/**
	 * 获取广告数据
	 */
	ArrayList<String> bmp_ad_address=new ArrayList<String>();	
	ArrayList<String> ad_id=new ArrayList<String>();
	/**
	 * Runs the banner request on a new thread against the Chuli.yuming2 host, then posts
	 * mUpdateResults_lunbo so that getData runs on the UI thread.
	 */
	public void handle_getAD() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				bmp_ad_address.clear();
				ad_id.clear();
				String resStr = Chuli.getHtml(Chuli.yuming2+"/App/AppPost.aspx?action=GetCityTopPicList");
				
				Log.v("获取广告链接：",resStr);
				Log.v("获取Banner地址的resStr:", "1111111"+resStr);
				// These two substring calls sit outside the try, so a response shorter than one
				// character ends the thread before the post on the last line runs.
				resStr = resStr.substring(1, resStr.length());
				resStr = resStr.substring(0, resStr.length() - 1);
				String Data_list = "";
				JSONObject obj = null;
				try {
					obj = new JSONObject(resStr);
					Data_list = obj.getString("Data");
				
					JSONArray jsonarray = new JSONArray(Data_list);
      	    	for(int i= 0; i<jsonarray.length() ; i++){
      	    	    JSONObject js=jsonarray.getJSONObject(i);
      	    	    // bmp_ad_address and ad_id are filled in step, so index i of each belongs to
      	    	    // the same banner; the picture path is relative to yuming2.
      	    	    bmp_ad_address.add(Chuli.yuming2+js.getString("PicPath"));
      	    	    ad_id.add(js.getString("Url"));
		   }
					
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				// Still posts when parsing failed, so getData builds the gallery from whatever
				// URLs were collected.
				cwjHandler.post(mUpdateResults_lunbo);
			}
		};
		thread.start();
	}	
	
    Thread t_lunbo;//线程
    /**
     * Created while the activity is constructed on the main thread, so posted runnables run on the
     * UI thread.
     */
    final Handler cwjHandler = new Handler();
    final Runnable mUpdateResults_lunbo = new Runnable() {
        public void run() {
            try {
                // The try keeps a failure while building the carousel from reaching the Handler's
                // looper.
                getData();//加载完毕后执行
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    };     
    
    
    private ArrayList<String> data;
    public static View v_lunbo;
    private ImageAdapter imageAdapter;
    ImageView imgtop;
    private LinearLayout bottom;
    
	/**
	 * Appends the banner URLs to data, which is not cleared here, sizes the adapter to the screen
	 * width, and adds one dot view per image under the gallery.
	 */
	private void getData() {
	    	for(int i=0;i<bmp_ad_address.size();i++){
	    		
	    		data.add(bmp_ad_address.get(i));
	    		
	    	}
	    	
	    	DisplayMetrics dm = new DisplayMetrics();
	    	try{
	    		// If this fails, dm keeps its zero defaults and the adapter receives width 0.
	    		getWindowManager().getDefaultDisplay().getMetrics(dm);
	    	}catch(Exception e){
	    		e.printStackTrace();
	    	}
	    	int width = dm.widthPixels;
		 
			imageAdapter = new ImageAdapter(shangchengActivity.this,data,width);
		
	        gallery.setCount(data.size());
	        gallery.setAdapter(imageAdapter);
	    	
	    	 bottom=(LinearLayout)findViewById(R.id.main_ll);
	         
	         //添加序号点数据
	         for (int i = 0; i <data.size(); i++) {
	          ImageView point=new ImageView(shangchengActivity.this);
	          if(i==0){
	           point.setBackgroundResource(R.drawable.feature_point_cur);
	          }else{
	           point.setBackgroundResource(R.drawable.feature_point);
	          }
	          bottom.addView(point);
	         }
	         
	         
	          gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	           @Override
	           public void onItemSelected(AdapterView<?> parent, View view,
	             int position, long id) {
	            
	            //用来控制广告轮播图片时下面坐标点的切换显示
	            View _view=bottom.getChildAt(position);
	            // When moving from position 0 to 2, dot 0 is reset and dot 2 highlighted.
	            // getChildAt returns null for an index with no dot, and then nothing changes and
	            // current stays as it was.
	            View _currentview=bottom.getChildAt(current);
	            if(_currentview!= null&&_view!=null){
	             ImageView p=(ImageView) _view;
	             ImageView c=(ImageView) _currentview;
	             c.setBackgroundResource(R.drawable.feature_point);
	             p.setBackgroundResource(R.drawable.feature_point_cur);
	             current=position;
	            }
	           }
	           @Override
	           public void onNothingSelected(AdapterView<?> parent) {

	           }
	          });


	          gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	           @Override
	           public void onItemClick(AdapterView<?> parent, View view,
	             int position, long id) {
	            	 // A tap only logs the position; the matching ad_id entry is not read here.
	            	 Log.v("有按", "kkk"+position);
	            }
	          });
	    }
	
	/**
	 * Index of the dot currently drawn with feature_point_cur; onItemSelected keeps it in step
	 * with the selected gallery position.
	 */
	private int current = 0;
	
}
