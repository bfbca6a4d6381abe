package com.quatavo;

import static com.quatavo.ShopTest.alert;
import static com.quatavo.ShopTest.await;
import static com.quatavo.ShopTest.list;
import static com.quatavo.ShopTest.open;
import static com.quatavo.ShopTest.row;
import static com.quatavo.ShopTest.rows;
import static com.quatavo.ShopTest.signIn;
import static com.quatavo.ShopTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.cmcc.attendance.activity.BaseActivity;
import com.cmcc.attendance.activity.sjdetailActivity;
import com.cmcc.attendance.activity.yyrcFragement;
import com.kj.dialog_dp;
import com.kj.dialog_wyyy;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;

/** The booking version's dialogs and appointments tab, hosted directly (no screen of the tree hosts them). */
public class BookingTest extends ServerTest {
	static final String TAOCAN = "[{\"套餐ID\":\"3021\",\"套装项目明细\":\"洗牙+口腔检查\",\"套餐原价\":\"220\",\"套餐价格\":\"150\"}]",
			XM = "[{\"项目ID\":\"3011\",\"项目名称\":\"洗牙\"},{\"项目ID\":\"3012\",\"项目名称\":\"补牙\"}]";

	sjdetailActivity shop;

	@Before
	public void signInAtAClinic() {
		signIn("8001", "13700000001", "123456");
		shop = open(sjdetailActivity.class);
	}

	dialog_wyyy book() {
		dialog_wyyy d = new dialog_wyyy(shop, shop, "301", TAOCAN, XM, R.style.AnimBottom);
		d.show();
		return d;
	}

	static void pick(dialog_wyyy d, int id) {
		AbsListView g = (AbsListView) d.findViewById(id);
		g.performItemClick(g.getChildAt(0), 0, 0);
	}

	/** Books the clinic's package for the first day and time offered, paying now. */
	void bookPackage() {
		dialog_wyyy d = book();
		await(() -> ((AbsListView) d.findViewById(R.id.dialog_wyyy_grid_time)).getChildCount() > 0);
		pick(d, R.id.dialog_wyyy_list1);
		pick(d, R.id.dialog_wyyy_grid_week);
		await(() -> !BaseActivity.now_yy_chosedate.isEmpty());
		pick(d, R.id.dialog_wyyy_grid_time);
		await(() -> BaseActivity.now_yy_chosetime.equals("8：00") && BaseActivity.now_yy_chosetcid.equals("3021"));
		d.findViewById(R.id.dialog_wyyy_btn_wyyy).performClick();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void booksAPackageAndPaysUpToTheUnpaidAnswer() {
		bookPackage();
		FragmentActivity host = open(FragmentActivity.class);
		yyrcFragement tab = new yyrcFragement();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		AbsListView l = list(tab.getView(), R.id.yyrc_list1);
		await(() -> rows(l) == 1);
		View r = row(l, 0);
		assertEquals("康美口腔诊所", text(r, R.id.listitem_yyrc_text_title));
		assertEquals("预约就诊_未付款", text(r, R.id.listitem_yyrc_text_ddzt));
		assertEquals(View.VISIBLE, r.findViewById(R.id.listitem_yyrc_btn_qxyy).getVisibility());
		r.findViewById(R.id.listitem_yyrc_btn_qxyy).performClick();
		await(() -> rows(list(tab.getView(), R.id.yyrc_list1)) == 0);
	}

	@Test
	public void bookingNeedsADateATimeAndAChoice() {
		dialog_wyyy d = book();
		d.findViewById(R.id.dialog_wyyy_btn_wyyy).performClick();
		assertEquals("请选选择预约时间和日期！", alert());
		BaseActivity.now_yy_chosedate = "2026-12-20";
		BaseActivity.now_yy_chosetime = "9：00";
		d.findViewById(R.id.dialog_wyyy_btn_wyyy).performClick();
		assertEquals("请选择预约的项目或套餐！", alert());
	}

	@Test
	public void reviewsABooking() {
		bookPackage();
		dialog_dp d = new dialog_dp(shop, R.style.AnimBottom);
		d.show();
		d.findViewById(R.id.dialog_dp_btn_submit).performClick();
		assertEquals("亲，麻烦输入点评内容！", alert());
		((EditText) d.findViewById(R.id.dialog_dp_ed_nr)).setText("医生很耐心");
		d.findViewById(R.id.dialog_dp_btn_submit).performClick();
		await(() -> "点评成功！".equals(alert()));
	}
}
