package com.quatavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.baidu.OverlayDemo_one;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.cmcc.attendance.activity.BaseActivity;
import com.cmcc.attendance.activity.LoginActivity;
import com.cmcc.attendance.activity.gwcActivity;
import com.cmcc.attendance.activity.shangchengActivity;
import com.cmcc.attendance.activity.sp_detailActivity;
import com.cmcc.attendance.activity.tjsjjmActivity;
import com.cmcc.attendance.activity.txddActivity;
import com.cmcc.attendance.activity.wdddActivity;
import com.cmcc.attendance.activity.wdzlActivity;
import com.cmcc.attendance.activity.xgsxmmActivity;
import com.cmcc.attendance.activity.yjfkActivity;
import com.cmcc.attendance.activity.zhuce_userActivity;
import com.quarara.tools.Chuli;
import com.quatavo.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;

/** The shop version's screens against the stand-in's AppPost.aspx actions. */
public class ShopTest extends ServerTest {

	@Before
	public void signIn() {
		signIn("8001", "13700000001", "123456");
		wxapi.Constant.WX_API = Chuli.yuming;
	}

	/** What the shop's sign-in leaves in the session. */
	static void signIn(String id, String login, String pwd) {
		BaseActivity.now_userid = id;
		BaseActivity.now_userloginname = login;
		BaseActivity.now_userpwd = pwd;
	}

