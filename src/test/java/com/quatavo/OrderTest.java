package com.quatavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import com.cmcc.attendance.activity.detail_ddActivity;
import com.cmcc.attendance.activity.detail_zpsfActivity;
import com.cmcc.attendance.activity.tab2_areaFragement;
import com.cmcc.attendance.activity.tab2_workerFragement;
import com.renleren.MyAdapter_dd;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

public class OrderTest extends ServerTest {
	static final String WORKER = "13800000003", MARKETER = "13800000002";

	@Before
	public void clear() {
		tab2_workerFragement.mListView = tab2_areaFragement.mListView = null;
	}

	/** Orders are placed and cancelled by customers outside this app: the test plays that side on the stand-in. */
	Map<String, JSONObject> orders() {
		return server.orders;
	}

	String status(String id) throws Exception {
		return orders().get(id).optString("orderStatus");
	}

	/** The order list once it shows n rows. */
	static ListView list(Supplier<ListView> lv, int n) {
		waitUntil(() -> lv.get() != null && rows(lv.get()) == n);
		return lv.get();
	}

	static int rows(ListView lv) {
		return lv.getAdapter() == null ? -1 : lv.getCount() - lv.getFooterViewsCount();
	}

	static View row(ListView lv, int i) {
		return lv.getAdapter().getView(i, null, lv);
	}

	static List<String> statuses(ListView lv) {
		List<String> l = new ArrayList<>();
		for (int i = 0; i < rows(lv); i++)
			l.add(text(row(lv, i), R.id.text_zt));
		return l;
	}

	static boolean shown(View row, int id) {
		for (View v = row.findViewById(id); v != row; v = (View) v.getParent())
			if (v.getVisibility() != View.VISIBLE)
				return false;
		return true;
	}

	/** A status tab of the list's screen, by its word. */
	static View tab(ListView lv, int id, String word) {
		TextView t = ((View) lv.getParent().getParent().getParent()).findViewById(id);
		assertEquals(word, t.getText().toString());
		return t;
	}

	/** Flings the list to its end (dy > 0) or its top (dy < 0). */
	static void scroll(ListView lv, int dy) {
		for (int i = 0; i < 3 * lv.getCount(); i++)
			lv.scrollListBy(dy * lv.getHeight() / 2);
	}

