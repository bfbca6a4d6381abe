/*
 * Shows the activity_sz layout with a return image that closes the screen. Its public static
 * string fields are shared across the class, but onCreate neither sets nor reads them.
 */
package com.cmcc.attendance.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatavo.R;

public class szActivity extends Activity {
	ImageView btn_return;
	ImageView btn_add;
	TextView text_orderby;
	FrameLayout f_orderby;

	public static String typememo;
	public static String producttypename;
	public static String keyword;
	public static String orderby;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sz);

		btn_return = (ImageView) findViewById(R.id.sz_btn_return);
		// Tapping the return image calls finish, which ends this activity.
		btn_return.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
	}

}
