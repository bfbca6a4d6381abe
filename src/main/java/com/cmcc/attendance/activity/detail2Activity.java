/*
 * Shows one posted article, whose id is read from the static `id` field, along with its comment
 * list. Users can like it, post a comment and share a download page to WeChat. Each server call
 * runs on its own worker thread: it fetches a URL through `Chuli.getHtml`, strips one wrapping
 * character from each end of the reply, parses the JSON into instance fields, and then posts a
 * Runnable to `cwjHandler` so the views are updated on the UI thread. Because the fields are
 * written by workers and read by those Runnables, each Runnable must be posted only after its
 * worker has filled the fields. `id` must be set before `onCreate` runs, because both initial
 * loads read it there.
 */
package com.cmcc.attendance.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kj.CircleImageView;
import com.quatavo.R;
import com.quarara.tools.Chuli;
import com.kj.MyListView;
import com.loader.AsnycImageLoader;
import com.renleren.Message_pl;
import com.renleren.MyAdapter_pl;
import com.renleren.PullToRefreshListView;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import wxapi.Constant;

public class detail2Activity extends Activity {
	private static final int WXSceneSession = 0;
	private static final int WXSceneTimeline = 1;
	private IWXAPI api;
	String content;
	String title;
	String date;
	String toppics;
	String sex;
	String gongqiu;
	String headurl;
	String school;
	String yhm;
	String sj;
	String qq;
	String wx;
	String dznum;
	String jyje;
	String jyfs;
	
