/*
 * Hosts the CEO-side home screen: a MyViewPager with three fragment pages kept in step with three
 * radio-button tabs, set up and synced the same way as the area screen. Beyond the tabs it fetches
 * two filter lists in handle_getType, an industry list into type_sshy and an area list into
 * type_ssqy, on a worker thread behind a progress dialog. handle_login checks credentials on
 * another worker thread and saves them to shared preferences. Both workers report back by posting
 * to cwjHandler, whose success runnable dismisses pg, so handle_getType must have created pg
 * first. loadIMG fills now_userhead from the image loader.
 */
package com.cmcc.attendance.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cmcc.attendance.adapter.HomePagerAdapter;
import com.cmcc.attendance.annotation.ViewInject;
import com.quatavo.R;
import com.quarara.tools.Chuli;
import com.kj.MyViewPager;
import com.loader.AsnycImageLoader;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Home_ceoActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	private List<BaseFragement> mFragments = new ArrayList<>();
	private HomePagerAdapter homePagerAdapter;
	@ViewInject(id=R.id.home_viewpage)
	public static MyViewPager mViewPage;
	@ViewInject(click="onClickTab",id=R.id.rdoBtn_tab1)
	public static RadioButton mHome;
	@ViewInject(click="onClickTab",id=R.id.rdoBtn_tab2)
	public static RadioButton mAttendance;
	@ViewInject(click="onClickTab",id=R.id.rdoBtn_tab3)
	public static RadioButton mAccount;
	public static RelativeLayout rtab1,rtab2,rtab3;
	public static Home_ceoActivity instance = null;
	public static String token = "";
	public static Handler handler;
	private AsnycImageLoader loader = null;

	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		boolean consume = false;  
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			// Same two-press rule as the area screen: presses closer than 2000 ms apart finish the
			// activity, wider gaps only show the toast.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {  
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();  
				mExitTime = System.currentTimeMillis();
			} else { 
				this.finish();  
			}  
			consume = true;  
		} else {  
			consume = super.onKeyDown(keyCode, event);  
		}  
		return consume;  
	}
	private long mExitTime; 
	@Override
	  public void onDestroy() {
		super.onDestroy();//必须要调用这句
		// The check keeps an older activity's destruction from nulling views that a newer instance
		// has already published.
		if (instance == this) {
			instance = null;
			mViewPage = null;
			mHome = null;
			mAttendance = null;
			mAccount = null;
			rtab1 = null;
			rtab2 = null;
			rtab3 = null;
		}
		// Empties the lists handle_getType filled so the next run starts from nothing; any
		// exception here is only logged.
		try {
			type_sshy.clear();
			type_ssqy.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	  }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_ceo);
		// The loader is created before anything can call loadIMG, which dereferences it.
		loader = new AsnycImageLoader();
		rtab1 = (RelativeLayout)findViewById(R.id.bottom_rtab1);
		rtab2 = (RelativeLayout)findViewById(R.id.bottom_rtab2);
		rtab3 = (RelativeLayout)findViewById(R.id.bottom_rtab3);
		now_imei = getIMEI(this);
		instance = this;
		init();
	}
	private void init() {
		mFragments.add(new tab1_ceoFragement());
		mFragments.add(new tab2_ceoFragement());
		mFragments.add(new tab3_ceoFragement());
		homePagerAdapter = new HomePagerAdapter(getSupportFragmentManager(), mFragments, this);
		// mViewPage is not assigned in this class, so it must already be set when init runs.
		mViewPage.setAdapter(homePagerAdapter);
		mViewPage.setOnPageChangeListener(this);
		// A limit of 5 exceeds the three pages, so every fragment stays alive once created.
		mViewPage.setOffscreenPageLimit(5);//设置预缓存的页面数量
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	@Override
	public void onPageSelected(int key) {
		resetTab();
		switch (key) {
		case 0:
			mHome.setChecked(true); 
			break;
		case 1:
			mAttendance.setChecked(true); 
			break;
		case 2:
			mAccount.setChecked(true); 
			break;
		default:
			break;
		}
	}
	public static void resetTab() {
		mHome.setChecked(false); 
		mAttendance.setChecked(false); 
		mAccount.setChecked(false); 
		rtab1.setBackground(null);
		rtab2.setBackground(null);
		rtab3.setBackground(null);
	}
	public void onClickTab(View v) {
		mViewPage.setScanScroll(true);
		resetTab();
		if(v == mHome) {
			mHome.setChecked(true); 
			mViewPage.setCurrentItem(0, true);
		}
		else if(v == mAttendance) {
			mAttendance.setChecked(true); 
			mViewPage.setCurrentItem(1, true);
		}
		else if(v == mAccount) {
			mAccount.setChecked(true); 
			mViewPage.setCurrentItem(2, true);
		}
		
	}
	ProgressDialog pg;
	void loadIMG(String u) {
		// 读取图片
		Log.v("图片地址1：",u);
		// The returned drawable is used at once when non-null; otherwise now_userhead is filled
		// later from the callback.
		Drawable cacheImage = loader.loadDrawable(u,
			    new AsnycImageLoader.ImageCallback() {
			        // 请参见实现：如果第一次加载url时下面方法会执行
			        @Override
			        public void imageLoaded(Drawable imageDrawable) {
			        	try {
			        		now_userhead = imageDrawable;
						} catch (Exception e) {
							e.printStackTrace();
						}
			        }
			    });
		if (cacheImage != null) {
			try {
				now_userhead = cacheImage;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public void handle_getType() {
		// The last argument makes the dialog cancelable; it is dismissed only through runnables
		// posted to cwjHandler.
		pg = ProgressDialog.show(this, "", "正在初始化...",true, true);
		Thread th = new Thread(){
            @Override
            public void run(){
    			try {
    				String httpUrl = Chuli.yuming + "/App/AppPost.aspx?action=SjjmClassNameList";
    				String States = Chuli.getHtml(httpUrl) ;
    				Log.v("所属行业返回：", States);
    				// Drops the first and last character of the response so the text between them
    				// parses as one JSON object; a 10-character reply keeps characters 1 through
    				// 8.
    				States = States.substring(0,States.length() - 1);
    				States = States.substring(1,States.length());
    				JSONObject jsonObj = new JSONObject(States); 
    				String success = jsonObj.getString("State");
    				// State "0" means the request failed: only dl_msg is set and nothing is
    				// posted.
    				if (success.equals("0")) {
    					dl_msg = jsonObj.getString("Message");
    				} else {
    					// The catch-all entry goes first, so index 0 of type_sshy means every
    					// industry and server items start at index 1.
    					type_sshy.add("所有行业");
    					JSONArray jsObj = new JSONArray(jsonObj.getString("Data")); 
    					for (int anum = 0; anum < jsObj.length(); anum++) {
    						JSONObject jsObj1 = jsObj.getJSONObject(anum);
    						type_sshy.add(jsObj1.getString("所属行业"));
    					}
    					// The area list is requested only after the industry list has been parsed.
    					httpUrl = Chuli.yuming + "/App/AppPost.aspx?action=SjjmShengShiQuList";
    					States = Chuli.getHtml(httpUrl) ;
    					Log.v("所属行业返回：", States);
    					States = States.substring(0,States.length() - 1);
    					States = States.substring(1,States.length());
    					JSONObject areaObj = new JSONObject(States); 
    					success = areaObj.getString("State");
    					if (success.equals("0")) {
    						dl_msg = areaObj.getString("Message");
    					} else {
    						// As with industries, index 0 of type_ssqy is the catch-all entry.
    						type_ssqy.add("所有区域");
    						jsObj = new JSONArray(areaObj.getString("Data")); 
    						for (int anum = 0; anum < jsObj.length(); anum++) {
    							JSONObject jsObj1 = jsObj.getJSONObject(anum);
    							type_ssqy.add(jsObj1.getString("所属镇区"));
    						}
    						// The dialog is dismissed only after both lists have loaded.
    						cwjHandler.post(mUpdateResults_success); 
    					}
    				}
    			} catch(Exception e) {
    				e.printStackTrace();
    				// On any error both lists are cleared, so no half-filled list remains, and the
    				// dialog is dismissed with a toast on the main thread.
    				cwjHandler.post(new Runnable() {
    					@Override
    					public void run() {
    						type_sshy.clear();
    						type_ssqy.clear();
    						pg.dismiss();
    						Toast.makeText(Home_ceoActivity.this, "初始化失败", Toast.LENGTH_SHORT).show();
    					}
    				});
    			} 
            }
		};
		th.start(); 
	}
	public void handle_login(final String user, final String pass) {
		Thread th = new Thread(){
            @Override
            public void run(){
    			try {
    				// Both values are URL-encoded in UTF-8 so spaces or & in them cannot break the
    				// query string.
    				String httpUrl = Chuli.yuming + "/App/AppPost.aspx?action=L_Login&LoginName=" + URLEncoder.encode(user, "UTF-8") + "&PassWord=" + URLEncoder.encode(pass, "UTF-8");
    				String States = Chuli.getHtml(httpUrl) ;
    				Log.v("登录返回：", States);
    				States = States.substring(0,States.length() - 1);
    				States = States.substring(1,States.length());
    				JSONObject jsonObj = new JSONObject(States); 
    				String success = jsonObj.getString("State");
    				if (success.equals("0")) {
    					dl_msg = jsonObj.getString("Message");
    				} else {
    					now_userloginname = user;
    					now_usernc = jsonObj.getString("用户名称");
    					now_userpwd = pass;
    					now_userid = jsonObj.getString("用户ID");
    					Log.v("记住密码", "1");
    					// Saves the login name and password under the MyData preferences with
    					// isJZMM set to "true".
    					SharedPreferences prefs = getSharedPreferences("MyData", Context.MODE_PRIVATE);
	    	            SharedPreferences.Editor sharedata = prefs.edit();
	    	            sharedata.putString("isJZMM", "true");
	    	            sharedata.putString("userName", user);
	    	            sharedata.putString("userPwd", pass);
	    	            sharedata.commit();
	    	            // mUpdateResults_success dismisses pg, which only handle_getType assigns,
	    	            // so that method must have run on this instance first.
	    	            cwjHandler.post(mUpdateResults_success);
    				}
    			} catch(Exception e) {
    				e.printStackTrace();
    			} 
            }
		};
		th.start(); 
    }
    /**
     * Handler() binds to the looper of the thread that creates the activity, the main thread, so
     * runnables posted from the worker threads run there and may touch views.
     */
    final Handler cwjHandler = new Handler();
	final Runnable mUpdateResults_success = new Runnable() {
		@Override
		public void run() {
			pg.dismiss();
		}	
	};
	/**
	 * Holds the server's Message text when a request returns State "0".
	 */
	String dl_msg;
	private void sendMsg(int flag) {
		Message msg = new Message();
		msg.what = flag;
		syFragement.handler_ui.sendMessage(msg);
	}
	/*
	 * 取得机器码
	 */
	public static final String getIMEI(Context context) {
		String deviceId = "";
		 try {
		        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		        deviceId = tm.getDeviceId();
		        if(deviceId == null) {
		        	deviceId = "";
		        }
		 } catch(Exception e) {
		        e.printStackTrace();
		 }
		return deviceId;
	}
}
