/*
 * Hosts a three-page worker home screen: a view pager holds three fragments and stays in step with
 * three radio-button tabs, whether the user swipes (onPageSelected) or taps (onClickTab). The
 * activity and its views are stored in static fields so other code can reach them, so onCreate
 * must run before resetTab or the tab handlers. Network work (loading the industry and area lists,
 * logging in) runs on plain threads. Each thread fetches a URL, strips the first and last
 * character of the reply, parses the rest as JSON and posts a success or failure Runnable back
 * through cwjHandler. Two back presses within two seconds close the screen.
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

public class Home_workerActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {
	/**
	 * Static reference set in onCreate so other classes can reach the running activity.
	 */
	public static Home_workerActivity instance = null;
	@ViewInject(id = R.id.home_viewpage)
	public static MyViewPager mViewPage;
	@ViewInject(click = "onClickTab", id = R.id.rdoBtn_tab1)
	public static RadioButton mHome;
	@ViewInject(click = "onClickTab", id = R.id.rdoBtn_tab2)
	public static RadioButton mAttendance;
	@ViewInject(click = "onClickTab", id = R.id.rdoBtn_tab3)
	public static RadioButton mAccount;
	private HomePagerAdapter homePagerAdapter;
	private long mExitTime;
	/**
	 * Order matters: indexes 0, 1 and 2 here are the pages shown for mHome, mAttendance and
	 * mAccount.
	 */
	private List<BaseFragement> mFragments = new ArrayList<BaseFragement>();
	public static String token = "";
	private AsnycImageLoader loader = null;

	public static Handler handler;

	/**
	 * Progress dialog created by handle_getType and dismissed by both result Runnables.
	 */
	ProgressDialog pg;
	/**
	 * Created along with the activity on the main thread, so Runnables that worker threads post
	 * here run on the UI thread, where dialogs and toasts are allowed.
	 */
	final Handler cwjHandler = new Handler();
	public static RelativeLayout rtab1, rtab2, rtab3, rtab4;
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue;
		// The first back press shows an exit hint and records the time, and a second press within
		// 2000 ms finishes. For example, presses at 0 ms and 1500 ms exit, but a second press at
		// 2500 ms only shows the hint again and restarts the window. Returning true consumes the
		// key in both cases.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			returnValue = true;
		} else {
			returnValue = super.onKeyDown(keyCode, event);
		}
		return returnValue;
	}

	public void onDestroy() {
		super.onDestroy();
		// Any exception while clearing the two type lists is printed and ignored, so destruction
		// still completes.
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
		setContentView(R.layout.activity_home_worker);
		loader = new AsnycImageLoader();
		// These layouts must be found before anything calls resetTab, which clears their
		// backgrounds.
		rtab1 = (RelativeLayout) findViewById(R.id.bottom_rtab1);
		rtab2 = (RelativeLayout) findViewById(R.id.bottom_rtab2);
		rtab3 = (RelativeLayout) findViewById(R.id.bottom_rtab3);
		
		// getIMEI returns an empty string rather than null when no ID is available.
		now_imei = getIMEI(this); 
		instance = this;
		// init needs mViewPage to already hold the pager view; otherwise setAdapter throws.
		init();
		Log.v("首页头像地址：", Chuli.yuming + now_userimgheadurl);
	}

	private void init() {
		mFragments.add(new tab1_workerFragement());
		mFragments.add(new tab2_workerFragement());
		mFragments.add(new tab3_workerFragement());

		homePagerAdapter = new HomePagerAdapter(
				getSupportFragmentManager(), mFragments, this);
		mViewPage.setAdapter(homePagerAdapter);
		mViewPage.setOnPageChangeListener(this);
		// A limit of 5 is more than the three pages, so the pager keeps every fragment alive
		// instead of recreating it when it scrolls off screen.
		mViewPage.setOffscreenPageLimit(5);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int key) {
		// Fired after a swipe or setCurrentItem: it clears all tabs and then checks the one for
		// the new page. An index outside 0..2 leaves no tab checked.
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
		}

	}

	/**
	 * Static and working on static views, so it only works after onCreate has assigned rtab1 to
	 * rtab3 and the buttons; rtab4 is left untouched.
	 */
	public static void resetTab() {
		mHome.setChecked(false);
		mAttendance.setChecked(false);
		mAccount.setChecked(false);
		rtab1.setBackground(null);
		rtab2.setBackground(null);
		rtab3.setBackground(null);
	}

	public void onClickTab(View view) {
		mViewPage.setScanScroll(true);
		resetTab();
		if (view == mHome) {
			mHome.setChecked(true);
			// The second argument asks for a smooth scroll; the page change that follows also runs
			// onPageSelected, which checks the same button again.
			mViewPage.setCurrentItem(0, true);
		} else if (view == mAttendance) {
			mAttendance.setChecked(true);
			mViewPage.setCurrentItem(1, true);
		} else if (view == mAccount) {
			mAccount.setChecked(true);
			mViewPage.setCurrentItem(2, true);
		}
	}

	void loadIMG(String url) {
		Log.v("图片地址1：", url);
		// A non-null return value is stored at once, and the callback stores any drawable
		// delivered later, so now_userhead holds whichever arrived last.
		Drawable cacheImage = loader.loadDrawable(url,
				new AsnycImageLoader.ImageCallback() {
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

	/**
	 * Error text written by worker threads and read by mUpdateResults_fail on the UI thread.
	 */
	String dl_msg;

	public void handle_getType() {
		// The dialog is indeterminate and cancelable, so the user can dismiss it before the
		// requests finish.
		pg = ProgressDialog
				.show(this, "", "正在初始化...", true, true);
		Thread myThread = new Thread() {
			public void run() {
				try {
					String url = Chuli.yuming
							+ "/App/AppPost.aspx?action=SjjmClassNameList";
					String sJson = Chuli.getHtml(url);
					Log.v("所属行业返回：", sJson);
					// The reply loses its first and last character before parsing; a 12-character
					// reply leaves the 10 between them as the JSON text.
					sJson = sJson.substring(0, sJson.length() - 1);
					sJson = sJson.substring(1, sJson.length());
					JSONObject obj = new JSONObject(sJson);
					// A State of "0" marks failure: its Message is shown and the second request is
					// skipped.
					if (obj.getString("State").equals("0")) {
						dl_msg = obj.getString("Message");
						cwjHandler.post(mUpdateResults_fail);
						return;
					}
					// The "all industries" entry is added first so it sits at index 0, ahead of
					// the server's entries.
					type_sshy.add("所有行业");
					JSONArray arrays = new JSONArray(obj.getString("Data"));
					for (int i = 0; i < arrays.length(); i++) {
						JSONObject jsonobject = arrays.getJSONObject(i);
						type_sshy.add(jsonobject.getString("所属行业"));
					}

					// The second request loads the area list the same way, led by an "all areas"
					// entry.
					url = Chuli.yuming + "/App/AppPost.aspx?action=SjjmShengShiQuList";
					sJson = Chuli.getHtml(url);
					Log.v("所属行业返回：", sJson);
					sJson = sJson.substring(0, sJson.length() - 1);
					sJson = sJson.substring(1, sJson.length());
					obj = new JSONObject(sJson);
					if (obj.getString("State").equals("0")) {
						dl_msg = obj.getString("Message");
						cwjHandler.post(mUpdateResults_fail);
						return;
					}
					type_ssqy.add("所有区域");
					arrays = new JSONArray(obj.getString("Data"));
					for (int i = 0; i < arrays.length(); i++) {
						JSONObject jsonobject = arrays.getJSONObject(i);
						type_ssqy.add(jsonobject.getString("所属镇区"));
					}
					cwjHandler.post(mUpdateResults_success);
				} catch (Exception e) {
					e.printStackTrace();
					// Any network or parse error, including an empty reply that makes substring
					// throw, shows a generic initialization-failed message.
					dl_msg = "初始化失败";
					cwjHandler.post(mUpdateResults_fail);
				}

			}
		};
		// 启动线程
		myThread.start();
	}

	final Runnable mUpdateResults_success = new Runnable() {
		public void run() {
			pg.dismiss();
		}
	};

	final Runnable mUpdateResults_fail = new Runnable() {
		public void run() {
			pg.dismiss();
			Toast.makeText(Home_workerActivity.this, dl_msg, Toast.LENGTH_SHORT).show();
		}
	};

	public void handle_login(String userName, String UserPwd) {

		// 登陆线程
		Thread myThread = new Thread() {
			public void run() {
				try {
					// Both credentials are URL-encoded as UTF-8 so spaces and non-ASCII characters
					// survive in the query string.
					String url = Chuli.yuming
							+ "/App/AppPost.aspx?action=L_Login&LoginName="
							+ URLEncoder.encode(userName, "UTF-8")
							+ "&PassWord=" + URLEncoder.encode(UserPwd, "UTF-8");
					String sJson = Chuli.getHtml(url);
					Log.v("登录返回：", sJson);
					sJson = sJson.substring(0, sJson.length() - 1);
					sJson = sJson.substring(1, sJson.length());

					JSONObject obj = new JSONObject(sJson);
					// On failure the message is only stored in dl_msg and nothing is posted, so no
					// toast appears.
					if (obj.getString("State").equals("0")) {// 登陆失败
						dl_msg = obj.getString("Message");
					} else {
						// 获取登录信息
						now_userloginname = userName;
						now_usernc = obj.getString("用户名称");
						now_userpwd = UserPwd;
						now_userid = obj.getString("用户ID");

						Log.v("记住密码", "1");
						// Mode 0 is Context.MODE_PRIVATE; commit writes synchronously, which
						// happens here on the worker thread rather than the UI thread.
						SharedPreferences settings = getSharedPreferences(
								"MyData", 0);
						SharedPreferences.Editor editor = settings.edit();
						editor.putString("isJZMM", "true");
						editor.putString("userName", userName);
						editor.putString("userPwd", UserPwd);
						editor.commit();

						// 抛消息
						cwjHandler.post(mUpdateResults_success);
					}
				} catch (Exception e) {
					// Exceptions are only printed, so a failed request leaves the user fields
					// unchanged and shows nothing.
					e.printStackTrace();
				}

			}
		};
		// 启动线程
		myThread.start();
	}

	/**
	 * Wraps flag as Message.what and delivers it to handler_ui of syFragement, which must already
	 * exist.
	 */
	private void sendMsg(int flag) {
		Message msg = new Message();
		msg.what = flag;
		syFragement.handler_ui.sendMessage(msg);
	}
	
	/**
	  * 获取手机IMEI号
	  * @param context 上下文
	  * @return 获取失败返回空字符串
	  * @see 需添加权限
	  * &lt;uses-permission android:name="android.permission.READ_PHONE_STATE"/&gt;
	  */
	  public static final String getIMEI(Context context) {
		  String ret = "";

		  try {
			  TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			  ret = tm.getDeviceId();

			  // getDeviceId can return null, and mapping that to "" means callers never receive
			  // null.
			  if ( ret==null)
			  {
				  ret = "";
			  }

		  } catch(Exception e) {

			  e.printStackTrace();
			  ret = "";

		  }       
		  return ret;
	  }
}
