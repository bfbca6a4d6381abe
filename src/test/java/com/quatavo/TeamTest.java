package com.quatavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.LocalDate;
import java.util.stream.IntStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import org.json.JSONObject;

import com.cmcc.attendance.activity.BaseActivity;
import com.cmcc.attendance.activity.Home_areaActivity;
import com.cmcc.attendance.activity.Home_ceoActivity;
import com.cmcc.attendance.activity.Home_workerActivity;
import com.cmcc.attendance.activity.LoginActivity;
import com.cmcc.attendance.activity.detail_hhrActivity;
import com.cmcc.attendance.activity.detail_workerActivity;
import com.cmcc.attendance.activity.detail_zpsfActivity;
import com.cmcc.attendance.activity.dzdlist_hhrActivity;
import com.cmcc.attendance.activity.dzdlist_workerActivity;
import com.quarara.tools.Chuli;
import com.renleren.PullToRefreshListView;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.ListView;

public class TeamTest extends ServerTest {

	static Activity login(String mobile) throws Exception {
		return LoginTest.login(mobile, "123456");
	}

	static View tab(ViewPager pager, int i) {
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
	}

	/** What the server now holds, asked through the app's own API with the session's token. */
	static JSONObject ent(String path) {
		try {
			return new JSONObject(Chuli.getHtmlByToken(BaseActivity.now_token, Chuli.yuming + path)).getJSONObject("ent");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static JSONObject worker() {
		return ent("/app/marketer/getWorker?workerId=3");
	}

	static int rows(ListView l) {
		return l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	@Test
	public void marketerManagesAWorker() throws Exception {
		Activity home = login("13800000002");
		View workers = tab(Home_areaActivity.mViewPage, 2);
		ListView list = (ListView) workers.findViewById(R.id.list1);
		waitUntil(() -> list.getAdapter().getCount() == 1 && "1".equals(text(workers, R.id.text_dshs)));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		detail_workerActivity detail = next(home);
		waitUntil(() -> "张伟".equals(text(detail.getWindow().getDecorView(), R.id.text_name)));
		assertEquals("60%", detail_workerActivity.text_sfyjl.getText().toString());

		detail.findViewById(R.id.btn_dj).performClick();
		waitUntil(() -> "冻结成功！".equals(LoginTest.alert()));
		assertEquals("0", worker().optString("isEnable"));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_qy).getVisibility());
		// the assigning screen leaves the frozen worker out
		detail_zpsfActivity.orderid = "101";
		ExpandableListView pick = (ExpandableListView) Robolectric.buildActivity(detail_zpsfActivity.class).setup().get()
				.findViewById(android.R.id.list);
		waitUntil(() -> pick.getExpandableListAdapter() != null);
		assertEquals(0, pick.getExpandableListAdapter().getGroupCount());
		detail.findViewById(R.id.btn_qy).performClick();
		waitUntil(() -> "启用成功！".equals(LoginTest.alert()));
		assertEquals("1", worker().optString("isEnable"));

		detail.findViewById(R.id.btn_tzyjl).performClick();
		SeekBar bar = (SeekBar) detail_workerActivity.dialog_tzyjl.findViewById(R.id.dialog_seekbar1);
		assertEquals(38, bar.getProgress());
		bar.setProgress(30);
		assertEquals("68%", text(detail_workerActivity.dialog_tzyjl.getWindow().getDecorView(), R.id.text_sfyj));
		detail_workerActivity.dialog_tzyjl.findViewById(R.id.btn_submit).performClick();
		waitUntil(() -> "68".equals(worker().optString("commissionRate")));
		waitUntil(() -> "68%".equals(detail_workerActivity.text_sfyjl.getText().toString()));
		waitUntil(() -> "佣金：68%".equals(text(list.getAdapter().getView(0, null, list), R.id.text_yj)));

		detail.findViewById(R.id.text_gglm).performClick();
		waitUntil(() -> detail_workerActivity.dialog_gglm != null && detail_workerActivity.dialog_gglm.isShowing());
		View picker = detail_workerActivity.dialog_gglm.findViewById(R.id.pickerscrlllview);
		float y = picker.getHeight() / 2f + 40 * picker.getResources().getDisplayMetrics().density;
		picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y, 0));
		detail_workerActivity.dialog_gglm.findViewById(R.id.btn_submit).performClick();
		waitUntil(() -> "家庭保洁".equals(detail_workerActivity.text_type.getText().toString()));
		assertEquals("2", worker().optString("catId"));

