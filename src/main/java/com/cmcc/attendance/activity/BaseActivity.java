package com.cmcc.attendance.activity;

import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;

import com.cmcc.attendance.annotation.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends FragmentActivity {
	public static String now_token = "";
	public static String now_userid = "";
	public static String now_usertype = "";
	public static String now_userloginname = "";
	public static String now_userpwd = "";
	public static String now_usermobile = "";
	public static String now_uplevelid = "";
	public static String now_reviewstatus = "";
	public static String now_usernc = "";
	public static String now_usernickname = "";
	public static String now_userimgheadurl = "";
	public static Drawable now_userhead;
	public static String now_imei = "";
	public static String now_dp_billid = "";
	public static String now_dp_fw = "";
	public static String now_dp_hj = "";
	public static String now_dp_sf = "";
	public static String now_dp_tj = "";
	public static String now_yy_chosedate = "";
	public static String now_yy_chosetcid = "";
	public static String now_yy_chosetime = "";
	public static String now_yy_chosexmids = "";
	public static String gps_jd = "0";
	public static String gps_wd = "0";
	public static int now_x, now_y;
	public static List<String> type_sshy = new ArrayList<String>();
	public static List<String> type_ssqy = new ArrayList<String>();

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		injectViews(this, BaseActivity.class, getWindow().getDecorView());
	}

	static void injectViews(final Object target, Class<?> base, View root) {
		for (Class<?> c = target.getClass(); c != base; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				ViewInject vi = f.getAnnotation(ViewInject.class);
				if (vi == null) {
					continue;
				}
				View v = root.findViewById(vi.id());
				try {
					f.setAccessible(true);
					f.set(target, v);
					if (v != null && vi.click().length() > 0) {
						final Method m = target.getClass().getMethod(vi.click(), View.class);
						v.setOnClickListener(new View.OnClickListener() {
							public void onClick(View view) {
								try {
									m.invoke(target, view);
								} catch (Exception e) {
									throw new RuntimeException(e);
								}
							}
						});
					}
				} catch (Exception e) {
					Log.e("ViewInject", f.getName(), e);
				}
			}
		}
	}
}
