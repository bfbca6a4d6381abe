package com.quatavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import com.cmcc.attendance.activity.BaseActivity;
import com.cmcc.attendance.activity.Home_areaActivity;
import com.cmcc.attendance.activity.Home_workerActivity;
import com.cmcc.attendance.activity.LoginActivity;
import com.cmcc.attendance.activity.dshlist_areaActivity;
import com.cmcc.attendance.activity.dshlist_ceoActivity;
import com.cmcc.attendance.activity.shbtgActivity;
import com.cmcc.attendance.activity.shzActivity;
import com.cmcc.attendance.activity.smrz1_marketerActivity;
import com.cmcc.attendance.activity.smrz1_workerActivity;
import com.cmcc.attendance.activity.smrz2_marketerActivity;
import com.cmcc.attendance.activity.smrz2_workerActivity;
import com.cmcc.attendance.activity.smrz3_workerActivity;
import com.cmcc.attendance.activity.wjmmActivity;
import com.cmcc.attendance.activity.zhuceActivity;
import com.karics.library.zxing.android.CaptureActivity;
import com.quarara.tools.Chuli;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class SignupTest extends ServerTest {
	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Another phone: no remembered account. */
	static void forget() {
		app().getSharedPreferences("MyData", 0).edit().clear().commit();
	}

	/** The latest dialog's message, or its title when it has none. */
	static String msg() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		CharSequence m = d == null ? "" : shadowOf(d).getMessage();
		return String.valueOf(m != null && m.length() > 0 ? m : shadowOf(d).getTitle());
	}

	static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks id, waits for the dialog that says msg and presses its button (or none). */
	static void click(Activity a, int id, String msg, int button) {
		a.findViewById(id).performClick();
		waitUntil(() -> msg.equals(msg()));
		if (button != 0)
			press(button);
	}

	static void save(String path, File to) throws Exception {
		to.getParentFile().mkdirs();
		try (InputStream in = new URL(Chuli.yuming + path).openStream()) {
			Files.copy(in, to.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/** Fills a photo slot from the gallery, or from the camera, with a picture of the stand-in. */
	static void photo(Activity a, int slot, boolean camera) throws Exception {
		a.findViewById(slot).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(camera ? 1 : 0);
		IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		shadowOf(a).getNextStartedActivity();
		File f = new File(app().getCacheDir(), "pick.png");
		if (camera)
			f = new File(((Uri) r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		save("/img/idcard.png", f);
		shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, camera ? null : new Intent().setData(Uri.fromFile(f)));
	}

	/** The invite QR that the inviter's screen (opened from its home by l_yqm) shows, put where the scanner reads. */
	static void showInvite(String mobile, String role) throws Exception {
		Activity home = LoginTest.login(mobile, "123456");
		home.findViewById(R.id.l_yqm).performClick();
		Activity yqm = next(home);
		waitUntil(() -> !text(yqm, R.id.text_yqm).isEmpty());
		JSONObject j = new JSONObject(Chuli.getHtmlByToken(BaseActivity.now_token, Chuli.yuming + "/app/" + role + "/getInviteCode"));
		assertEquals(j.getString("inviteCode"), text(yqm, R.id.text_yqm));
		save(j.getString("qrcodeUrl"), new File(app().getExternalFilesDir(null), CaptureActivity.path));
		forget();
	}

	/** A new phone: agreement, scanner, registration form with its SMS code. */
	zhuceActivity signUp(String mobile) throws Exception {
		smrz1_workerActivity.district = smrz1_marketerActivity.district = null;
		LoginActivity login = LoginTest.open();
		login.findViewById(R.id.login_text_zhuce).performClick();
		Activity yhxy = next(login);
		yhxy.findViewById(R.id.btn_ty).performClick();
		zhuceActivity z = next(next(yhxy));
		click(z, R.id.btn_zhuce, "请输入完整信息！", 0);
		type(z, R.id.login_edttxt_username, mobile);
		click(z, R.id.text_hqyzm, "验证码发送成功！", AlertDialog.BUTTON_NEGATIVE);
		type(z, R.id.login_edttxt_password, "abc123");
		type(z, R.id.ed_yzm, server.lastCode(mobile) + "1");
		click(z, R.id.btn_zhuce, "验证码错误！", AlertDialog.BUTTON_NEGATIVE);
		type(z, R.id.ed_yzm, server.lastCode(mobile));
		click(z, R.id.btn_zhuce, "注册成功，即将进入实名认证", AlertDialog.BUTTON_NEGATIVE);
		return z;
	}

	static View row(ListView l, String name) {
		ListAdapter a = l.getAdapter();
		if (a instanceof HeaderViewListAdapter)
			a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			View v = a.getView(i, null, l);
			if (((TextView) v.findViewById(R.id.text_name)).getText().toString().equals(name))
				return v;
		}
		return null;
	}

	Activity list;

	/** The superior's list of pending accounts (from its home by l_dsh) and the row of name. */
	View pending(String mobile, String name) throws Exception {
		Activity home = LoginTest.login(mobile, "123456");
		home.findViewById(R.id.l_dsh).performClick();
		list = next(home);
		ListView l = mobile.equals("13800000001") ? dshlist_ceoActivity.mListView : dshlist_areaActivity.mListView;
		waitUntil(() -> row(l, name) != null);
		return row(l, name);
	}

	@Test
	public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
		LoginActivity login = LoginTest.open();
		login.findViewById(R.id.login_text_wjmm).performClick();
		wjmmActivity w = next(login);
		type(w, R.id.ed_phone, "13800000003");
		click(w, R.id.text_hqyzm, "验证码发送成功！", AlertDialog.BUTTON_NEGATIVE);
		assertTrue(text(w, R.id.text_hqyzm).endsWith("秒"));
		assertFalse(w.findViewById(R.id.text_hqyzm).isClickable());

		click(w, R.id.btn_next, "请输入完整资料！", AlertDialog.BUTTON_NEGATIVE);
		type(w, R.id.ed_pwd1, "654321");
		type(w, R.id.ed_pwd2, "654321");
		type(w, R.id.ed_yzm, "1" + server.lastCode("13800000003"));
		click(w, R.id.btn_next, "验证码错误！", AlertDialog.BUTTON_NEGATIVE);
		type(w, R.id.ed_yzm, server.lastCode("13800000003"));
		click(w, R.id.btn_next, "修改成功！", AlertDialog.BUTTON_NEGATIVE);
		assertTrue(w.isFinishing());

		LoginActivity old = LoginTest.open();
		type(old, R.id.login_edttxt_username, "13800000003");
		type(old, R.id.login_edttxt_password, "123456");
		click(old, R.id.btn_login, "密码错误！", 0);
		assertTrue(LoginTest.login("13800000003", "654321") instanceof Home_workerActivity);
	}

	@Test
	public void workerSignsUpWithTheMarketersInviteQr() throws Exception {
		showInvite("13800000002", "marketer");
		zhuceActivity z = signUp("13900000011");
		assertTrue(next(z) instanceof smrz1_workerActivity);
		assertEquals("南山区", smrz1_workerActivity.district);
		JSONObject p = new JSONObject(Chuli.getHtmlByToken(BaseActivity.now_token, Chuli.yuming + "/app/worker/getParentMarketer"));
		assertEquals("2", p.getJSONObject("ent").getString("id"));
	}

	@Test
	public void marketerSignsUpWithTheCeosInviteQr() throws Exception {
		showInvite("13800000001", "ceo");
		zhuceActivity z = signUp("13900000012");
		assertTrue(next(z) instanceof smrz1_marketerActivity);
		assertEquals("南山区", smrz1_marketerActivity.district);
		assertTrue(LoginTest.login("13900000012", "abc123") instanceof smrz1_marketerActivity);
	}

	/** The worker's three steps of the real-name check, from its first screen to 审核中. */
	static void certifyWorker(Activity s1, String name, String idCard, String mobile) throws Exception {
		click(s1, R.id.btn_next, "请输入完整信息！", AlertDialog.BUTTON_NEGATIVE);
		type(s1, R.id.ed_name, name);
		type(s1, R.id.ed_sfz, idCard);
		photo(s1, R.id.r_sfz1, false);
		photo(s1, R.id.r_sfz2, false);
		photo(s1, R.id.r_sfz3, true);
		assertEquals(View.INVISIBLE, s1.findViewById(R.id.lpic3).getVisibility());
		s1.findViewById(R.id.btn_next).performClick();
		smrz2_workerActivity s2 = next(s1);
		assertEquals("南山区", text(s2, R.id.text_fwqy));
		click(s2, R.id.btn_next, "请先填写完整资料！", AlertDialog.BUTTON_NEGATIVE);
		type(s2, R.id.ed_sjh, mobile);
		s2.findViewById(R.id.btn_next).performClick();
		smrz3_workerActivity s3 = next(s2);
		click(s3, R.id.btn_next, "请先选择服务类目！", AlertDialog.BUTTON_NEGATIVE);
		s3.findViewById(R.id.l_lm).performClick();
		waitUntil(() -> msg().equals("请选择服务类目"));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("家庭保洁", text(s3, R.id.text_lm));
		s3.findViewById(R.id.btn_next).performClick();
		waitUntil(() -> shadowOf(s3).peekNextStartedActivity() != null);
		assertTrue(next(s3) instanceof shzActivity);
		assertTrue(s1.isFinishing() && s2.isFinishing() && s3.isFinishing());
	}

	@Test
	public void workerPassesTheRealNameCheckAndTheMarketersReview() throws Exception {
		certifyWorker(LoginTest.login("13800000006", "123456"), "赵六", "440305199505056789", "13800000006");

		pending("13800000002", "赵六").findViewById(R.id.l1).performClick();
		Activity d = next(list);
		waitUntil(() -> text(d, R.id.text_name).equals("赵六"));
		assertEquals("家庭保洁", text(d, R.id.text_xzgz));
		waitUntil(() -> ((ImageView) d.findViewById(R.id.img_zjzp3)).getDrawable() != null);
		d.findViewById(R.id.btn_tg).performClick();
		press(AlertDialog.BUTTON_POSITIVE);
		waitUntil(() -> msg().startsWith("审核成功！"));
		press(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(d.isFinishing());
		assertTrue(LoginTest.login("13800000006", "123456") instanceof Home_workerActivity);
	}

	@Test
	public void rejectedWorkerRedoesTheCheckForTheMarketersReview() throws Exception {
		View r = pending("13800000002", "刘强");
		r.findViewById(R.id.btn_th).performClick();
		assertEquals("确定退回？", msg());
		press(AlertDialog.BUTTON_POSITIVE);
		waitUntil(() -> msg().startsWith("审核成功！"));
		smrz1_workerActivity.province = smrz1_workerActivity.city = smrz1_workerActivity.district = null;
		Activity no = LoginTest.login("13800000004", "123456");
		assertTrue(no instanceof shbtgActivity);
		no.findViewById(R.id.btn_next).performClick();
		certifyWorker(next(no), "刘强", "440305199203034567", "13800000004");
		pending("13800000002", "刘强");
	}

	@Test
	public void rejectedMarketerRedoesTheCheckAndTheCeoPassesIt() throws Exception {
		Activity no = LoginTest.login("13800000005", "123456");
		no.findViewById(R.id.btn_next).performClick();
		smrz1_marketerActivity s1 = next(no);
		type(s1, R.id.ed_name, "陈静");
		type(s1, R.id.ed_sfz, "440304198905054321");
		for (int slot : new int[] { R.id.r_sfz1, R.id.r_sfz2, R.id.r_sfz3 })
			photo(s1, slot, false);
		click(s1, R.id.btn_next, "请输入完整信息！", AlertDialog.BUTTON_NEGATIVE);
		photo(s1, R.id.r_yyzz, true);
		s1.findViewById(R.id.btn_next).performClick();
		smrz2_marketerActivity s2 = next(s1);
		type(s2, R.id.ed_sjh, "13800000005");
		click(s2, R.id.btn_next, "请先填写完整资料！", AlertDialog.BUTTON_NEGATIVE);
		s2.findViewById(R.id.l_fwqy).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("福田区", text(s2, R.id.text_fwqy));
		type(s2, R.id.ed_dpmc, "福田新店");
		s2.findViewById(R.id.btn_next).performClick();
		waitUntil(() -> shadowOf(s2).peekNextStartedActivity() != null);
		assertTrue(next(s2) instanceof shzActivity);

		pending("13800000001", "陈静").findViewById(R.id.l1).performClick();
		Activity d = next(list);
		waitUntil(() -> text(d, R.id.text_dpmc).equals("福田新店"));
		assertEquals("广东省深圳市福田区", text(d, R.id.text_fwcs));
		d.findViewById(R.id.btn_tg).performClick();
		press(AlertDialog.BUTTON_POSITIVE);
		waitUntil(() -> msg().equals("审核成功！"));
		press(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(d.isFinishing());
		assertTrue(LoginTest.login("13800000005", "123456") instanceof Home_areaActivity);
	}
}