		detail.findViewById(R.id.l_dzd).performClick();
		next(detail);
		// the worker's orders were paid 1, 2, 3 and 5 days ago; the list shows this month's days
		long days = IntStream.of(1, 2, 3, 5).filter(d -> LocalDate.now().minusDays(d).getMonth() == LocalDate.now().getMonth()).count();
		waitUntil(() -> rows(dzdlist_workerActivity.mListView) == days);
	}

	@Test
	public void rateDialogAt98KeepsTheRate() throws Exception {
		login("13800000002");
		detail_workerActivity.id = "3";
		detail_workerActivity detail = Robolectric.buildActivity(detail_workerActivity.class).setup().get();
		waitUntil(() -> "60%".equals(detail_workerActivity.text_sfyjl.getText().toString()));
		detail.findViewById(R.id.btn_tzyjl).performClick();
		((SeekBar) detail_workerActivity.dialog_tzyjl.findViewById(R.id.dialog_seekbar1)).setProgress(0);
		detail_workerActivity.dialog_tzyjl.findViewById(R.id.btn_submit).performClick();
		waitUntil(() -> "98%".equals(detail_workerActivity.text_sfyjl.getText().toString()));
		assertEquals("98", worker().optString("commissionRate"));

		// at 98% the bar starts at 0, where it already stands
		detail.findViewById(R.id.btn_tzyjl).performClick();
		assertEquals("98%", text(detail_workerActivity.dialog_tzyjl.getWindow().getDecorView(), R.id.text_sfyj));
		detail_workerActivity.dialog_tzyjl.findViewById(R.id.btn_submit).performClick();
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("98%", detail_workerActivity.text_sfyjl.getText().toString());
		detail.findViewById(R.id.btn_tzyjl).performClick();
		assertTrue(detail_workerActivity.dialog_tzyjl.isShowing());
	}

	@Test
	public void ceoManagesAMarketer() throws Exception {
		Activity home = login("13800000001");
		View marketers = tab(Home_ceoActivity.mViewPage, 1);
		ListView list = ((PullToRefreshListView) ((ViewGroup) marketers.findViewById(R.id.list1)).getChildAt(0)).getRefreshableView();
		waitUntil(() -> rows(list) == 1);
		assertEquals(View.GONE, marketers.findViewById(R.id.text_dshs).getVisibility());
		assertEquals("李明", text(list.getAdapter().getView(0, null, list), R.id.text_name));
		list.performItemClick(null, 0, 0);
		detail_hhrActivity detail = next(home);
		waitUntil(() -> "李明".equals(text(detail.getWindow().getDecorView(), R.id.text_name)));
		assertEquals("1", text(detail.getWindow().getDecorView(), R.id.text_sfrs));

		detail.findViewById(R.id.btn_dj).performClick();
		waitUntil(() -> "冻结成功！".equals(LoginTest.alert()));
		assertEquals("0", ent("/app/ceo/getMarketer?marketerId=2").optString("isEnable"));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_qy).getVisibility());
		RuntimeEnvironment.getApplication().getSharedPreferences("MyData", 0).edit().clear().commit();
		LoginActivity login = LoginTest.open();
		((EditText) login.findViewById(R.id.login_edttxt_username)).setText("13800000002");
		((EditText) login.findViewById(R.id.login_edttxt_password)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		waitUntil(() -> "该账号已被冻结！".equals(LoginTest.alert()));
		detail.findViewById(R.id.btn_qy).performClick();
		waitUntil(() -> "启用成功！".equals(LoginTest.alert()));
		assertEquals("1", ent("/app/ceo/getMarketer?marketerId=2").optString("isEnable"));

		detail.findViewById(R.id.btn_phone).performClick();
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000002", call.getDataString());

		detail.findViewById(R.id.l_dzd).performClick();
		next(detail);
		waitUntil(() -> rows(dzdlist_hhrActivity.mListView) > 0);
	}

	@Test
	public void superiorsCardsCallTheirNumbers() throws Exception {
		Activity home = login("13800000002");
		View team = tab(Home_areaActivity.mViewPage, 2);
		waitUntil(() -> team.findViewById(R.id.l_ceo).getVisibility() == View.VISIBLE);
		assertEquals("王建国", text(team, R.id.text_ceo_fullname));
		team.findViewById(R.id.l_ceo).performClick();
		Activity ceo = next(home);
		waitUntil(() -> "王建国".equals(text(ceo.getWindow().getDecorView(), R.id.text_name)));
		assertEquals("广东省深圳市", text(ceo.getWindow().getDecorView(), R.id.text_fwdq));
		assertEquals("tel:13800000001", dial(ceo.findViewById(R.id.btn_phone), ceo, "是否拨打电话：13800000001?"));

		home = login("13800000003");
		tab(Home_workerActivity.mViewPage, 2).findViewById(R.id.l_qyhhr).performClick();
		Activity marketer = next(home);
		waitUntil(() -> "李明".equals(text(marketer.getWindow().getDecorView(), R.id.text_name)));
		assertEquals("小李", text(marketer.getWindow().getDecorView(), R.id.text_type));
		assertEquals("tel:13800000002", dial(marketer.findViewById(R.id.btn_phone), marketer, "是否拨打电话：13800000002?"));
	}

	/** Taps button, checks the question, answers yes and returns the number the screen then calls. */
	static String dial(View button, Activity from, String question) {
		button.performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(question, shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent it = shadowOf(from).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, it.getAction());
		return it.getDataString();
	}

	@Test
	public void inviteCodesShowTheCodeAndItsQrImage() throws Exception {
		Activity home = login("13800000002");
		tab(Home_areaActivity.mViewPage, 2).findViewById(R.id.l_yqm).performClick();
		String code = shownCode(next(home));

		home = login("13800000001");
		tab(Home_ceoActivity.mViewPage, 1).findViewById(R.id.l_yqm).performClick();
		assertNotEquals(code, shownCode(next(home)));
	}

	static String shownCode(Activity yqm) {
		ImageView img = (ImageView) yqm.findViewById(R.id.img_yqm);
		waitUntil(() -> img.getDrawable() != null);
		String code = text(yqm.getWindow().getDecorView(), R.id.text_yqm);
		assertTrue(code.length() > 0);
		return code;
	}
}
