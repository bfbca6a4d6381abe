/*
 * Loads guide entries from the server in pages of four and shows them in a pull-to-refresh
 * staggered grid, with a footer at the bottom that asks for more. onCreateView wires the grid and
 * starts a GetDataTask. Pulling down also runs GetDataTask, and reaching the footer runs
 * LoadMoreTask. Both tasks call handle_getList on a worker thread, where isSX picks the reload
 * branch or the next-page branch and fills messageList. Each task then hands messageList to the
 * adapter on the UI thread. The search box text, seeded from now_keyword, goes URL-encoded into
 * the searchText parameter of every request.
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
import android.view.ViewGroup;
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

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class glbFragement extends BaseFragement{
	
	RelativeLayout tab1,tab2,tab3;//选项卡1 选项卡2 选项卡3
	TextView  text1,text2,text3;//文字1 文字2 文字3
	ImageView btn_return,btn_gwc,imgtop;
	String imgtopurl;
	TextView text_address,text_jj,text_sjname;
	String address,pf,now_type;
	RatingBar rbar1;
	WebView wv1;
	DisplayMetrics dm;
	float density;
	static boolean isExit = false;
	String type = "cx";
	
	View now_popview;
	// PULL_TO_REFRESH模式的下拉刷新瀑布流
	PullToRefreshStaggeredGridView1Line ptrstgv;
	//数据表
	private List<DataSet_glb> messageList;
	// 用于瀑布流展示数据
	STGVAdapter_glb mAdapter,mAdapter1;
	STGVAdapter_glb adapter;
	private Handler mHandler;
	
	/**
	 * mStrings and mStrings2 serve only as the results of GetDataTask and LoadMoreTask; both
	 * onPostExecute methods ignore them and read messageList instead.
	 */
	public static final String[] mStrings = { "Abbaye de Belloc",
		"Abbaye du Mont des Cats" };
	public static final String[] mStrings2 = { "Abbaye de Belloc",
		"Abbaye du Mont des Cats" };
		
		SharedPreferences userMessage;
		private static int refreshCnt = 0;
		/**
		 * handle_getList appends every item of every page here and nothing in this class clears
		 * it, so a pull-to-refresh adds the first page again.
		 */
		private List<DataSet_glb> messageTemp = new ArrayList<DataSet_glb>();// 临时储存所有已加载的数据
		private int start = 0;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			super.onCreateView(inflater, container, savedInstanceState);
			DisplayMetrics mm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(mm);
            rootView = inflater.inflate(R.layout.glb, container, false);
            setContentView(rootView);
			dm = new DisplayMetrics();
			dm = getResources().getDisplayMetrics();
			// density is the resources' scale factor, for example 2.0 on a 320 dpi screen.
			density = dm.density;
			
			btn_gwc= (ImageView) rootView.findViewById(R.id.search_btn_gwc);
			btn_gwc.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
				}});
			
			ed_search = (EditText) rootView.findViewById(R.id.search_ed_search);
			ed_search.setText(now_keyword);
			// now_page 0 and isSX false make the first handle_getList take the reload branch and
			// request pageIndex=0.
			now_page = 0;
			isSX = false;
			ptrstgv = (PullToRefreshStaggeredGridView1Line) rootView
					.findViewById(R.id.sy_ptrstgv);
			messageList = new ArrayList<DataSet_glb>();
			mAdapter = new STGVAdapter_glb(rootView.getContext(),getActivity().getApplication(), messageList);
			// Only pull-down refresh comes from the gesture; further pages come from the footer's
			// load-more listener set below.
			ptrstgv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			
			LayoutInflater inflater1 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View footerView = inflater.inflate(R.layout.layout_loading_footer, null);
			// GetDataTask and LoadMoreTask hide this footer when a fetch yields fewer than four
			// items.
			ptrstgv.getRefreshableView().setFooterView(footerView);
			
			ptrstgv.setAdapter(mAdapter);
	        mAdapter.notifyDataSetChanged();

			ptrstgv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<StaggeredGridView>() {
				@Override
				public void onRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
					// These resets must run before the task starts, so that handle_getList takes
					// the reload branch and asks for page 0.
					now_page = 0;
					messageList.clear();
					isSX = false;
					new GetDataTask().execute();
				}
			});

			ptrstgv.setOnLoadmoreListener(new StaggeredGridView.OnLoadmoreListener() {

				@Override
				public void onLoadmore() {
					// After the first load isSX is true, so this run takes the next-page branch of
					// handle_getList.
					new LoadMoreTask().execute();
				}

			});
			// The initial load uses the same three resets as a pull-to-refresh.
			now_page = 0;
			messageList.clear();
			isSX = false;
			new GetDataTask().execute();
			
			return rootView;
			
		}
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
		}
		
		/**
		 * 去除字符串中的所有空白字符
		 * @param str
		 * @return
		 */
		
	    public static String replaceBlank(String str) {
	    	// A null input returns "" rather than null; "a b\n c" gives "abc".
	    	String dest = "";
	    	if (str!=null) {
	    	Pattern p = Pattern.compile("\\s*|\t|\r|\n");
	    	Matcher m = p.matcher(str);
	    	dest = m.replaceAll("");
	    	}
	    	return dest;
	    }
		
		Html.ImageGetter imageGetter=new Html.ImageGetter() {  
	        public Drawable getDrawable(String id) {  
	            // The source string must be a decimal resource id; anything else throws
	            // NumberFormatException out to the Html caller.
	            int rid=Integer.parseInt(id);  
	            //根据drawble中图片的id取得资源对象  
	            Drawable d=getResources().getDrawable(rid);  
	            //设置图片的范围，不然图片不显示  
	            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());  
	            return d;  
	        }  
	    };  
		

		private class GetDataTask extends AsyncTask<Void, Void, String[]> {
			@Override
			protected String[] doInBackground(Void... params) {
					// Runs on the worker thread; the real result is left in the messageList field,
					// not in the returned array.
					handle_getList();
				return mStrings;
			}

			@Override
			protected void onPostExecute(String[] result) {
				Log.v("messageList size", "kk " + messageList.size());
				// With fewer than 4 entries (less than a full page) the loading footer is hidden.
				// An empty or failed fetch also hides it.
				if (messageList.size() == 0 || messageList.size() < 4) {
					Log.v("messageList等于0", "true");
					ptrstgv.getRefreshableView().hideFooterView();
				}
				// Receives the list that the reload branch built as a new object.
				mAdapter.getNewItem_glb(messageList);
				mAdapter.notifyDataSetChanged();
				ptrstgv.onRefreshComplete();
				super.onPostExecute(result);
			}
			
		}
		
		/**
		 * false selects the reload branch; handle_getList sets it back to true, so later calls
		 * page forward until a refresh resets it.
		 */
		boolean isSX = true;//为 false 时从第一页重新加载
		String nextUrl = "";
		public class LoadMoreTask extends AsyncTask<Void, Void, String[]> {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected String[] doInBackground(Void... params) {
				// Clearing first leaves only the new page in messageList, so getMoreItem_glb gets
				// just the added items and the under-four check counts this page alone. For
				// example, a last page of 2 items hides the footer.
				messageList.clear();
				handle_getList();
				return mStrings2;
			}

			@Override
			protected void onPostExecute(String[] result) {
				Log.v("messageList size", "kk " + messageList.size());
				if (messageList.size() == 0 || messageList.size() < 4) {
					Log.v("messageList等于0", "true");
					ptrstgv.getRefreshableView().hideFooterView();
				}
				mAdapter.getMoreItem_glb(messageList);
				mAdapter.notifyDataSetChanged();
				ptrstgv.onRefreshComplete();
				super.onPostExecute(result);
			}
		}
		public static String now_keyword;
		ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();
		/**
		 * The field starts at 1, but onCreateView sets it to 0 before any fetch; from then on it
		 * holds the pageIndex of the last page requested.
		 */
		int now_page = 1;
		String jj;
		/**
		 * Holds yuming2 plus guideID for the current batch only; each branch clears it first.
		 */
		ArrayList<String> now_add = new ArrayList<String>();
		private void handle_getList() {
			int i;
			int k;
			if (!isSX) {// 若为刷新，将当前页数据清空并重新开始载入，若不重载，则在原表基础上继续增加元素
				Log.v("第一次读链接", "1");
				// The flag is set before the network call, so even when this request fails, the
				// next load-more asks for page 1.
				isSX = true;
				messageList = new ArrayList<DataSet_glb>();
				now_add.clear();
	        	try {
					// pageSize=4 matches the under-four footer check in both tasks; pageIndex
					// counts from 0.
					String url=Chuli.yuming+"?action=getGuideList&country=&searchText=" + URLEncoder.encode(ed_search.getText().toString(), "UTF-8") + "&pageIndex="+now_page+"&pageSize=4";
				    String result_sl=Chuli.getHtml(url);
				    Log.v("地址",Chuli.yuming+"?action=getGuideList&country=&searchText=" + ed_search.getText().toString() + "&pageIndex="+now_page+"&pageSize=4");
				    Log.v("返回1：",result_sl);
				    // The response is expected to look like {data:{guideList:[{guideTitle,
				    // coverImg, guideID, body}]}}; any missing key throws into the catch below.
				    JSONObject j_s = new JSONObject(result_sl);
				    String ss2 = j_s.getString("data");
			    	JSONObject j_ss = new JSONObject(ss2);
			    	String ss3 = j_ss.getString("guideList");
				    JSONArray j_a=new JSONArray(ss3);
					for(i=0;i<j_a.length();i++){
						JSONObject j_data = j_a.getJSONObject(i);
		                DataSet_glb message = new DataSet_glb();
		                // Each item is sized to the grid minus 30 in height and minus 15 in width,
		                // kept as strings; an 800x480 grid gives "770" and "465".
		                message.setheight(String.valueOf(Math.round(ptrstgv.getHeight())-30));
		                message.setwidth(String.valueOf(Math.round(ptrstgv.getWidth())-15));
		                message.settitle(j_data.getString("guideTitle"));
		                message.seturl(Chuli.yuming2+j_data.getString("coverImg"));
		                message.setid(j_data.getString("guideID"));
		                message.setbody(j_data.getString("body"));
		                now_add.add(Chuli.yuming2+j_data.getString("guideID"));
		                messageList.add(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
	        else//上拉加载
	        {
	        	Log.v("第二次读链接", "1");
	        	now_add.clear();
				// The page number is advanced before the request, so the first load-more moves
				// now_page from 0 to 1.
				now_page++;
				try {
					 String url=Chuli.yuming+"?action=getGuideList&country=&searchText=" + URLEncoder.encode(ed_search.getText().toString(), "UTF-8") + "&pageIndex="+now_page+"&pageSize=4";
					 String result_sl=Chuli.getHtml(url);
					 Log.v("地址",Chuli.yuming+"?action=getGuideList&country=&searchText=" + ed_search.getText().toString() + "&pageIndex="+now_page+"&pageSize=4");
					 Log.v("返回1：",result_sl);
					 JSONObject j_s = new JSONObject(result_sl);
					 String ss2 = j_s.getString("data");
				    	JSONObject j_ss = new JSONObject(ss2);
				    	String ss3 = j_ss.getString("guideList");
					    JSONArray j_a=new JSONArray(ss3);
					for(k=0;k<j_a.length();k++){
						JSONObject j_data = j_a.getJSONObject(k);
		                DataSet_glb message = new DataSet_glb();
		                message.setheight(String.valueOf(Math.round(ptrstgv.getHeight())-30));
		                message.setwidth(String.valueOf(Math.round(ptrstgv.getWidth())-15));
		                message.settitle(j_data.getString("guideTitle"));
		                message.seturl(Chuli.yuming2+j_data.getString("coverImg"));
		                message.setid(j_data.getString("guideID"));
		                message.setbody(j_data.getString("body"));
		                now_add.add(Chuli.yuming2+j_data.getString("guideID"));
		                messageList.add(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Rolls the page back so that the next load-more retries the same pageIndex;
					// items added before the failure still remain.
					now_page--;
				}
	        }
			try {
				// Mirrors this batch into messageTemp and arraylist. Each arraylist map links
				// "message" to the cover URL, "time" to the height string and "imgitem" to the
				// launcher icon.
				for (i = 0; i < messageList.size(); i++)
				{
	                DataSet_glb message = (DataSet_glb) messageList.get(i);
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
		
		EditText ed_search;

		public static String sjid;
		String sjname;
	    
	}
