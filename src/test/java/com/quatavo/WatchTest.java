package com.quatavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.baidu.OverlayDemo;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.cmcc.attendance.activity.ajszActivity;
import com.cmcc.attendance.activity.bmdszActivity;
import com.cmcc.attendance.activity.dwjgActivity;
import com.cmcc.attendance.activity.gjlistActivity;
import com.cmcc.attendance.activity.lxzzActivity;
import com.cmcc.attendance.activity.nzszActivity;
import com.cmcc.attendance.activity.sjtbActivity;
import com.cmcc.attendance.activity.syActivity;
import com.cmcc.attendance.activity.xgmmActivity;
import com.cmcc.attendance.activity.yssjdActivity;
import com.cmcc.attendance.activity.yssjdlistActivity;
import com.quarara.tools.Chuli;
import com.renleren.PullToRefreshListView;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import stub.server.Soap;

public class WatchTest extends ServerTest {
	static final String DEV = "358688000000001", DEV2 = "358688000000002";

	/** Picks the device the way the child-watch home reads it: from its "xlydata" preferences. */
	static syActivity choose(String device, String user) {
		RuntimeEnvironment.getApplication().getSharedPreferences("xlydata", 0).edit().putString("now_deviceid", device)
				.putString("now_devicename", "小明的手表").putString("now_userid", user).putString("list_deviceid", DEV + "," + DEV2)
				.putString("list_devicename", "小明的手表,小红的手表").commit();
		syActivity sy = Robolectric.buildActivity(syActivity.class).setup().get();
		waitUntil(() -> text(sy, R.id.text_gjsl).length() > 0 || !user.equals("9001"));
		return sy;
	}

	static <T extends Activity> T open(Class<T> c) {
		T a = Robolectric.buildActivity(c).setup().get();
		waitUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
		return a;
	}

