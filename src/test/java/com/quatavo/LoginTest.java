package com.quatavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.cmcc.attendance.activity.BaseActivity;
import com.cmcc.attendance.activity.Home_areaActivity;
import com.cmcc.attendance.activity.Home_ceoActivity;
import com.cmcc.attendance.activity.Home_workerActivity;
import com.cmcc.attendance.activity.LoginActivity;
import com.cmcc.attendance.activity.shbtgActivity;
import com.cmcc.attendance.activity.shzActivity;
import com.cmcc.attendance.activity.smrz1_workerActivity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

public class LoginTest extends ServerTest {

	static LoginActivity open() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/** Logs in through the login screen, with no remembered account to log in first, and returns the screen it routes to. */
	static Activity login(String mobile, String password) throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("MyData", 0).edit().clear().commit();
		LoginActivity login = open();
		((EditText) login.findViewById(R.id.login_edttxt_username)).setText(mobile);
		((EditText) login.findViewById(R.id.login_edttxt_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
		return next(login);
	}

	@Test
	public void certifiedWorkerReachesItsHomeWithItsTabs() throws Exception {
		assertTrue(login("13800000003", "123456") instanceof Home_workerActivity);
		assertEquals(3, Home_workerActivity.mViewPage.getAdapter().getCount());
		assertEquals("3", BaseActivity.now_userid);
	}

	@Test
	public void certifiedMarketerReachesItsHomeWithItsTabs() throws Exception {
		assertTrue(login("13800000002", "123456") instanceof Home_areaActivity);
		assertEquals(4, Home_areaActivity.mViewPage.getAdapter().getCount());
		// swiping to the last page moves the tab mark with it
		Home_areaActivity.mViewPage.setCurrentItem(3);
		assertTrue(Home_areaActivity.mMe.isChecked());
	}

	@Test
	public void certifiedCeoReachesItsHomeWithItsTabs() throws Exception {
		assertTrue(login("13800000001", "123456") instanceof Home_ceoActivity);
		assertEquals(3, Home_ceoActivity.mViewPage.getAdapter().getCount());
		assertEquals("4", BaseActivity.now_usertype);
	}

	@Test
	public void reviewStateRoutesBeforeTheHome() throws Exception {
		assertTrue(login("13800000004", "123456") instanceof shzActivity);
		assertTrue(login("13800000005", "123456") instanceof shbtgActivity);
		assertTrue(login("13800000006", "123456") instanceof smrz1_workerActivity);
		assertEquals("南山区", smrz1_workerActivity.district);
	}

	@Test
	public void emptyFieldAndWrongPasswordAreRefused() throws Exception {
		LoginActivity login = open();
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("请输入完整信息！", alert());

		((EditText) login.findViewById(R.id.login_edttxt_username)).setText("13800000003");
		((EditText) login.findViewById(R.id.login_edttxt_password)).setText("654321");
		login.findViewById(R.id.btn_login).performClick();
		waitUntil(() -> "密码错误！".equals(alert()));
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void rememberedAccountLogsInAtStart() throws Exception {
		login("13800000003", "123456");
		LoginActivity again = open();
		waitUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
		assertEquals(Home_workerActivity.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void eachRoleLogsOutFromItsMeTab() throws Exception {
		for (String mobile : new String[] { "13800000003", "13800000002", "13800000001" }) {
			Activity home = login(mobile, "123456");
			home.findViewById(R.id.l_tcdl).performClick();
			Intent it = shadowOf(home).getNextStartedActivity();
			assertEquals(LoginActivity.class.getName(), it.getComponent().getClassName());
			assertTrue(home.isFinishing());
			assertEquals("", BaseActivity.now_token);
			assertEquals("", ((TextView) open().findViewById(R.id.login_edttxt_username)).getText().toString());
		}
	}
}