	static void drag(View v, float from, float to) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from, 0));
		for (int i = 1; i <= 4; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 10, from + (to - from) * i / 4, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_UP, 10, to, 0));
	}

	@Test
	public void workerTabsFilterTheListAndARowOpensTheDetail() throws Exception {
		Activity home = LoginTest.login(WORKER, "123456");
		ListView lv = list(() -> tab2_workerFragement.mListView, 3);
		tab(lv, R.id.tab1, "进行中");
		assertEquals(List.of("已指派待接单", "已接单待完成", "已接单待完成"), statuses(lv));

		tab(lv, R.id.tab2, "已完成").performClick();
		waitUntil(() -> statuses(lv).equals(List.of("已完成待验收", "已评价")));
		View r = row(lv, 0);
		assertFalse(shown(r, R.id.text_qrjd) || shown(r, R.id.text_szwk) || shown(r, R.id.text_qrwc));

		lv.performItemClick(r, 0, 0);
		detail_ddActivity d = next(home);
		waitUntil(() -> text(d, R.id.text_xm).equals("洗衣机清洗"));
		assertEquals("吴女士", text(d, R.id.text_lxr));
		assertEquals("全款", text(d, R.id.text_fwlx));
		assertEquals("阶段1：已完成", text(d, R.id.text_jd1));
		assertEquals("¥100.00", text(d, R.id.text_hj));
	}

	@Test
	public void marketerListLoadsTheNextPageOnPullUpAndReloadsOnPullDown() throws Exception {
		for (int i = 201; i <= 211; i++)
			orders().put("" + i, new JSONObject(orders().get("101").toString()).put("id", "" + i));
		LoginTest.login(MARKETER, "123456");
		ListView lv = list(() -> tab2_areaFragement.mListView, 10);
		tab(lv, R.id.tab1, "待指派");

		scroll(lv, 1);
		drag((View) lv.getParent(), 200, 20);
		waitUntil(() -> rows(lv) == 13);
		assertEquals("等待重新指派", statuses(lv).get(12));

		orders().put("212", new JSONObject(orders().get("101").toString()).put("id", "212").put("serviceName", "窗帘清洗"));
		scroll(lv, -1);
		drag((View) lv.getParent(), 20, 600);
		waitUntil(() -> rows(lv) == 10 && text(row(lv, 0), R.id.text_title).equals("窗帘清洗"));

		tab(lv, R.id.tab3, "已完成").performClick();
		waitUntil(() -> statuses(lv).equals(List.of("已完成待验收", "已评价")));
	}

	@Test
	public void marketerAssignsAnOrderFromItsDetail() throws Exception {
		Activity home = LoginTest.login(MARKETER, "123456");
		ListView lv = list(() -> tab2_areaFragement.mListView, 2);
		assertEquals(List.of("已付款待指派", "等待重新指派"), statuses(lv));
		lv.performItemClick(row(lv, 0), 0, 0);
		detail_ddActivity d = next(home);
		waitUntil(() -> text(d, R.id.text_xm).equals("空调清洗"));
		detail_zpsfActivity z = pick(d);
		z.findViewById(R.id.btn_submit).performClick();
		waitUntil(() -> z.isFinishing());
		assertTrue(d.isFinishing());
		assertEquals("3", status("101"));
		assertEquals("3", orders().get("101").optString("workerId"));
		waitUntil(() -> rows(lv) == 1);

		tab(lv, R.id.tab2, "进行中").performClick();
		waitUntil(() -> rows(lv) == 4);
		lv.performItemClick(row(lv, 0), 0, 0);
		detail_ddActivity again = next(home);
		waitUntil(() -> text(again, R.id.text_xm).equals("空调清洗"));
		detail_zpsfActivity z2 = pick(again);
		z2.findViewById(R.id.btn_submit).performClick();
		waitUntil(() -> "该订单当前不能指派！".equals(LoginTest.alert()));
		assertFalse(z2.isFinishing());
	}

	/** From the detail's 立即指派 to the worker picker, with the only worker picked. */
	static detail_zpsfActivity pick(detail_ddActivity d) throws Exception {
		d.findViewById(R.id.text_ljzp).performClick();
		detail_zpsfActivity z = next(d);
		ExpandableListView ev = z.getExpandableListView();
		waitUntil(() -> ev.getExpandableListAdapter() != null);
		z.findViewById(R.id.btn_submit).performClick();
		assertEquals("请先选择指派师傅", LoginTest.alert());
		assertEquals("家电维修(1)", ev.getExpandableListAdapter().getGroup(0));
		View c = ev.getExpandableListAdapter().getChildView(0, 0, true, null, ev);
		assertEquals("接单量：2", text(c, R.id.text_jdl));
		assertEquals("佣金：60%", text(c, R.id.text_yj));
		c.findViewById(R.id.child_l1).performClick();
		return z;
	}

	@Test
	public void workerAcceptsOneAssignedOrderAndRefusesAnother() throws Exception {
		// assigned by the marketer as marketerAssignsAnOrderFromItsDetail does
		orders().get("107").put("workerId", "3").put("orderStatus", "3");
		LoginTest.login(WORKER, "123456");
		ListView lv = list(() -> tab2_workerFragement.mListView, 4);
		View r = row(lv, 0);
		assertTrue(shown(r, R.id.text_qrjd) && shown(r, R.id.text_jjjd));
		assertFalse(shown(r, R.id.text_szwk) || shown(r, R.id.text_qrwc));
		r.findViewById(R.id.text_qrjd).performClick();
		waitUntil(() -> text(row(lv, 0), R.id.text_zt).equals("已接单待完成"));
		assertEquals("5", status("107"));

		row(lv, 1).findViewById(R.id.text_jjjd).performClick();
		waitUntil(() -> rows(lv) == 3);
		assertEquals("4", status("102"));
		assertEquals("", orders().get("102").optString("workerId"));
	}

	@Test
	public void workerSetsTheBalanceThenFinishesAndTheCommissionReachesTheIncome() throws Exception {
		Activity home = LoginTest.login(WORKER, "123456");
		waitUntil(() -> text(home, R.id.text_ljsr).equals("132.00"));
		ListView lv = list(() -> tab2_workerFragement.mListView, 3);
		View r = row(lv, 1);
		assertEquals("定金", text(r, R.id.text_ms));
		assertTrue(shown(r, R.id.text_szwk));
		assertFalse(shown(r, R.id.text_qrwc));

		r.findViewById(R.id.text_szwk).performClick();
		MyAdapter_dd.dialog_szwk.findViewById(R.id.btn_submit).performClick();
		waitUntil(() -> "请输入正确的尾款金额！".equals(LoginTest.alert()));

		r.findViewById(R.id.text_szwk).performClick();
		((EditText) MyAdapter_dd.dialog_szwk.findViewById(R.id.ed_wk)).setText("150");
		MyAdapter_dd.dialog_szwk.findViewById(R.id.btn_submit).performClick();
		waitUntil(() -> text(row(lv, 1), R.id.text_zt).equals("已设置尾款150.00元"));
		View set = row(lv, 1);
		assertFalse(shown(set, R.id.text_szwk));
		set.findViewById(R.id.text_qrwc).performClick();
		waitUntil(() -> rows(lv) == 2);
		assertEquals("6", status("103"));

		home.findViewById(R.id.btn_sx).performClick();
		waitUntil(() -> text(home, R.id.text_ljsr).equals("252.00"));
		Activity marketer = LoginTest.login(MARKETER, "123456");
		waitUntil(() -> text(marketer, R.id.text_ljsr).equals("159.60"));
	}

	@Test
	public void marketerSeesTheBalanceTheWorkerSet() throws Exception {
		// set by the worker as workerSetsTheBalanceThenFinishesAndTheCommissionReachesTheIncome does
		orders().get("103").put("endPrice", "150.00").put("isEndPriceSet", "1");
		LoginTest.login(MARKETER, "123456");
		ListView lv = list(() -> tab2_areaFragement.mListView, 2);
		tab(lv, R.id.tab2, "进行中").performClick();
		waitUntil(() -> rows(lv) == 3);
		assertTrue(statuses(lv).contains("已设置尾款150.00元"));
	}

	@Test
	public void actionsOnOrdersTheCustomerCancelledShowTheServersMsg() throws Exception {
		LoginTest.login(WORKER, "123456");
		ListView lv = list(() -> tab2_workerFragement.mListView, 3);
		View assigned = row(lv, 0), full = row(lv, 2);
		assertTrue(shown(full, R.id.text_qrwc));
		orders().get("102").put("orderStatus", "9");
		orders().get("104").put("orderStatus", "9");

		assigned.findViewById(R.id.text_jjjd).performClick();
		waitUntil(() -> "该订单当前不能拒绝！".equals(LoginTest.alert()));
		full.findViewById(R.id.text_qrwc).performClick();
		waitUntil(() -> "该订单当前不能确认完成！".equals(LoginTest.alert()));
		assertEquals("9", status("104"));
	}
}
