package com.quatavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URLEncoder;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import com.cmcc.attendance.activity.BaseActivity2;
import com.cmcc.attendance.activity.detail2Activity;
import com.cmcc.attendance.activity.fqsx_nolxfsActivity;
import com.cmcc.attendance.activity.msglistActivity;
import com.cmcc.attendance.activity.renzhengActivity;
import com.cmcc.attendance.activity.webActivity;
import com.cmcc.attendance.activity.zjmdActivity;
import com.cmcc.attendance.activity.zspjlistActivity;
import com.quarara.tools.Chuli;
import com.renleren.PullToRefreshListView;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

public class CampusTest extends ServerTest {

	@Before
	public void user() {
		BaseActivity2.now_userid = "3";
		BaseActivity2.now_userloginname = "13800000003";
		BaseActivity2.now_userpwd = "123456";
		BaseActivity2.now_pics_chosed.clear();
	}

	// what the picture picker leaves behind when the user confirms
	static void pick(android.os.Handler screen) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p" + System.nanoTime() + ".jpg");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", f);
		BaseActivity2.now_pics_chosed.add(f.getPath());
		screen.sendEmptyMessage(9394);
	}

	static detail2Activity article(String id) {
		detail2Activity.id = id;
		detail2Activity d = Robolectric.buildActivity(detail2Activity.class).setup().get();
		waitUntil(() -> ((TextView) d.findViewById(R.id.detail_text_title)).getText().length() > 0);
		return d;
	}

	static int comments(detail2Activity d) {
		return ((ListView) d.findViewById(R.id.detail_pllist1)).getAdapter().getCount();
	}

	@Test
	public void readAnArticleLikeItOnceAndComment() throws Exception {
		detail2Activity d = article("903");
		assertEquals("出售九成新自行车", ((TextView) d.findViewById(R.id.detail_text_title)).getText().toString());
		assertEquals("交易金额:300", ((TextView) d.findViewById(R.id.detail_text_jyje)).getText().toString());
		d.findViewById(R.id.detail_btn_pl).performClick();
		assertEquals("请输入评论内容！", alert());

		d.findViewById(R.id.detail_r_dz).performClick();
		waitUntil(() -> "点赞成功！".equals(alert()));
		assertEquals("1", ((TextView) d.findViewById(R.id.detail_text_dznum)).getText().toString());
		d.findViewById(R.id.detail_r_dz).performClick();
		waitUntil(() -> "您已经赞过了！".equals(alert()));

		type(d, R.id.detail_ed_pl, "还在吗");
		d.findViewById(R.id.detail_btn_pl).performClick();
		waitUntil(() -> "评论成功！".equals(alert()));
		detail2Activity again = article("903");
		waitUntil(() -> comments(again) == 1);

		leaveBeforeTheAnswer(R.id.detail_btn_pl);
		BaseActivity2.now_userid = "2";
		BaseActivity2.now_userloginname = "13800000002";
		leaveBeforeTheAnswer(R.id.detail_r_dz);
	}

	/** Taps a button on the article, leaves at once, and lets the server's answer come: the closed screen shows nothing. */
	static void leaveBeforeTheAnswer(int button) throws Exception {
		detail2Activity.id = "903";
		ActivityController<detail2Activity> c = Robolectric.buildActivity(detail2Activity.class).setup();
		type(c.get(), R.id.detail_ed_pl, "还在吗");
		c.get().findViewById(button).performClick();
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		c.get().finish();
		c.pause().stop().destroy();
		for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
			Thread.sleep(20);
		}
	}

	@Test
	public void postAnItemWithAPicture() throws Exception {
		fqsx_nolxfsActivity f = Robolectric.buildActivity(fqsx_nolxfsActivity.class).setup().get();
		f.findViewById(R.id.fqsx_btn_ljxd).performClick();
		assertEquals("请先填写选择完整资料！", alert());

		fqsx_nolxfsActivity.now_typeid = "二手";
		pick(fqsx_nolxfsActivity.handler_ui);
		waitUntil(() -> true);
		type(f, R.id.fqsx_ed_title, "出售台灯");
		type(f, R.id.fqsx_ed_jyfs, "20");
		type(f, R.id.fqsx_ed_nr, "宿舍自用九成新");
		f.findViewById(R.id.fqsx_btn_ljxd).performClick();
		waitUntil(() -> "发布成功！".equals(alert()));

		String list = Chuli.getHtml(Chuli.yuming + "/App/AppPost.aspx?action=GetArticleList&ShopArticleType=" + URLEncoder.encode("二手", "UTF-8"));
		JSONArray all = new JSONObject(list.substring(1, list.length() - 1)).getJSONArray("Data");
		JSONObject mine = null;
		for (int i = 0; i < all.length(); i++)
			if (all.getJSONObject(i).getString("文章标题").equals("出售台灯"))
				mine = all.getJSONObject(i);
		detail2Activity d = article(mine.getString("文章ID"));
		assertEquals("交易方式:现金交易(元)", ((TextView) d.findViewById(R.id.detail_text_jyfs)).getText().toString());
		waitUntil(() -> ((ViewGroup) d.findViewById(R.id.detail_listpic)).getChildCount() == 1);
	}

	@Test
	public void chatSendsAndReloadsTheHistory() throws Exception {
		msglistActivity.personid = "2";
		msglistActivity m = Robolectric.buildActivity(msglistActivity.class).setup().get();
		m.findViewById(R.id.msglist_btn_send).performClick();
		assertEquals("请输入对话内容！", alert());
		type(m, R.id.msglist_ed1, "你好，自行车还在吗");
		m.findViewById(R.id.msglist_btn_send).performClick();
		waitUntil(() -> msglistActivity.mListView.getAdapter() != null
				&& InvestTest.rows(msglistActivity.mListView).getCount() == 1);
		View row = InvestTest.rows(msglistActivity.mListView).getView(0, null, msglistActivity.mListView);
		assertEquals(View.VISIBLE, row.findViewById(R.id.listitem_message_r_me).getVisibility());
	}

	@Test
	public void chatWithAWrongPasswordIsRefused() throws Exception {
		BaseActivity2.now_userpwd = "654321";
		msglistActivity.personid = "2";
		msglistActivity m = Robolectric.buildActivity(msglistActivity.class).setup().get();
		type(m, R.id.msglist_ed1, "你好");
		m.findViewById(R.id.msglist_btn_send).performClick();
		waitUntil(() -> "签名错误！".equals(alert()));
	}

	@Test
	public void realNameFormChecksTheIdNumber() throws Exception {
		renzhengActivity r = Robolectric.buildActivity(renzhengActivity.class).setup().get();
		r.findViewById(R.id.renzheng_btn_ljxd).performClick();
		assertEquals("请先填写选择完整资料！", alert());

		pick(renzhengActivity.handler_ui);
		type(r, R.id.renzheng_ed_name, "张伟");
		type(r, R.id.renzheng_ed_cardnum, "4403051990");
		r.findViewById(R.id.renzheng_btn_ljxd).performClick();
		waitUntil(() -> "身份证号码格式有误！".equals(alert()));
		type(r, R.id.renzheng_ed_cardnum, "440305199002023456");
		r.findViewById(R.id.renzheng_btn_ljxd).performClick();
		waitUntil(() -> "认证提交成功，请等待审核！".equals(alert()));
	}

	@Test
	public void winnersShowMaskedPhones() throws Exception {
		zjmdActivity z = Robolectric.buildActivity(zjmdActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("中奖名单", ((TextView) z.findViewById(R.id.aqxylist_text_title)).getText().toString());
		waitUntil(() -> InvestTest.rows(zjmdActivity.mListView).getCount() == 2);
		View row = InvestTest.rows(zjmdActivity.mListView).getView(0, null, zjmdActivity.mListView);
		assertEquals("中奖用户：138******03", ((TextView) row.findViewById(R.id.listitem_zjmd_text_zjr)).getText().toString());
		// scrolling to the end asks for the next page, which is empty
		PullToRefreshListView p = (PullToRefreshListView) ((ViewGroup) z.findViewById(R.id.aqxylist_list1)).getChildAt(0);
		MoneyTest.tall(zjmdActivity.mListView);
		p.onScrollStateChanged(zjmdActivity.mListView, 0);
		waitUntil(() -> !p.isPullLoading());
		assertEquals(2, InvestTest.rows(zjmdActivity.mListView).getCount());
	}

	@Test
	public void articleListOpensTheArticlePage() throws Exception {
		zspjlistActivity z = Robolectric.buildActivity(zspjlistActivity.class).setup().get();
		waitUntil(() -> InvestTest.rows(zspjlistActivity.mListView).getCount() == 2);
		zspjlistActivity.mListView.performItemClick(null, 0, 0);
		next(z);
		assertEquals(Chuli.yuming + "/App/article.aspx?id=901", webActivity.url);
		assertEquals("防范电信诈骗", Chuli.getHtml(webActivity.url).replaceAll(".*<h3>(.*)</h3>.*", "$1"));
	}
}
