package com.quatavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.cmcc.attendance.activity.LeaveApplicationActivity;
import com.cmcc.attendance.activity.LeaveRecordsActivity;
import com.cmcc.attendance.activity.MoreActivity;
import com.cmcc.attendance.activity.PersonaInfoActivity;
import com.cmcc.attendance.activity.SIMActivity;
import com.cmcc.attendance.activity.add_yhk3Activity;
import com.cmcc.attendance.activity.grxxActivity;
import com.cmcc.attendance.activity.szActivity;
import com.cmcc.attendance.activity.yhxyActivity2;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

public class TemplateTest extends ServerTest {

	@Test
	public void personalInfoShowsTheStaffRecord() {
		grxxActivity a = Robolectric.buildActivity(grxxActivity.class).setup().get();
		waitUntil(() -> text(a, R.id.grxx_text_name).length() > 0);
		assertEquals("姓名：赵敏", text(a, R.id.grxx_text_name));
		assertEquals("电话：13800000009", text(a, R.id.grxx_text_phone));
		assertEquals("邮箱：zhaomin@example.com", text(a, R.id.grxx_text_email));
		assertEquals("部门：技术部", text(a, R.id.grxx_text_department));
		assertEquals("工号：A0017", text(a, R.id.grxx_text_number));
	}

	@Test
	public void cardPhoneIsCheckedThenHandedToTheNextStep() {
		yhxyActivity2.yh = "招商银行";
		yhxyActivity2.yhkh = "6225880000000001";
		yhxyActivity2.ckr = "张伟";
		yhxyActivity2 a = Robolectric.buildActivity(yhxyActivity2.class).setup().get();
		assertEquals("招商银行", text(a, R.id.text_yh));
		a.findViewById(R.id.btn_next).performClick();
		assertEquals("请输入手机号", alert());
		((EditText) a.findViewById(R.id.ed_sjh)).setText("1380000000");
		a.findViewById(R.id.btn_next).performClick();
		assertEquals("手机号码长度有误，请检查输入", alert());
		((EditText) a.findViewById(R.id.ed_sjh)).setText("13800000003");
		a.findViewById(R.id.btn_next).performClick();
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(add_yhk3Activity.class.getName(), it.getComponent().getClassName());
		assertEquals("13800000003", add_yhk3Activity.sjh);
		assertEquals("6225880000000001", add_yhk3Activity.kh);
	}

	@Test
	public void leftoverTemplateScreensStart() {
		for (Class<? extends Activity> c : java.util.Arrays.asList(LeaveApplicationActivity.class, LeaveRecordsActivity.class,
				MoreActivity.class, PersonaInfoActivity.class, SIMActivity.class))
			assertFalse(Robolectric.buildActivity(c).setup().get().isFinishing());
		szActivity sz = Robolectric.buildActivity(szActivity.class).setup().get();
		sz.findViewById(R.id.sz_btn_return).performClick();
		assertTrue(sz.isFinishing());
	}
}
