package com.quatavo;

import static com.quatavo.ShopTest.alert;
import static com.quatavo.ShopTest.await;
import static com.quatavo.ShopTest.list;
import static com.quatavo.ShopTest.open;
import static com.quatavo.ShopTest.row;
import static com.quatavo.ShopTest.rows;
import static com.quatavo.ShopTest.signIn;
import static com.quatavo.ShopTest.text;
import static com.quatavo.ShopTest.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.cmcc.attendance.activity.bdclActivity;
import com.cmcc.attendance.activity.syFragement;
import com.cmcc.attendance.activity.wddd_wzActivity;
import com.cmcc.attendance.activity.wzcxActivity;
import com.cmcc.attendance.activity.wzcxlistActivity;
import com.cmcc.attendance.activity.wzqrActivity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;

/** The traffic-fine service's screens: bind a car, query its fines, pay them (Alipay answers not paid), my fine orders. */
public class FineTest extends ServerTest {

	@Before
	public void signInAndHost() {
		signIn("8001", "13700000001", "123456");
		syFragement.handler_ui = new Handler(Looper.getMainLooper());
	}

	/** Fills a car form as a user does, the province through its picker. */
	static void car(Activity a, String form, String plate, String vin, String engine) {
		int f = a.getResources().getIdentifier(form + "_text_sheng", "id", a.getPackageName());
		a.findViewById(f).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(25);
		type(a, a.getResources().getIdentifier(form + "_ed_cphm", "id", a.getPackageName()), plate);
		type(a, a.getResources().getIdentifier(form + "_ed_cjh", "id", a.getPackageName()), vin);
		type(a, a.getResources().getIdentifier(form + "_ed_fdjh", "id", a.getPackageName()), engine);
	}

	@Test
	public void bindsACarOnce() {
		for (String expect : new String[] { "绑定成功！", "该车辆已绑定！" }) {
			bdclActivity a = open(bdclActivity.class);
			a.findViewById(R.id.bdcl_btn_submit).performClick();
			assertEquals("请输入完整资料！", alert());
			car(a, "bdcl", "B12345", "123456", "654321");
			assertEquals("粤", text(a, R.id.bdcl_text_sheng));
			a.findViewById(R.id.bdcl_btn_submit).performClick();
			await(() -> expect.equals(alert()));
		}
	}

	@Test
	public void queriesFinesAndPaysThemUpToTheUnpaidAnswer() throws Exception {
		wzcxActivity q = open(wzcxActivity.class);
		car(q, "wzcx", "B12345", "123456", "654321");
		q.findViewById(R.id.wzcx_btn_submit).performClick();
		await(() -> shadowOf(q).peekNextStartedActivity() != null);
		wzcxlistActivity l = next(q);
		assertEquals("共2条违章记录，请勾选要办理的记录", text(l, R.id.wzcxlist_text_top));
		AbsListView rows = (AbsListView) l.findViewById(R.id.wzcxlist_list1);
		View first = rows.getAdapter().getView(0, null, rows);
		first.findViewById(R.id.list_wzcx_l1).performClick();
		l.findViewById(R.id.wzcxlist_btn_ljbl).performClick();
		wzqrActivity pay = next(l);
		await(() -> text(pay, R.id.wzqr_text_top).startsWith("您选择了1条违章记录，总费用220.0元"));
		pay.findViewById(R.id.wzqr_btn_ljzf).performClick();
		await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

		wddd_wzActivity mine = open(wddd_wzActivity.class);
		AbsListView o = list(mine.getWindow().getDecorView(), R.id.wddd_wz_list1);
		await(() -> rows(o) == 1);
		assertEquals("车牌号码：粤B12345", text(row(o, 0), R.id.listitem_wddd_wz_text_cphm));
		assertEquals("订单状态：未付款", text(row(o, 0), R.id.listitem_wddd_wz_text_ddzt));
	}

	@Test
	public void aWrongVinFindsNoFines() {
		wzcxActivity q = open(wzcxActivity.class);
		car(q, "wzcx", "B12345", "000000", "654321");
		q.findViewById(R.id.wzcx_btn_submit).performClick();
		await(() -> "车辆信息不正确，请核对车架号和发动机号！".equals(alert()));
	}
}
