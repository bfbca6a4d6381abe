package com.quatavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import com.bradator.PasswordView;
import com.cmcc.attendance.activity.BaseActivity;
import com.cmcc.attendance.activity.detailActivity;
import com.cmcc.attendance.activity.dzdActivity;
import com.cmcc.attendance.activity.ptsjActivity;
import com.cmcc.attendance.activity.syFragement;
import com.cmcc.attendance.activity.tzFragement;
import com.cmcc.attendance.activity.tzqzb1Activity;
import com.cmcc.attendance.activity.tzqzb2Activity;
import com.cmcc.attendance.activity.tzqzb3Activity;
import com.cmcc.attendance.activity.tzqzb4Activity;
import com.cmcc.attendance.activity.wdxxActivity;
import com.cmcc.attendance.activity.webActivity;
import com.quarara.tools.Chuli;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class InvestTest extends ServerTest {

	@Before
	public void member() {
		BaseActivity.now_userid = "3";
		BaseActivity.now_userloginname = "13800000003";
		BaseActivity.now_userpwd = "123456";
	}

	static ListAdapter rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	@Test
	public void productListOpensTheProductDetail() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new tzFragement()).commit();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitUntil(() -> rows(tzFragement.mListView).getCount() == 3);
		ListView list = tzFragement.mListView;
		View row = rows(list).getView(0, null, list);
		assertEquals("稳盈宝30天", ((TextView) row.findViewById(R.id.listitem_tz_text_title)).getText().toString());
		row.findViewById(R.id.listitem_tz_r1).performClick();
		detailActivity d = next(host);
		waitUntil(() -> text(d, R.id.detail_text_yqnh).equals("6.5%"));
		assertEquals("2018-04-10", text(d, R.id.detail_text_qssy));
		assertEquals("2018-04-09", text(d, R.id.detail_text_qrfe));
		assertEquals("深圳稳盈资产管理有限公司", text(d, R.id.detail_text_sjname));
	}

	@Test
	public void homeBannerOpensTheNoticePage() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new syFragement()).commit();
		waitUntil(() -> syFragement.gallery != null && syFragement.gallery.getAdapter() != null);
		syFragement.gallery.performItemClick(null, 0, 0);
		next(host);
		assertEquals(Chuli.yuming + "/App/article.aspx?id=901", webActivity.url);
	}

	@Test
	public void accountOpeningStepsCheckThePassword() throws Exception {
		tzqzb1Activity s1 = Robolectric.buildActivity(tzqzb1Activity.class).setup().get();
		type(s1, R.id.text_zsxm, "王芳");
		type(s1, R.id.text_sfzhm, "12345");
		s1.findViewById(R.id.btn_next).performClick();
		waitUntil(() -> "身份证号码格式有误！".equals(LoginTest.alert()));
		type(s1, R.id.text_sfzhm, "44030519900101002X");
		s1.findViewById(R.id.btn_next).performClick();
		waitUntil(() -> shadowOf(s1).peekNextStartedActivity() != null);
		tzqzb2Activity s2 = next(s1);
		((PasswordView) s2.findViewById(R.id.pwd_view)).setText("123");
		s2.findViewById(R.id.btn_next).performClick();
		assertEquals("请输入完整密码", LoginTest.alert());
		assertEquals(null, shadowOf(s2).getNextStartedActivity());
		((PasswordView) s2.findViewById(R.id.pwd_view)).setText("123456");
		s2.findViewById(R.id.btn_next).performClick();
		waitUntil(() -> shadowOf(s2).peekNextStartedActivity() != null);
		tzqzb3Activity s3 = next(s2);
		type(s3, R.id.text_khh, "招商银行");
		type(s3, R.id.text_yhkh, "6225880112345678");
		s3.findViewById(R.id.btn_next).performClick();
		waitUntil(() -> shadowOf(s3).peekNextStartedActivity() != null);
		tzqzb4Activity s4 = next(s3);
		s4.findViewById(R.id.btn_hqyzm).performClick();
		assertEquals("请先填手机号码!", LoginTest.alert());
	}

	@Test
	public void statementShowsTheMonthFromTheLedger() throws Exception {
		dzdActivity d = Robolectric.buildActivity(dzdActivity.class).setup().get();
		waitUntil(() -> text(d, R.id.dzd_text_cz).endsWith("元"));
		assertEquals("04月总览", text(d, R.id.text_yzl));
		assertEquals("20000.00元", text(d, R.id.dzd_text_cz));
		assertEquals("5000.00元", text(d, R.id.dzd_text_tx));
		assertEquals("200.00元", text(d, R.id.dzd_text_ljsy));
		assertEquals("20000.00元", text(d, R.id.dzd_text_cyz));
		assertEquals("45200.00元", text(d, R.id.dzd_text_kyye));
	}

	@Test
	public void platformFiguresSplitIntoYiAndWan() throws Exception {
		ptsjActivity p = Robolectric.buildActivity(ptsjActivity.class).setup().get();
		waitUntil(() -> text(p, R.id.ptsj_text_ljcjje1).equals("3"));
		assertEquals("2300", text(p, R.id.ptsj_text_ljcjje2));
		assertTrue(text(p, R.id.ptsj_text_lspjsy1).contains("6.2"));
	}

	@Test
	public void profileShowsTheMemberWithUnsetFieldsMarked() throws Exception {
		server.users.get("3").put("IDCardNo", "110101199001011234");
		wdxxActivity w = Robolectric.buildActivity(wdxxActivity.class).setup().get();
		waitUntil(() -> text(w, R.id.wdxx_text_dqdj).equals("1级用户"));
		assertEquals("13800000003", text(w, R.id.wdxx_text_sjhm));
		assertEquals("未设置", text(w, R.id.wdxx_text_zsxm));
		// the ID number shows on the screen, never in the log
		assertEquals("110101199001011234", text(w, R.id.wdxx_text_sfzh));
		assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains("110101199001011234")));
	}
}
