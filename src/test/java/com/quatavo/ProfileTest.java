package com.quatavo;

import static com.quatavo.TeamTest.dial;
import static com.quatavo.TeamTest.login;
import static com.quatavo.TeamTest.tab;
import static com.quatavo.TeamTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import com.cmcc.attendance.activity.Home_areaActivity;
import com.cmcc.attendance.activity.Home_ceoActivity;
import com.cmcc.attendance.activity.Home_workerActivity;
import com.cmcc.attendance.activity.ghsj1Activity;
import com.cmcc.attendance.activity.ghsj2Activity;
import com.cmcc.attendance.activity.tab3_ceoFragement;
import com.cmcc.attendance.activity.tab3_workerFragement;
import com.cmcc.attendance.activity.tab4_areaFragement;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

public class ProfileTest extends ServerTest {

	@Test
	public void eachRolesMeTabShowsTheProfileOpensTheEditorAndCallsService() throws Exception {
		Activity home = login("13800000003");
		View me = loaded(tab(Home_workerActivity.mViewPage, 2), "张伟");
		assertEquals("13800000003", text(me, R.id.text_wdsj));
		assertEquals("家电维修", text(me, R.id.text_fwlm));
		assertEquals("小李", text(me, R.id.text_qyhhr));
		editor(home, me, "13800000003");
		assertEquals("tel:0000-0000000", dial(me.findViewById(R.id.l_lxkf), home, "确定要拨打0000-0000000?"));

		home = login("13800000002");
		me = loaded(tab(Home_areaActivity.mViewPage, 3), "李明");
		assertEquals("广东省深圳市南山区粤海街道", text(me, R.id.text_fwqy));
		assertEquals("深圳市南山区科技园路1号", text(me, R.id.text_mddz));
		assertEquals("深圳市南山区科技园路1号", text(editor(home, me, "13800000002"), R.id.text_mddz));
		assertEquals("tel:0000-0000000", dial(me.findViewById(R.id.l_lxkf), home, "确定要拨打0000-0000000?"));

		home = login("13800000001");
		me = loaded(tab(Home_ceoActivity.mViewPage, 2), "王建国");
		assertEquals("广东省深圳市南山区", text(me, R.id.text_fwqy));
		editor(home, me, "13800000001");
		assertEquals("tel:0000-12345678", dial(me.findViewById(R.id.l_lxkf), home, "确定要拨打0000-12345678?"));
	}

	static View loaded(View me, String name) {
		waitUntil(() -> name.equals(text(me, R.id.text_name)));
		return me;
	}

	/** Opens the edit-profile screen from the "me" tab and checks it got the name and phone. */
	static Activity editor(Activity home, View me, String mobile) throws Exception {
		me.findViewById(R.id.text_bjgrzl).performClick();
		Activity e = next(home);
		assertEquals(text(me, R.id.text_name), text(e, R.id.text_name));
		assertEquals(mobile, text(e, R.id.text_wdsj));
		return e;
	}

	static void set(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/** Step 1 of changing the bound mobile, from the row that from shows: the old number and the code sent to it. */
	ghsj2Activity step1(Activity from, View row, String old) throws Exception {
		row.performClick();
		ghsj1Activity s1 = next(from);
		// typed with a trailing space, which the code request and the check both leave out
		set(s1, R.id.ed_sjh, old + " ");
		sendCode(s1);
		set(s1, R.id.ed_yzm, server.lastCode(old));
		s1.findViewById(R.id.btn_next).performClick();
		waitUntil(() -> shadowOf(s1).peekNextStartedActivity() != null);
		return next(s1);
	}

	/** Taps a step's send-code link and waits for its own answer. */
	static void sendCode(Activity step) {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		step.findViewById(R.id.text_hqyzm).performClick();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before && "验证码发送成功！".equals(LoginTest.alert()));
	}

	@Test
	public void eachRolesEditorChangesTheBoundMobileAndTheLogin() throws Exception {
		String[][] roles = { { "13800000003", "张伟", "13900000007" }, { "13800000002", "李明", "13900000008" },
				{ "13800000001", "王建国", "13900000009" } };
		for (String[] r : roles) {
			// a fresh process: no other role's "me" tab is alive
			tab3_ceoFragement.handler_ui = tab4_areaFragement.handler_ui = tab3_workerFragement.handler_ui = null;
			Activity home = login(r[0]);
			View me = loaded(home instanceof Home_workerActivity ? tab(Home_workerActivity.mViewPage, 2)
					: home instanceof Home_areaActivity ? tab(Home_areaActivity.mViewPage, 3) : tab(Home_ceoActivity.mViewPage, 2), r[1]);
			Activity editor = editor(home, me, r[0]);
			ghsj2Activity s2 = step1(editor, editor.findViewById(R.id.l_wdsj), r[0]);
			set(s2, R.id.ed_newsjh, r[2]);
			sendCode(s2);
			set(s2, R.id.ed_yzm, server.lastCode(r[2]));
			s2.findViewById(R.id.btn_next).performClick();
			waitUntil(() -> "更换手机号成功！".equals(LoginTest.alert()));
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			waitUntil(() -> r[2].equals(text(editor, R.id.text_wdsj)) && r[2].equals(text(me, R.id.text_wdsj)));
			assertTrue(s2.isFinishing() && ghsj1Activity.instance.isFinishing());
			assertEquals(home.getClass(), login(r[2]).getClass());
		}
	}

	@Test
	public void wrongSmsCodesAreRefused() throws Exception {
		Activity home = login("13800000003");
		View me = loaded(tab(Home_workerActivity.mViewPage, 2), "张伟");
		me.findViewById(R.id.l_wdsj).performClick();
		ghsj1Activity s1 = next(home);
		set(s1, R.id.ed_sjh, "13800000003");
		set(s1, R.id.ed_yzm, "000000");
		s1.findViewById(R.id.btn_next).performClick();
		waitUntil(() -> "验证码错误！".equals(LoginTest.alert()));
		assertEquals(null, shadowOf(s1).getNextStartedActivity());

		ghsj2Activity s2 = step1(home, me.findViewById(R.id.l_wdsj), "13800000003");
		set(s2, R.id.ed_newsjh, "13900000009");
		s2.findViewById(R.id.btn_next).performClick();
		assertEquals("请输入验证码", LoginTest.alert());
		sendCode(s2);
		String code = server.lastCode("13900000009");
		set(s2, R.id.ed_yzm, code.equals("000000") ? "111111" : "000000");
		s2.findViewById(R.id.btn_next).performClick();
		waitUntil(() -> "验证码错误！".equals(LoginTest.alert()));
		assertEquals("13800000003", TeamTest.ent("/app/worker/getMyInfo").optString("mobile"));
	}
}
