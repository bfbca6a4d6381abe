/*
 * Displays the shz layout with one return image; tapping it finishes the activity, which goes back
 * to the screen that started it.
 */
package com.cmcc.attendance.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.quatavo.R;

public class shzActivity extends Activity {
	ImageView btn_return;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.shz);
		
		btn_return =(ImageView)findViewById(R.id.btn_return);
		btn_return.setOnClickListener(new View.OnClickListener(){
			@Override
        	public void onClick(View arg0) {
				shzActivity.this.finish();
        	}
        });	
		
	}
	
}