	static void set(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	static boolean on(Activity a, int id) {
		return ((CheckBox) a.findViewById(id)).isChecked();
	}

	/** Clicks the view and returns the message of the dialog that answers it. */
	static String click(Activity a, int id) {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		a.findViewById(id).performClick();
		AlertDialog[] d = new AlertDialog[1];
		waitUntil(() -> (d[0] = ShadowAlertDialog.getLatestAlertDialog()) != before && !(d[0] instanceof ProgressDialog));
		return shadowOf(d[0]).getMessage().toString();
	}

	static void pickTime(Activity a, int id, int h, int m) {
		a.findViewById(id).performClick();
		TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
		d.updateTime(h, m);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void homeRestoresTheChosenDeviceAndCountsItsUnreadAlarms() {
		syActivity sy = choose(DEV, "9001");
		assertEquals(DEV, syActivity.now_deviceid);
		assertEquals("9001", syActivity.now_userid);
		assertEquals("12", text(sy, R.id.text_gjsl));
	}

	@Test
	public void familyNumbersSaveAndReadBack() {
		choose(DEV, "9001");
		ajszActivity a = open(ajszActivity.class);
		assertEquals("13900000101", text(a, R.id.ajsz_ed_sos));
		assertEquals("13900000103", text(a, R.id.ajsz_ed_qqhm2));
		set(a, R.id.ajsz_ed_qqhm3, "13900000104");
		assertEquals("设置成功！", click(a, R.id.ajsz_btn_save));
		assertEquals("13900000104", text(open(ajszActivity.class), R.id.ajsz_ed_qqhm3));

		set(a, R.id.ajsz_ed_qqhm4, "139-0000");
		assertEquals("号码格式有误：139-0000", click(a, R.id.ajsz_btn_save));
	}

	@Test
	public void whiteListSavesAndReadsBack() {
		choose(DEV, "9001");
		bmdszActivity a = open(bmdszActivity.class);
		set(a, R.id.bmdsz_ed1, "13700000001");
		set(a, R.id.bmdsz_ed10, "13700000010");
		assertEquals("设置成功！", click(a, R.id.bmdsz_btn_save));
		bmdszActivity b = open(bmdszActivity.class);
		assertEquals("13700000001", text(b, R.id.bmdsz_ed1));
		assertEquals("13700000010", text(b, R.id.bmdsz_ed10));
	}

	@Test
	public void reportIntervalIsChosenSavedAndReadBack() {
		choose(DEV, "9001");
		dwjgActivity a = open(dwjgActivity.class);
		assertEquals("10分钟", text(a, R.id.dwjg_ed_qqhm2));
		a.findViewById(R.id.dwjg_btn_add).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals("设置成功！", click(a, R.id.dwjg_btn_save));
		assertEquals("30分钟", text(open(dwjgActivity.class), R.id.dwjg_ed_qqhm2));

		set(a, R.id.dwjg_ed_qqhm2, "0");
		assertEquals("间隔须为正整数（分钟）：0", click(a, R.id.dwjg_btn_save));
	}

	@Test
	public void trackingScheduleSavesAndReadsBack() {
		choose(DEV, "9001");
		lxzzActivity a = open(lxzzActivity.class);
		pickTime(a, R.id.lxzz_text_time1start, 7, 5);
		((CheckBox) a.findViewById(R.id.lxzz_c_qdzz)).setChecked(true);
		((CheckBox) a.findViewById(R.id.lxzz_c6)).setChecked(true);
		set(a, R.id.lxzz_ed_sjjg, "5");
		assertEquals("设置成功！", click(a, R.id.lxzz_btn_save));
		lxzzActivity b = open(lxzzActivity.class);
		assertEquals("07:05", text(b, R.id.lxzz_text_time1start));
		assertEquals("5", text(b, R.id.lxzz_ed_sjjg));
		assertTrue(on(b, R.id.lxzz_c_qdzz) && on(b, R.id.lxzz_c6) && !on(b, R.id.lxzz_c7));

		set(a, R.id.lxzz_ed_sjjg, "");
		assertEquals("间隔须为正整数（分钟）：", click(a, R.id.lxzz_btn_save));
	}

	@Test
	public void alarmClocksSaveAndReadBack() {
		choose(DEV, "9001");
		nzszActivity a = open(nzszActivity.class);
		pickTime(a, R.id.nzsz_text_time2, 6, 30);
		((CheckBox) a.findViewById(R.id.nzsz_c2)).setChecked(true);
		((CheckBox) a.findViewById(R.id.nzsz_c21)).setChecked(true);
		((CheckBox) a.findViewById(R.id.nzsz_c25)).setChecked(true);
		assertEquals("设置成功！", click(a, R.id.nzsz_btn_save));
		nzszActivity b = open(nzszActivity.class);
		assertEquals("06:30", text(b, R.id.nzsz_text_time2));
		assertTrue(on(b, R.id.nzsz_c2) && on(b, R.id.nzsz_c21) && on(b, R.id.nzsz_c25) && !on(b, R.id.nzsz_c22));
		assertTrue(!on(b, R.id.nzsz_c1));
	}

	@Test
	public void hidingPeriodsSaveReadBackAndList() {
		choose(DEV, "9001");
		yssjdActivity a = open(yssjdActivity.class);
		pickTime(a, R.id.yssjd_text_time1start, 8, 0);
		pickTime(a, R.id.yssjd_text_time1end, 11, 30);
		((CheckBox) a.findViewById(R.id.yssjd_c1)).setChecked(true);
		assertEquals("设置成功！", click(a, R.id.yssjd_btn_save));
		yssjdActivity b = open(yssjdActivity.class);
		assertEquals("11:30", text(b, R.id.yssjd_text_time1end));
		assertTrue(on(b, R.id.yssjd_c1) && !on(b, R.id.yssjd_c2));

		yssjdlistActivity l = Robolectric.buildActivity(yssjdlistActivity.class).setup().get();
		ListView lv = yssjdlistActivity.mListView;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		waitUntil(() -> lv.getAdapter().getCount() > 1);
		assertEquals("08:00-11:30", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.listitem_wdxx_text_msg))
				.getText().toString());
		l.finish();
	}

	@Test
	public void alarmListPagesAndMarksRead() {
		choose(DEV, "9001");
		gjlistActivity a = Robolectric.buildActivity(gjlistActivity.class).setup().get();
		ListView lv = gjlistActivity.mListView;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		waitUntil(() -> rows(lv) == 10);
		PullToRefreshListView ptr = (PullToRefreshListView) ((LinearLayout) a.findViewById(R.id.gjlist_list1)).getChildAt(0);
		for (int i = 0; i < 20 && lv.getLastVisiblePosition() < lv.getCount() - 1; i++)
			lv.scrollListBy(lv.getHeight() / 2);
		ptr.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitUntil(() -> rows(lv) == 12);

		assertEquals("您还没有选择任何一项！", click(a, R.id.gjlist_btn_yy));
		a.findViewById(R.id.gjlist_btn_qx).performClick();
		a.findViewById(R.id.gjlist_btn_yy).performClick();
		waitUntil(() -> rows(lv) == 0 && !ShadowDialog.getLatestDialog().isShowing());
		a.findViewById(R.id.gjlist_r_tab2).performClick();
		waitUntil(() -> rows(lv) == 10);
		assertEquals("0", text(choose(DEV, "9001"), R.id.text_gjsl));
	}

