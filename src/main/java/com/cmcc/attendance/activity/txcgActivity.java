/*
 * Shows the withdrawal-success screen from the txcg layout. Its only behavior is the return image,
 * which finishes the activity and closes the screen.
 */
package com.cmcc.attendance.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.quatavo.R;
import com.tencent.mm.sdk.openapi.IWXAPI;

public class txcgActivity extends Activity {
	private static final String TAG = "MicroMsg.SDKSample.PayActivity";
	private IWXAPI api;
	ImageView btn_return;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.txcg);
		// 返回
		btn_return = (ImageView) findViewById(R.id.txdd_btn_return);
		btn_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
