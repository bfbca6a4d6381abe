/*
 * Hosts the area-side home screen: a MyViewPager with four fragment pages kept in step with four
 * radio-button tabs. onCreate looks up the bottom tab layouts, stores the device id in now_imei,
 * publishes itself in the static instance field and then builds the adapter in init. Swipes reach
 * onPageSelected and taps reach onClickTab; both first clear every tab through the static resetTab
 * and then check the one for the current page. The views sit in static fields so static code can
 * reach them, and onDestroy nulls them only while this activity is still the published instance.
 */
package com.cmcc.attendance.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cmcc.attendance.adapter.HomePagerAdapter;
import com.cmcc.attendance.annotation.ViewInject;
import com.quatavo.R;
import com.kj.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class Home_areaActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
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
	@ViewInject(click="onClickTab",id=R.id.rdoBtn_tab4)
	public static RadioButton mMe;
	public static RelativeLayout rtab1,rtab2,rtab3,rtab4;
	public static Home_areaActivity instance = null;
	public static Handler handler;
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		boolean consume = false;  
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			// mExitTime starts at 0, so the first back press always exceeds 2000 ms and only shows
			// the toast; a second press at t+1500 ms finishes the activity, while one at t+2500 ms
			// shows the toast again and restarts the window.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {  
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();  
				mExitTime = System.currentTimeMillis();
			} else { 
				this.finish();  
			}  
			// Back is consumed in both branches, so the default back handling never runs.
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
			mMe = null;
			rtab1 = rtab2 = rtab3 = rtab4 = null;
		}
	  }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_area);
		rtab1 = (RelativeLayout)findViewById(R.id.bottom_rtab1);
		rtab2 = (RelativeLayout)findViewById(R.id.bottom_rtab2);
		rtab3 = (RelativeLayout)findViewById(R.id.bottom_rtab3);
		rtab4 = (RelativeLayout)findViewById(R.id.bottom_rtab4);
		now_imei = getIMEI(this);
		instance = this;
		init();
	}
	private void init() {
		// The order of adds fixes the page indexes used by onPageSelected and onClickTab: 0 is
		// tab1, 1 is tab2, 2 is tab3 and 3 is tab4.
		mFragments.add(new tab1_areaFragement());
		mFragments.add(new tab2_areaFragement());
		mFragments.add(new tab3_areaFragement());
		mFragments.add(new tab4_areaFragement());
		homePagerAdapter = new HomePagerAdapter(getSupportFragmentManager(), mFragments, this);
		// mViewPage is never assigned in this class, so it must already be set when onCreate
		// reaches init, or this call throws.
		mViewPage.setAdapter(homePagerAdapter);
		mViewPage.setOnPageChangeListener(this);
		// A limit of 5 exceeds the four pages, so every fragment stays alive once created.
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
		case 3:
			mMe.setChecked(true); 
			break;
		default:
			break;
		}
	}
	/**
	 * Dereferences the static views, so it must not run after onDestroy has nulled them.
	 */
	public static void resetTab() {
		mHome.setChecked(false); 
		mAttendance.setChecked(false); 
		mAccount.setChecked(false); 
		mMe.setChecked(false); 
		rtab1.setBackground(null);
		rtab2.setBackground(null);
		rtab3.setBackground(null);
		rtab4.setBackground(null);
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
		else if(v == mMe) {
			mMe.setChecked(true); 
			mViewPage.setCurrentItem(3, true);
		
		}
	}
	private void sendMsg(int flag) {
		Message msg = new Message();
		msg.what = flag;
		syFragement.handler_ui.sendMessage(msg);
	}
	/*
	 * 取得机器码
	 */
	public static final String getIMEI(Context context) {
		// Starts as the empty string and stays or is reset to it when getDeviceId returns null or
		// anything throws, so callers never receive null.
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