	/** As waitUntil, with the screens' delayed posts (a pull-to-refresh list's first load) let through. */
	static void await(BooleanSupplier done) {
		waitUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return done.getAsBoolean();
		});
	}

	/** The list a screen builds in code inside the container with this id. */
	static AbsListView list(View root, int id) {
		return find(root.findViewById(id));
	}

	static AbsListView find(View v) {
		if (v instanceof AbsListView)
			return (AbsListView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (find(((ViewGroup) v).getChildAt(i)) != null)
				return find(((ViewGroup) v).getChildAt(i));
		return null;
	}

	static Adapter adapter(AbsListView l) {
		Adapter a = l.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	static int rows(AbsListView l) {
		return adapter(l) == null ? 0 : adapter(l).getCount();
	}

	static View row(AbsListView l, int i) {
		return adapter(l).getView(i, null, l);
	}

	static <T extends Activity> T open(Class<T> c) {
		return Robolectric.buildActivity(c).setup().get();
	}

	@Test
	public void browsesTheShopAndOpensAProduct() throws Exception {
		shangchengActivity home = open(shangchengActivity.class);
		AbsListView grid = (AbsListView) home.findViewById(R.id.shangcheng_grid1);
		await(() -> rows(grid) == 2);
		View tile = row(grid, text(row(grid, 0), R.id.item_sp_tv_info).equals("有机大米") ? 0 : 1);
		assertEquals("有机大米", text(tile, R.id.item_sp_tv_info));
		assertEquals("¥49.9", text(tile, R.id.item_sp_tv_price));
		tile.findViewById(R.id.item_sp_r1).performClick();
		sp_detailActivity d = next(home);
		await(() -> text(d, R.id.sp_detail_text_name).equals("有机大米"));
		assertEquals("49.9", text(d, R.id.sp_detail_text_price));
		assertEquals("浏览量36", text(d, R.id.sp_detail_text_lll));
		assertEquals(2, rows((AbsListView) d.findViewById(R.id.sp_detail_grid1)));
	}

	@Test
	public void addsToTheCartAndChecksOut() throws Exception {
		sp_detailActivity.id = "299";
		open(sp_detailActivity.class);
		await(() -> "获取商品信息失败，请稍后重试".equals(alert()));
		sp_detailActivity.id = "201";
		sp_detailActivity d = open(sp_detailActivity.class);
		await(() -> text(d, R.id.sp_detail_text_name).equals("有机大米"));
		// the quantity is cleared, then raised twice
		type(d, R.id.sp_detail_ed_num, "");
		d.findViewById(R.id.sp_detail_btn_add).performClick();
		d.findViewById(R.id.sp_detail_btn_add).performClick();
		d.findViewById(R.id.sp_detail_btn_jrgwc).performClick();
		await(() -> "加入购物车成功！".equals(alert()));

		gwcActivity cart = open(gwcActivity.class);
		AbsListView l = list(cart.getWindow().getDecorView(), R.id.gwc_list1);
		await(() -> rows(l) == 1);
		View r = row(l, 0);
		assertEquals("5公斤", text(r, R.id.listitem_gwc_text_type));
		assertEquals("2", text(r, R.id.listitem_gwc_text_num));
		((CheckBox) r.findViewById(R.id.listitem_gwc_c1)).setChecked(true);
		await(() -> text(cart, R.id.gwc_text_sum).equals("99.8"));
		cart.findViewById(R.id.gwc_btn_qjs).performClick();
		assertEquals(txddActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
		assertEquals("2011", txddActivity.now_ids);
		assertEquals("2", txddActivity.now_nums);
		assertEquals("99.8", txddActivity.sum);
	}

	@Test
	public void removesFromTheCartOnlyWhatIsChosen() throws Exception {
		sp_detailActivity.id = "202";
		sp_detailActivity d = open(sp_detailActivity.class);
		await(() -> text(d, R.id.sp_detail_text_name).equals("土鸡蛋"));
		d.findViewById(R.id.sp_detail_btn_jrgwc).performClick();
		await(() -> "加入购物车成功！".equals(alert()));
		gwcActivity cart = open(gwcActivity.class);
		AbsListView l = list(cart.getWindow().getDecorView(), R.id.gwc_list1);
		await(() -> rows(l) == 1);
		cart.findViewById(R.id.gwc_btn_del).performClick();
		assertEquals("您还没有选择任何一项！", alert());
		((CheckBox) row(l, 0).findViewById(R.id.listitem_gwc_c1)).setChecked(true);
		cart.findViewById(R.id.gwc_btn_del).performClick();
		await(() -> text(cart, R.id.gwc_text_sum).equals("¥0.00"));
		assertEquals(0, rows(list(cart.getWindow().getDecorView(), R.id.gwc_list1)));
	}

	@Test
	public void signedOutBuyerIsSentToLogin() throws Exception {
		signIn("", "", "");
		sp_detailActivity.id = "201";
		sp_detailActivity d = open(sp_detailActivity.class);
		d.findViewById(R.id.sp_detail_btn_jrgwc).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void listsMyOrders() {
		wdddActivity a = open(wdddActivity.class);
		AbsListView l = list(a.getWindow().getDecorView(), R.id.wddd_list1);
		await(() -> rows(l) == 2);
		View r = row(l, 0);
		assertEquals("商品名称：有机大米", text(r, R.id.listitem_wddd_text_title));
		assertEquals("订单状态：已发货", text(r, R.id.listitem_wddd_text_ddzt));
	}

	@Test
	public void showsMyProfile() {
		wdzlActivity a = open(wdzlActivity.class);
		await(() -> text(a, R.id.wdzl_text_nc).equals("小美"));
		assertEquals("女", text(a, R.id.wdzl_text_xb));
		assertEquals("1995-05-20", text(a, R.id.wdzl_text_csny));
		assertEquals("xiaomei@example.com", text(a, R.id.wdzl_text_email));
	}

	@Test
	public void changesThePasswordWithTheOldOne() {
		xgsxmmActivity a = open(xgsxmmActivity.class);
		assertEquals("13700000001", text(a, R.id.xgsxmm_ed_name));
		type(a, R.id.xgsxmm_ed_pwd1, "000000");
		type(a, R.id.xgsxmm_ed_pwd2, "654321");
		a.findViewById(R.id.xgsxmm_btn_xg).performClick();
		await(() -> "原密码错误！".equals(alert()));
		type(a, R.id.xgsxmm_ed_pwd1, "123456");
		a.findViewById(R.id.xgsxmm_btn_xg).performClick();
		await(() -> "修改密码成功！".equals(alert()));
		wdzlActivity p = open(wdzlActivity.class);
		await(() -> text(p, R.id.wdzl_text_nc).equals("小美"));
	}

	@Test
	public void sendsFeedback() {
		yjfkActivity a = open(yjfkActivity.class);
		a.findViewById(R.id.yjfk_btn_submit).performClick();
		assertEquals("请输入意见内容！", alert());
		type(a, R.id.yjfk_ed_nr, "希望增加水果品类");
		// the password was changed on another phone: the server refuses the feedback
		BaseActivity.now_userpwd = "654321";
		a.findViewById(R.id.yjfk_btn_submit).performClick();
		await(() -> "提交失败，请检查网络后重试！".equals(alert()));
		BaseActivity.now_userpwd = "123456";
		a.findViewById(R.id.yjfk_btn_submit).performClick();
		await(() -> "提交成功！".equals(alert()));
	}

	@Test
	public void registersOnceAMobile() {
		// with a wrong code, then with the code sent to the phone
		for (String[] expect : new String[][] { { "验证码错误！", "注册成功！" }, { "该手机号已注册！", "该手机号已注册！" } }) {
			zhuce_userActivity a = open(zhuce_userActivity.class);
			type(a, R.id.zhuce_ed_username, "13700000009");
			type(a, R.id.zhuce_ed_userpwd1, "123456");
			type(a, R.id.zhuce_ed_userpwd2, "123456");
			a.findViewById(R.id.zhuce_btn_zhuce).performClick();
			assertEquals("请先填写完整注册信息！", alert());
			a.findViewById(R.id.zhuce_btn_fsyzm).performClick();
			await(() -> "验证码发送成功！".equals(alert()));
			type(a, R.id.zhuce_ed_useryzm, server.lastCode("13700000009") + "0");
			a.findViewById(R.id.zhuce_btn_zhuce).performClick();
			await(() -> expect[0].equals(alert()));
			type(a, R.id.zhuce_ed_useryzm, server.lastCode("13700000009"));
			a.findViewById(R.id.zhuce_btn_zhuce).performClick();
			await(() -> expect[1].equals(alert()));
		}
	}

	@Test
	public void merchantMapOpensTheMerchantsCard() {
		OverlayDemo_one.sjjd = "22.54";
		OverlayDemo_one.sjwd = "113.94";
		OverlayDemo_one.sjname = "鲜果铺";
		OverlayDemo_one m = open(OverlayDemo_one.class);
		BaiduMap map = ((MapView) m.findViewById(R.id.bmapView)).getMap();
		for (Overlay o : map.getOverlays())
			if ("0".equals(((Marker) o).getTitle()))
				map.performMarkerClick((Marker) o);
		assertEquals("鲜果铺", text(map.getInfoWindow().getView(), R.id.map_show_text_name));
	}

	@Test
	public void appliesToJoinAsAMerchantOnce() {
		tjsjjmActivity a = open(tjsjjmActivity.class);
		a.findViewById(R.id.tjsjjm_btn_submit).performClick();
		assertEquals("请输入完整资料！", alert());
		type(a, R.id.tjsjjm_ed_sjname, "鲜果铺");
		type(a, R.id.tjsjjm_ed_sheng, "广东");
		type(a, R.id.tjsjjm_ed_shi, "深圳");
		type(a, R.id.tjsjjm_ed_qu, "南山");
		type(a, R.id.tjsjjm_ed_address, "科技园路1号");
		type(a, R.id.tjsjjm_ed_phone, "13700000001");
		a.findViewById(R.id.tjsjjm_btn_submit).performClick();
		a.findViewById(R.id.tjsjjm_btn_submit).performClick();
		await(() -> "该商家已提交过申请！".equals(alert()));
	}

	@Test
	public void logsInThroughWeChat() {
		LoginActivity login = open(LoginActivity.class);
		signIn("", "", "");
		Bundle b = new Bundle();
		b.putInt("errCode", 0);
		b.putString("code", "abc");
		WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(b)).setup().get();
		await(() -> wx.isFinishing());
		assertEquals("wx_wxabc", BaseActivity.now_userloginname);
		assertEquals("微信用户", BaseActivity.now_usernickname);
		assertTrue(login.isFinishing());
		assertEquals("wx_wxabc", wx.getSharedPreferences("pudaodata", 0).getString("userName", null));
		wdzlActivity p = open(wdzlActivity.class);
		await(() -> text(p, R.id.wdzl_text_nc).equals("微信用户"));
	}

	@Test
	public void reportsAShareBackFromWeChat() {
		Bundle b = new Bundle();
		b.putInt("errCode", -2);
		WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(b)).setup().get();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		wx.onResp(new SendAuth.Resp(b));
		assertEquals("取消分享！", ShadowToast.getTextOfLatestToast());
		assertTrue(wx.isFinishing());
	}
}
