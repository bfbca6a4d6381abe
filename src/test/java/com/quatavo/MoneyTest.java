package com.quatavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.ServerSocket;
import java.net.Socket;
import java.time.LocalDate;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import com.cmcc.attendance.activity.BaseActivity;
import com.cmcc.attendance.activity.add_yhk1Activity;
import com.cmcc.attendance.activity.detail_lsdzdActivity;
import com.cmcc.attendance.activity.dzdlist_hhrActivity;
import com.cmcc.attendance.activity.dzdlist_workerActivity;
import com.cmcc.attendance.activity.lsdzdlistActivity;
import com.cmcc.attendance.activity.txActivity;
import com.cmcc.attendance.activity.txcgActivity;
import com.cmcc.attendance.activity.txdetailActivity;
import com.cmcc.attendance.activity.zjlslistActivity;
import com.quarara.tools.Chuli;
import com.renleren.PullToRefreshListView;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.webkit.WebView;

public class MoneyTest extends ServerTest {
	static int rows(ListView l) {
		return l.getCount() - l.getFooterViewsCount();
	}

	/** Lays the list out on a screen tall enough for all its rows. */
	static void tall(ListView l) {
		l.measure(View.MeasureSpec.makeMeasureSpec(l.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
		l.layout(l.getLeft(), l.getTop(), l.getRight(), l.getTop() + 5000);
	}

	static final LocalDate OLD = LocalDate.now().minusDays(40);

	/** Picks in the screen's month picker the month of the order done 40 days ago, the only one in it. */
	static void pickOldMonth(Activity a) {
		a.findViewById(R.id.btn_rl).performClick();
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		d.updateDate(OLD.getYear(), OLD.getMonthValue() - 1, 1);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the list shows one statement row of the old month with this amount. */
	static void oneRow(ListView l, String yye) {
		waitUntil(() -> {
			tall(l);
			return rows(l) == 1 && text(l.getChildAt(0), R.id.listitem_lsdzd_text_yye).equals(yye);
		});
	}

	/** A withdrawal to the worker's seeded card, sent as txActivity sends it. */
	void withdraw(String amount) throws Exception {
		Chuli.getHtmlByToken(BaseActivity.now_token, Chuli.yuming + "/app/common/sendValidCodeMsg?mobile=13800000003");
		String r = Chuli.postJSONByToken(BaseActivity.now_token, Chuli.yuming + "/app/finance/withdrawOrderSubmit",
				"{\"accountType\":\"2\",\"bankAccountId\":\"201\",\"remark\":\"\",\"withdrawAmount\":\"" + amount
						+ "\",\"validCode\":\"" + server.lastCode("13800000003") + "\"}");
		assertEquals("0", new JSONObject(r).getString("code"));
	}

	@Test
	public void incomeFiguresFollowTheRangeTab() throws Exception {
		Activity home = LoginTest.login("13800000003", "123456");
		waitUntil(() -> text(home, R.id.text_dqyjl).equals("60%"));
		assertEquals("82.00", text(home, R.id.text_ktxje));
		assertEquals("132.00", text(home, R.id.text_ljsr));
		assertEquals("50.00", text(home, R.id.text_ytxje));
		assertEquals("0", text(home, R.id.text_dds));
		home.findViewById(R.id.tab_jssr).performClick();
		waitUntil(() -> text(home, R.id.text_dds).equals("4"));
		assertEquals("450.00", text(home, R.id.text_ddze));

		Activity marketer = LoginTest.login("13800000002", "123456");
		waitUntil(() -> text(marketer, R.id.text_wzpdd).equals("2"));
		assertEquals("83.60", text(marketer, R.id.text_ktxje));
		assertEquals("1", text(marketer, R.id.text_dds));
		assertEquals("160.00", text(marketer, R.id.text_ddze));

		Activity ceo = LoginTest.login("13800000001", "123456");
		waitUntil(() -> text(ceo, R.id.text_dqyjl).equals("2%"));
		assertEquals("4.40", text(ceo, R.id.text_ljsr));
	}

	/** The orders that the stand-in counts for the home's range tab range of role. */
	static String orderCount(String role, String range) throws Exception {
		return new JSONObject(Chuli.getHtmlByToken(BaseActivity.now_token,
				Chuli.yuming + "/app/" + role + "/getIndexInfo?reportRangeType=" + range)).getJSONObject("entReport").getString("orderCount");
	}

	@Test
	public void yearTabCountsTheWholeYear() throws Exception {
		// order 106 was done this year more than 30 days ago; in January, with no such day, 29 days ago, last year
		LocalDate now = LocalDate.now(), done = now.getDayOfYear() > 30 ? now.withDayOfYear(1) : now.minusDays(29);
		server.orders.get("106").put("orderTime", done + " 12:00:00");
		for (String[] u : new String[][] { { "13800000003", "worker" }, { "13800000001", "ceo" } }) {
			Activity home = LoginTest.login(u[0], "123456");
			String days30 = orderCount(u[1], "3"), year = orderCount(u[1], "4");
			home.findViewById(R.id.tab_jssr).performClick();
			waitUntil(() -> text(home, R.id.text_dds).equals(days30));
			home.findViewById(R.id.tab_qn).performClick();
			waitUntil(() -> text(home, R.id.text_dds).equals(year));
		}
	}

	@Test
	public void withdrawToACardLowersTheBalance() throws Exception {
		Activity home = LoginTest.login("13800000003", "123456");
		waitUntil(() -> text(home, R.id.text_ktxje).equals("82.00"));
		home.findViewById(R.id.r_yetx).performClick();
		txActivity tx = next(home);
		assertEquals("82.00", text(tx, R.id.text_ktxje));
		tx.findViewById(R.id.btn_sqtx).performClick();
		assertEquals("请先输入提现金额", LoginTest.alert());
		waitUntil(() -> rows(txActivity.mListView) == 1);
		tall(txActivity.mListView);
		View card = txActivity.mListView.getChildAt(0);
		assertEquals("中国工商银行", text(card, R.id.listitem_yhk_text_bank));
		assertEquals("尾号0128", text(card, R.id.listitem_yhk_text_bz));
		card.findViewById(R.id.l1).performClick();

		type(tx, R.id.ed_je, "82.01");
		tx.findViewById(R.id.text_hqyzm).performClick();
		waitUntil(() -> "验证码发送成功！".equals(LoginTest.alert()));
		type(tx, R.id.ed_yzm, server.lastCode("13800000003"));
		tx.findViewById(R.id.btn_sqtx).performClick();
		waitUntil(() -> "可提现金额不足！".equals(LoginTest.alert()));
		// with the server out of reach the screen says so instead of waiting on
		Chuli.yuming = "http://localhost:1";
		tx.findViewById(R.id.btn_sqtx).performClick();
		waitUntil(() -> "提现失败！".equals(LoginTest.alert()));
		Chuli.yuming = "http://localhost:" + server.port();

		type(tx, R.id.ed_je, "32");
		tx.findViewById(R.id.btn_sqtx).performClick();
		waitUntil(() -> shadowOf(tx).peekNextStartedActivity() != null);
		assertTrue(next(tx) instanceof txcgActivity);
		waitUntil(() -> text(home, R.id.text_ktxje).equals("50.00"));
		assertEquals("82.00", text(home, R.id.text_ytxje));
	}

	@Test
	public void addDebitCardReachesTheWithdrawList() throws Exception {
		Activity home = LoginTest.login("13800000003", "123456");
		home.findViewById(R.id.r_yetx).performClick();
		txActivity tx = next(home);
		waitUntil(() -> rows(txActivity.mListView) == 1);
		tx.findViewById(R.id.l_tjyhk).performClick();
		add_yhk1Activity a1 = next(tx);
		type(a1, R.id.ed_ckr, "张伟");
		a1.findViewById(R.id.btn_next).performClick();
		assertEquals("请填写完整信息", LoginTest.alert());
		type(a1, R.id.ed_kh, "6228480012345678901");
		a1.findViewById(R.id.btn_next).performClick();
		waitUntil(() -> "银行卡号输入有误！".equals(LoginTest.alert()));
		type(a1, R.id.ed_kh, "6253301234567890124");
		a1.findViewById(R.id.btn_next).performClick();
		waitUntil(() -> "目前仅支持储蓄卡提现！".equals(LoginTest.alert()));

		type(a1, R.id.ed_kh, "6228480012345678903");
		a1.findViewById(R.id.btn_next).performClick();
		waitUntil(() -> shadowOf(a1).peekNextStartedActivity() != null);
		Activity a2 = next(a1);
		assertEquals("中国农业银行", text(a2, R.id.text_yh));
		assertEquals("储蓄卡", text(a2, R.id.text_klx));
		type(a2, R.id.ed_sjh, "13800000003");
		a2.findViewById(R.id.btn_next).performClick();
		Activity a3 = next(a2);
		assertEquals("接收验证码：138****0003", text(a3, R.id.text_yzm));
		a3.findViewById(R.id.text_hqyzm).performClick();
		waitUntil(() -> "验证码发送成功！".equals(LoginTest.alert()));
		type(a3, R.id.ed_yzm, server.lastCode("13800000003"));
		a3.findViewById(R.id.btn_next).performClick();
		waitUntil(() -> a1.isFinishing() && a2.isFinishing() && a3.isFinishing());
		waitUntil(() -> rows(txActivity.mListView) == 2);
		tall(txActivity.mListView);
		assertEquals("尾号8903", text(txActivity.mListView.getChildAt(1), R.id.listitem_yhk_text_bz));
	}

	@Test
	public void pullingTheCardListDownReloadsIt() throws Exception {
		Activity home = LoginTest.login("13800000003", "123456");
		home.findViewById(R.id.r_yetx).performClick();
		next(home);
		ListView l = txActivity.mListView;
		waitUntil(() -> rows(l) == 1);
		server.cards.put("202", new JSONObject(server.cards.get("201").toString()).put("id", "202").put("bankNo", "6228480012345678903"));
		OrderTest.drag((View) l.getParent(), 20, 600);
		waitUntil(() -> rows(l) == 2);
		tall(l);
		assertEquals("尾号8903", text(l.getChildAt(1), R.id.listitem_yhk_text_bz));
	}

	@Test
	public void withdrawalRecordsByStatusWithPagingAndDetail() throws Exception {
		Activity home = LoginTest.login("13800000003", "123456");
		for (int i = 1; i <= 11; i++)
			withdraw(i + ".00");
		home.findViewById(R.id.r_zjls).performClick();
		zjlslistActivity z = next(home);
		ListView l = zjlslistActivity.mListView;
		waitUntil(() -> rows(l) == 10);
		assertEquals("¥11.00", text(l.getChildAt(0), R.id.listitem_zjls_text_money));
		PullToRefreshListView p = (PullToRefreshListView) ((ViewGroup) z.findViewById(R.id.zjlslist_list1)).getChildAt(0);
		tall(l);
		p.onScrollStateChanged(l, 0);
		waitUntil(() -> rows(l) == 11);

		z.findViewById(R.id.tab_ytx).performClick();
		waitUntil(() -> rows(l) == 1);
		View row = l.getChildAt(0);
		assertEquals("¥50.00", text(row, R.id.listitem_zjls_text_money));
		assertEquals("银行卡", text(row, R.id.listitem_zjls_text_type));
		l.performItemClick(row, 0, 0);
		txdetailActivity d = next(z);
		waitUntil(() -> text(d, R.id.txdetail_text_money).equals("-50.00元"));
		assertEquals("中国工商银行  (尾号0128)  张**", text(d, R.id.txdetail_text_skzh));
		assertTrue(text(d, R.id.txdetail_text_txbh).endsWith("301"));
	}

	@Test
	public void statementsOfAMonthAndOfOneDay() throws Exception {
		Activity home = LoginTest.login("13800000003", "123456");
		home.findViewById(R.id.l_lsdzd).performClick();
		Activity list = next(home);
		pickOldMonth(list);
		assertEquals(String.format("%d/%02d", OLD.getYear(), OLD.getMonthValue()), text(list, R.id.text_date));
		ListView l = lsdzdlistActivity.mListView;
		oneRow(l, "¥120.00");
		assertEquals(OLD.toString(), text(l.getChildAt(0), R.id.listitem_lsdzd_text_date));
		assertEquals("1", text(l.getChildAt(0), R.id.listitem_lsdzd_text_dds));
		// the row is tapped while a pull-down reloads from a server that has taken the request and not answered yet
		try (ServerSocket slow = new ServerSocket(0)) {
			Chuli.yuming = "http://localhost:" + slow.getLocalPort();
			OrderTest.drag((View) l.getParent(), 20, 600);
			try (Socket s = slow.accept()) {
				l.performItemClick(l.getChildAt(0), 0, 0);
			}
		}
		Chuli.yuming = "http://localhost:" + server.port();
		Activity day = next(list);
		waitUntil(() -> text(day, R.id.text_ygsr).equals("¥72.00"));
		assertEquals("¥120.00", text(day, R.id.text_ddze));
		waitUntil(() -> rows(detail_lsdzdActivity.mListView) == 1);
		tall(detail_lsdzdActivity.mListView);
		assertEquals("油烟机清洗1台", text(detail_lsdzdActivity.mListView.getChildAt(0), R.id.listitem_lsdzddetail_text_title));

		LoginTest.login("13800000002", "123456");
		dzdlist_workerActivity.hhr_id = "3";
		Activity worker = Robolectric.buildActivity(dzdlist_workerActivity.class).setup().get();
		pickOldMonth(worker);
		oneRow(dzdlist_workerActivity.mListView, "¥120.00");

		LoginTest.login("13800000001", "123456");
		dzdlist_hhrActivity.hhr_id = "2";
		Activity marketer = Robolectric.buildActivity(dzdlist_hhrActivity.class).setup().get();
		pickOldMonth(marketer);
		oneRow(dzdlist_hhrActivity.mListView, "¥120.00");
	}

	/**
	 * Picks the old month in statement screen a and scrolls its list to the end, once with the server out of reach
	 * and once more: eleven days, in pages of ten.
	 */
	void twoPages(Activity a) {
		pickOldMonth(a);
		PullToRefreshListView p = (PullToRefreshListView) ((ViewGroup) a.findViewById(R.id.zjlslist_list1)).getChildAt(0);
		ListView l = p.getRefreshableView();
		waitUntil(() -> rows(l) == 10);
		tall(l);
		Chuli.yuming = "http://localhost:1";
		p.onScrollStateChanged(l, 0);
		waitUntil(() -> !p.isPullLoading());
		Chuli.yuming = "http://localhost:" + server.port();
		tall(l);
		p.onScrollStateChanged(l, 0);
		waitUntil(() -> rows(l) == 11);
	}

	@Test
	public void statementListsLoadTheMonthsNextPageOnScroll() throws Exception {
		// the order done 40 days ago, again on ten other days of its month
		JSONObject old = server.orders.values().stream().filter(o -> o.optString("orderTime").startsWith(OLD.toString())).findFirst().get();
		for (int d = 1, n = 0; n < 10; d++)
			if (d != OLD.getDayOfMonth())
				server.orders.put("90" + n, new JSONObject(old.toString()).put("id", "90" + n++).put("orderTime", OLD.withDayOfMonth(d) + " 12:00:00"));
		Activity home = LoginTest.login("13800000003", "123456");
		home.findViewById(R.id.l_lsdzd).performClick();
		twoPages(next(home));
		LoginTest.login("13800000002", "123456");
		dzdlist_workerActivity.hhr_id = "3";
		twoPages(Robolectric.buildActivity(dzdlist_workerActivity.class).setup().get());
		LoginTest.login("13800000001", "123456");
		dzdlist_hhrActivity.hhr_id = "2";
		twoPages(Robolectric.buildActivity(dzdlist_hhrActivity.class).setup().get());
	}

	@Test
	public void chartsFollowTheRangeTabs() throws Exception {
		Activity home = LoginTest.login("13800000002", "123456");
		home.findViewById(R.id.l_ddsrsjtb).performClick();
		Activity c = next(home);
		waitUntil(() -> text(c, R.id.text_wdsr).equals("38.00"));
		assertEquals("6", text(c, R.id.text_dds));
		assertEquals("910.00", text(c, R.id.text_yye));
		c.findViewById(R.id.tab3).performClick();
		boolean sameYear = OLD.getYear() == LocalDate.now().getYear();
		waitUntil(() -> text(c, R.id.text_yye).equals(sameYear ? "1030.00" : "910.00"));
		String page = shadowOf((WebView) c.findViewById(R.id.web1)).getLastLoadedUrl();
		assertTrue(page.contains("reportRangeType=4"));
		assertTrue(Chuli.getHtml(page).contains("订单金额与收入"));
		c.findViewById(R.id.tab22).performClick();
		page = shadowOf((WebView) c.findViewById(R.id.web2)).getLastLoadedUrl();
		assertTrue(Chuli.getHtml(page).contains("<td>张伟</td><td>"));
	}
}