	EditText ed_pl;//评论输入框
	TextView text_content;
	TextView text_title;
	TextView text_date;
	TextView text_dznum;
	TextView text_school;
	TextView text_yhm;
	TextView text_sj;
	TextView text_wx;
	TextView text_qq;
	TextView text_jyje;
	TextView text_jyfs;
	/**
	 * Static, so a callback from `loadHead` writes into whichever detail screen was created most
	 * recently.
	 */
	public static CircleImageView imghead;
	Button btn_pl;
	ImageView btn_return;
	RelativeLayout r_dz;
	RelativeLayout r_pl;
	RelativeLayout r_fx;
	ProgressDialog pg;
	//image
	static int pm_width;
	static int pm_height;
	LinearLayout list_pic;
	static boolean isExit=false;
	/**
	 * Holds one ImageView per article picture, in the same order as the picture array, so
	 * `loadIMG` can find its view by index.
	 */
	public static ArrayList<ImageView> al_lt=new ArrayList<ImageView>();
	LinearLayout l_lxfs;//联系方式
	LinearLayout l_jyje;//交易金额
	//评论
	MyAdapter_pl adapter;
	String dz_msg;
	String pl_msg;
	public MyListView mListView;
	//默认分页条数
	private static final int mLoadDataCount = 100;
	private static int refreshCnt = 0;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private PullToRefreshListView mPullListView;
	private ArrayAdapter<String> mAdapter;
	private boolean mIsStart = true;
	private int mCurIndex = 0;
	private LinkedList<String> mListItems;
	private List<Message_pl> messageList;
	private List<Message_pl> messageTemp = new ArrayList<Message_pl>();
	private int start=0;
	ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();
	boolean isSX=true;
	String nextUrl="";
	String type="cx";
	Integer now_page;
	ArrayList<String> now_add=new ArrayList<String>();
	SharedPreferences userMessage;
	/**
	 * Article id used in every request on this screen; it is read when the requests are built, so
	 * it must be assigned before the activity starts.
	 */
	public static String id;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail2);
		loader=new AsnycImageLoader();
		loader2=new AsnycImageLoader();
		// The WeChat API is created and registered here, before any click can reach `sendWxUrl`.
		api = WXAPIFactory.createWXAPI(this, Constant.APP_ID,
	                true);
	        api.registerApp(Constant.APP_ID);
		WindowManager wm = this.getWindowManager();   
		// The screen size is kept in static fields and used by `loadIMG` to scale pictures.
		pm_width = wm.getDefaultDisplay().getWidth(); 
		pm_height = wm.getDefaultDisplay().getHeight();  
		l_lxfs=(LinearLayout)findViewById(R.id.detail_l_lxfs);
		ed_pl=(EditText)findViewById(R.id.detail_ed_pl);
		list_pic=(LinearLayout)findViewById(R.id.detail_listpic);
		l_jyje=(LinearLayout)findViewById(R.id.detail_l_jyje);
		text_school=(TextView)findViewById(R.id.detail_text_school);
		imghead=(CircleImageView)findViewById(R.id.detail_imghead);
		text_yhm=(TextView)findViewById(R.id.detail_text_yhm);
		text_dznum=(TextView)findViewById(R.id.detail_text_dznum);
		text_sj=(TextView)findViewById(R.id.detail_text_sj);
		text_qq=(TextView)findViewById(R.id.detail_text_qq);
		text_wx=(TextView)findViewById(R.id.detail_text_wx);
		text_jyje=(TextView)findViewById(R.id.detail_text_jyje);
		text_jyfs=(TextView)findViewById(R.id.detail_text_jyfs);
		text_title=(TextView)findViewById(R.id.detail_text_title);
		text_content=(TextView)findViewById(R.id.detail_text_content);
		text_date=(TextView)findViewById(R.id.detail_text_date);
		btn_pl=(Button)findViewById(R.id.detail_btn_pl);
		btn_pl.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if(ed_pl.getText().toString().equals("")){
					new AlertDialog.Builder(detail2Activity.this)
					.setTitle("提示")
					.setMessage("请输入评论内容！")
					.setNegativeButton("确定", null)
					.show();
				}
				else{
					handle_pinglun();
				}
				
			}
			
		});
		btn_return=(ImageView)findViewById(R.id.detail_btn_return);
		btn_return.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				finish();
			}
			
		});
		//点赞
		r_dz=(RelativeLayout)findViewById(R.id.detail_r_dz);
		r_dz.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// An empty user id is treated as not logged in. Confirming the prompt closes this
				// screen instead of sending the like.
				if(BaseActivity2.now_userid.equals("")){
					new AlertDialog.Builder(detail2Activity.this)
					.setTitle("提示")
					.setMessage("请先登录！")
					.setNegativeButton("确定", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							finish();
						}
						
					})
					.show();
				}
				else{
					handle_dz();
				}
			}
			
		});
		
		//评论框
		r_pl=(RelativeLayout)findViewById(R.id.detail_r_pl);
		r_pl.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				ed_pl.setFocusable(true);
			}	
		});
		//分享框
		r_fx=(RelativeLayout)findViewById(R.id.detail_r_fx);
		r_fx.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendWxUrl(1);
			}
		});
		//评论列表			
		mListView = (MyListView) findViewById(R.id.detail_pllist1);
        now_page=1;
        messageList = new ArrayList<Message_pl>();
	    //实例化我定义的适配器
    	adapter = new MyAdapter_pl(messageList.size(), detail2Activity.this,messageList,null);
    	mListView.setAdapter(adapter);
    	mListView.setDivider(null);
		now_page=1;
		mIsStart=true;
		// Both loads start their own threads right away and run in parallel. Neither waits for the
		// other, so the comment list may appear before or after the article body.
		isSX=false;
		handle_getPLList();
		handle_getDetail();
	}	
	/**
	 * Created during construction on the main thread, so every Runnable posted to it runs on the
	 * UI thread.
	 */
	final Handler cwjHandler = new Handler();

	public void handle_getDetail() {
		Thread t = new Thread() {
			public void run() {
				try {
					String json = Chuli.getHtml(Chuli.yuming
							+ "/App/AppPost.aspx?action=GetArticleDetail&Id="+id);
					Log.v("返回:",json);
					// Drops the first and last character of the reply so that the rest parses as a
					// JSON object. The nested `Data` string is unwrapped the same way below.
					json=json.substring(0, json.length()-1);
					json=json.substring(1, json.length());
					JSONObject obj = new JSONObject(json);
					toppics=obj.getString("DataJson_Pic");
					String Data=obj.getString("Data");
					Data=Data.substring(0, Data.length()-1);
					Data=Data.substring(1, Data.length());
					JSONObject obj2= new JSONObject(Data);
					title=obj2.getString("Title");
					content = obj2.getString("Content");
					date=obj2.getString("TopEndTime");
					sex=obj2.getString("UserSex");
					gongqiu=obj2.getString("GongQiu");
					headurl=obj2.getString("UserTouXiang");
					school=obj2.getString("SchoolName");
					yhm=obj2.getString("UserName");
					sj=obj2.getString("Lx_Mobile");
					qq=obj2.getString("Lx_QQ");
					wx=obj2.getString("Lx_WeiXing");
					dznum=obj2.getString("ZhanNum");
					// Three fixed values name a non-cash deal and carry no amount. Any other value
					// is split at the full-width colon: for example, "现金：50" gives method "现金" and
					// amount "50".
					if(obj2.getString("JiaoYiFangShi").equals("请吃饭")||obj2.getString("JiaoYiFangShi").equals("看电影")||obj2.getString("JiaoYiFangShi").equals("喝咖啡")){
						jyje="";
						jyfs=obj2.getString("JiaoYiFangShi");
					}
					else{	
						try{
							jyje=obj2.getString("JiaoYiFangShi");
							Log.v("有没有1",jyje);
							Log.v("有没有2","k"+jyje.indexOf("："));
							// When there is no colon, indexOf returns -1, so the amount becomes
							// the whole string.
							jyje=jyje.substring(jyje.indexOf("：")+1,jyje.length());
						}catch(Exception e){
							e.printStackTrace();
							jyje="";
						}
						try{
							jyfs=obj2.getString("JiaoYiFangShi");
							// When there is no colon, substring(0, -1) throws, so the method falls
							// back to "".
							jyfs=jyfs.substring(0,jyfs.indexOf("："));
						}catch(Exception e){
							e.printStackTrace();
							jyfs="";
						}
						
					}
					
					// Posted only when every field parsed. Any exception above leaves the screen
					// without article content and shows no message.
					cwjHandler.post(mUpdateResults_success);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		t.start();
	}
	/**
	 * Runs on the UI thread after `handle_getDetail` has filled the fields. The contact block is
	 * hidden only when phone, QQ and WeChat are all empty, and the amount row is hidden when no
	 * amount was parsed.
	 */
	final Runnable mUpdateResults_success = new Runnable() {
		public void run() {
			//加载内容
				text_title.setText(title);
				text_date.setText(date);
				text_content.setText(content);
				text_dznum.setText(dznum);
				text_school.setText(school);
				text_yhm.setText(yhm);
				text_sj.setText("手机:"+sj);
				text_qq.setText("QQ:"+qq);
				text_wx.setText("微信:"+wx);
				loadHead(Chuli.yuming+headurl);
				if(sj.equals("")&&qq.equals("")&&wx.equals("")){
					l_lxfs.setVisibility(View.GONE);
				}
				if(jyje.equals("")){
					l_jyje.setVisibility(View.GONE);
				}
				text_jyje.setText("交易金额:"+jyje);
				text_jyfs.setText("交易方式:"+jyfs);
				try {
					// Clearing both the list and the container first means a reload does not add a
					// second copy of each picture.
					al_lt.clear();
					list_pic.removeAllViews();
					JSONArray jsonArray1 = new JSONArray(toppics);			
					for (int i = 0; i < jsonArray1.length(); i++) {
						JSONObject obj2 = jsonArray1.getJSONObject(i);	
						// The ImageView is added before `loadIMG` is called, so `al_lt.get(i)`
						// exists when either the cached path or the callback uses it.
						al_lt.add(new ImageView(detail2Activity.this));
						loadIMG(Chuli.yuming+obj2.getString("BigPic"),i);			
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}			
		};	
		/**
		 * Sends a like with the stored login credentials. A State of "1" is treated as success;
		 * any other value shows the server message as a failure.
		 */
		public void handle_dz() {
			Thread t = new Thread() {
				public void run() {
					try {
						String json = Chuli.getHtml(Chuli.yuming
								+ "/App/AppPost.aspx?action=ZhanArticle&UserId="+URLEncoder.encode(String.valueOf(BaseActivity2.now_userid), "UTF-8")+"&LoginName="+URLEncoder.encode(String.valueOf(BaseActivity2.now_userloginname), "UTF-8")+"&PassWord="+URLEncoder.encode(String.valueOf(BaseActivity2.now_userpwd), "UTF-8")+"&ArticleId="+URLEncoder.encode(String.valueOf(id), "UTF-8"));
						Log.v("点赞返回:",json);
						json=json.substring(0, json.length()-1);
						json=json.substring(1, json.length());
						JSONObject obj = new JSONObject(json);
						String State=obj.getString("State");
						dz_msg=obj.getString("Message");
						if(State.equals("1"))
							cwjHandler.post(mUpdateResults_dz);
						else{
							cwjHandler.post(mUpdateResults_dz_fail);
						}
					} catch (Exception e) {
						e.printStackTrace();
				}
			}
		};
		t.start();
	}
	final Runnable mUpdateResults_dz = new Runnable() {
		public void run() {
			// Once the activity is finishing, the result is dropped and no dialog is shown.
			if (isFinishing()) return;
			// Adds one to the displayed count locally instead of refetching the article, so the
			// count depends on the number the detail load put in the view.
			Integer k=Integer.parseInt(text_dznum.getText().toString());
				k=k+1;
				text_dznum.setText(String.valueOf(k));
				new AlertDialog.Builder(detail2Activity.this)
				.setTitle("提示")
				.setMessage(dz_msg)
				.setNegativeButton("确定", null)
				.show();
			}			
		};	
		
		final Runnable mUpdateResults_dz_fail = new Runnable() {
			public void run() {
					if (isFinishing()) return;
					new AlertDialog.Builder(detail2Activity.this)
					.setTitle("提示")
					.setMessage(dz_msg)
					.setNegativeButton("确定", null)
					.show();
				}			
			};	
			final Runnable mUpdateResults_pinglun = new Runnable() {
				public void run() {					
						// The progress dialog is dismissed before the finishing check, so it is
						// closed in every case.
						pg.dismiss();
						if (isFinishing()) return;
						new AlertDialog.Builder(detail2Activity.this)
						.setTitle("提示")
						.setMessage(pl_msg)
						.setNegativeButton("确定", null)
						.show();
					}			
				};	
        /**
         * Fetches page `now_page` of the comments, up to 99 at a time. Each call builds a new
         * `messageList`. A parse failure inside the inner try still posts the update, so the list
         * shows whatever was parsed before the error, which may be nothing.
         */
        public void handle_getPLList() {
			Thread t = new Thread() {
				public void run() {
					try {
						isSX=true;
						try{
							messageList = new ArrayList<Message_pl>();
							now_add.clear();
							String json = Chuli.getHtml(Chuli.yuming
									+ "/App/AppPost.aspx?action=GetArticlePinLunList&PageIndex="+now_page+"&PageSize=99&ArticleId="+id);
							Log.v("评论列表链接：",Chuli.yuming
									+ "/App/AppPost.aspx?action=GetArticlePinLunList&PageIndex="+now_page+"&PageSize=99&ArticleId="+id);
							Log.v("返回：", json);
							json=json.substring(1, json.length());
							json=json.substring(0, json.length()-1);
							JSONObject obj1 = new JSONObject(json);
							String Data=obj1.getString("Data");
							JSONArray jsonArray1 = new JSONArray(Data);
							for (int i = 0; i < jsonArray1.length(); i++) {
								JSONObject obj2 = jsonArray1.getJSONObject(i);
								Message_pl message = new Message_pl();
								message.setfbz(obj2.getString("用户昵称"));
								message.setcontent(obj2.getString("内容"));
								message.setUrl(Chuli.yuming+obj2.getString("用户头像"));
								message.settime(obj2.getString("发表时间"));
								message.setId(obj2.getString("用户ID"));
								// Collects avatar URLs in the same order as `messageList`.
								now_add.add(Chuli.yuming+obj2.getString("用户头像"));
								messageList.add(message);
							}
						}catch(Exception e){
							e.printStackTrace();
						}
						//更新列表
						cwjHandler.post(mUpdateResults_pllist);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			t.start();
		}
		final Runnable mUpdateResults_pllist = new Runnable() {
			public void run() {
				// Builds a new adapter on the newly fetched list instead of notifying the old one,
				// because the worker replaced the `messageList` reference.
				adapter = new MyAdapter_pl(messageList.size(), detail2Activity.this,messageList,null);
				mListView.setAdapter(adapter);
				mListView.setDivider(null);
			}			
		};	
        public void handle_pinglun() {
        	// Shown on the UI thread before the worker starts. The arguments make it indeterminate
        	// and cancelable.
        	pg=ProgressDialog.show(detail2Activity.this, "", "正在发布评论...", true, true);
			Thread t = new Thread() {
				public void run() {
					try {
						String json = Chuli.getHtml(Chuli.yuming
								+ "/App/AppPost.aspx?action=SaveArticlePingLun&ArticleId="+URLEncoder.encode(String.valueOf(id), "UTF-8")+"&Content="+URLEncoder.encode(ed_pl.getText().toString(), "UTF-8")+"&UserId="+URLEncoder.encode(String.valueOf(BaseActivity2.now_userid), "UTF-8")+"&LoginName="+URLEncoder.encode(String.valueOf(BaseActivity2.now_userloginname), "UTF-8")+"&PassWord="+URLEncoder.encode(String.valueOf(BaseActivity2.now_userpwd), "UTF-8"));
						Log.v("评论返回:", json);
						json=json.substring(0, json.length()-1);
						json=json.substring(1, json.length());
						JSONObject obj = new JSONObject(json);
						// `State` is not checked: the server message is shown for both success and
						// failure. If the request or parsing throws, a fixed retry message is
						// shown instead.
						String State=obj.getString("State");
						pl_msg=obj.getString("Message");
						cwjHandler.post(mUpdateResults_pinglun);
					} catch (Exception e) {
						e.printStackTrace();
						pl_msg="评论失败，请稍后重试";
						cwjHandler.post(mUpdateResults_pinglun);
				}
			}
		};
		t.start();
	}
    public  AsnycImageLoader loader=null;
    public  AsnycImageLoader loader2=null;
	/**
	 * `loadDrawable` returns a cached drawable right away, or null and then calls `imageLoaded`
	 * later. Both paths size the view and append it to `list_pic`, so pictures are added in the
	 * order their loads finish.
	 */
	public void loadIMG(final String url,final int i){
		Drawable cacheImage = loader.loadDrawable(url, new AsnycImageLoader.ImageCallback() {
			// 请参见实现：如果第一次加载url时下面方法会执行
			public void imageLoaded(Drawable imageDrawable) {
				try{
					
					al_lt.get(i).setImageDrawable(imageDrawable);
					int width=pm_width;//获屏幕的宽度
    				//height是图片按屏幕宽度等比缩放后的高度
    				double m=1.0;
    				// Scales the picture to screen width. On a 1080x1920 screen, a 600x800 picture
    				// gives a height of 1080*800/600 = 1440.
    				int height=(int) (width * m/imageDrawable.getIntrinsicWidth() * imageDrawable.getIntrinsicHeight());    
    				Log.v("图片高度：", "h1:"+height);
    				Log.v("屏幕高度：", "h2:"+pm_height);
    				Log.v("测试参数1：", "h3:"+0.75);
    				Log.v("屏3半4高度：", "h3:"+pm_height*0.75);
    				// The height is capped at three quarters of the screen height. A 500x1000
    				// picture would be 2160 tall, which exceeds 1440, so the view becomes
    				// (int)(1080*1440.0)/2160 = 720 wide and 1440 high, keeping the aspect ratio.
    				if(height<=pm_height*0.75)
    					al_lt.get(i).setLayoutParams(new LinearLayout.LayoutParams(width,height));
    				else{
    					al_lt.get(i).setLayoutParams(new LinearLayout.LayoutParams((int)(width * (pm_height*0.75))/height,(int)(pm_height*0.75)));
					}
					list_pic.addView(al_lt.get(i));
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		if (cacheImage != null) {
			al_lt.get(i).setImageDrawable(cacheImage);
			int width=pm_width;//获屏幕的宽度
			//height是图片按屏幕宽度等比缩放后的高度
			double m=1.0;
	    	int height=(int) (width * m /cacheImage.getIntrinsicWidth() * cacheImage.getIntrinsicHeight());    
	    	Log.v("图片高度：", "h1:"+height);
	    	Log.v("屏幕高度：", "h2:"+pm_height);
	    	Log.v("测试参数1：", "h3:"+0.75);
	    	Log.v("屏3半4高度：", "h3:"+pm_height*0.75);
	    	if(height<=pm_height*0.75)
	    	al_lt.get(i).setLayoutParams(new LinearLayout.LayoutParams(width,height));
	    	else{
	    		al_lt.get(i).setLayoutParams(new LinearLayout.LayoutParams((int)(width * (pm_height*0.75))/height, (int)(pm_height*0.75)));
			}	    				
			list_pic.addView(al_lt.get(i));
		}
	}
	/**
	 * Uses a separate loader for the avatar. It sets the image immediately on a cache hit and
	 * otherwise sets it when the callback fires.
	 */
	public void loadHead(final String url){
		Drawable cacheImage = loader2.loadDrawable(url, new AsnycImageLoader.ImageCallback() {
			// 请参见实现：如果第一次加载url时下面方法会执行
			public void imageLoaded(Drawable imageDrawable) {
				try{
					imghead.setImageDrawable(imageDrawable);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		if (cacheImage != null) {
			imghead.setImageDrawable(cacheImage);
		}
	}
	
	/**
	 * Measures every item with unconstrained specs and sets the list's height to fit them all. For
	 * example, three rows of 100 px with a 2 px divider give 300 + 2*2 + 5 = 309.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {         
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();           
		if (listAdapter == null) {
			// Without an adapter there are no items to measure, so the current height is kept.
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { 
			// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度         // params.height最后得到整个ListView完整显示需要的高度
		params.height+=5;//if without this statement,the listview will be a little short
		listView.setLayoutParams(params);
	}
	/**
	 * Shares a link to the download page. A flag of 0 targets a chat session and any other value
	 * targets the timeline; the share button passes 1.
	 */
	private void sendWxUrl(int flag) {

        WXWebpageObject webpage = new WXWebpageObject();
        // 要分享的网址
        webpage.webpageUrl = Chuli.yuming
			+ "/App/app_download.html";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "我在使用一巴掌客户端！";
        msg.description = "";

        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
        msg.setThumbImage(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction tag for this request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }
}