	static int rows(ListView lv) {
		return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount() - lv.getFooterViewsCount();
	}

	/**
	 * Starts a screen's request against a server that takes it and doesn't answer, cancels the wait, leaves the
	 * screen, then lets the request fail: the closed screen shows nothing.
	 */
	void leaveBeforeTheAnswer(ActivityController<? extends Activity> c, Runnable start) throws Exception {
		AlertDialog before;
		try (ServerSocket slow = new ServerSocket(0)) {
			Chuli.yuming = "http://localhost:" + slow.getLocalPort();
			start.run();
			before = ShadowAlertDialog.getLatestAlertDialog();
			try (Socket s = slow.accept()) {
				ShadowDialog.getLatestDialog().cancel();
				c.get().finish();
				c.pause().stop().destroy();
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
		Chuli.yuming = "http://localhost:" + server.port();
		for (long end = System.currentTimeMillis() + 15000; shadowOf(Looper.getMainLooper()).isIdle()
				&& System.currentTimeMillis() < end;)
			Thread.sleep(20);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void syncButtonsSendTheirCommands() throws Exception {
		choose(DEV, "9001");
		sjtbActivity a = open(sjtbActivity.class);
		for (int id : new int[] { R.id.sjtb_btn_ajsz, R.id.sjtb_btn_bmdsz, R.id.sjtb_btn_yssjd, R.id.sjtb_btn_dzwl, R.id.sjtb_btn_sbjg })
			assertEquals("同步成功！", click(a, id));
		assertEquals(Arrays.asList("1", "2", "3", "4", "5"), Soap.commands(server, DEV));

		choose(DEV, "9002");
		assertEquals("设备不存在或无权操作！", click(open(sjtbActivity.class), R.id.sjtb_btn_ajsz));

		ActivityController<sjtbActivity> c = Robolectric.buildActivity(sjtbActivity.class).setup();
		leaveBeforeTheAnswer(c, () -> c.get().findViewById(R.id.sjtb_btn_ajsz).performClick());
	}

	@Test
	public void passwordChangeChecksInputAndTakesEffect() {
		choose(DEV, "9001");
		xgmmActivity a = open(xgmmActivity.class);
		assertEquals("请先填写完整资料！", click(a, R.id.xgmm_btn_save));
		set(a, R.id.xgmm_ed_oldpwd, "123456");
		set(a, R.id.xgmm_ed_newpwd1, "654321");
		set(a, R.id.xgmm_ed_newpwd2, "654320");
		assertEquals("两次密码输入不一致！", click(a, R.id.xgmm_btn_save));
		set(a, R.id.xgmm_ed_newpwd2, "654321");
		assertEquals("设置成功！", click(a, R.id.xgmm_btn_save));

		assertEquals("修改密码失败！", click(a, R.id.xgmm_btn_save));
		set(a, R.id.xgmm_ed_oldpwd, "654321");
		set(a, R.id.xgmm_ed_newpwd1, "111111");
		set(a, R.id.xgmm_ed_newpwd2, "111111");
		assertEquals("设置成功！", click(a, R.id.xgmm_btn_save));
	}

	@Test
	public void mapPlacesTheDevicesLastPosition() throws Exception {
		choose(DEV, "9001");
		OverlayDemo a = Robolectric.buildActivity(OverlayDemo.class).setup().get();
		MapView map = a.findViewById(R.id.bmapView);
		waitUntil(() -> !map.getMap().getOverlays().isEmpty());
		Marker m = (Marker) map.getMap().getOverlays().get(0);
		assertEquals(22.543096, m.getPosition().latitude, 1e-9);
		assertEquals(113.941225, m.getPosition().longitude, 1e-9);

		// the second watch has no GPS fix: its last position is empty
		choose(DEV2, "9001");
		OverlayDemo b = Robolectric.buildActivity(OverlayDemo.class).setup().get();
		Dialog[] d = new Dialog[1];
		waitUntil(() -> (d[0] = ShadowAlertDialog.getLatestAlertDialog()) != null && !(d[0] instanceof ProgressDialog));
		assertEquals("设备连接失败！", shadowOf((AlertDialog) d[0]).getMessage().toString());
		assertTrue(((MapView) b.findViewById(R.id.bmapView)).getMap().getOverlays().isEmpty());

		ActivityController<OverlayDemo> c = Robolectric.buildActivity(OverlayDemo.class);
		leaveBeforeTheAnswer(c, c::setup);
	}
}
