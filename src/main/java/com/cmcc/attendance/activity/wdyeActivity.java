/*
 * Opens the wdye layout, looks up its balance text view and button, and closes itself when the
 * back image is tapped.
 */
package com.cmcc.attendance.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatavo.R;

public class wdyeActivity extends Activity {
	Button btn_cz;
	ImageView btn_return;
	TextView text_wdye;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wdye);

		btn_return = (ImageView) findViewById(R.id.wdye_btn_return);
		// finish() pops this screen and returns to the activity below it on the back stack.
		btn_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		text_wdye = (TextView) findViewById(R.id.wdye_text_wdye);
		btn_cz = (Button) findViewById(R.id.wdye_btn_cz);
		btn_cz.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});

	}

}
