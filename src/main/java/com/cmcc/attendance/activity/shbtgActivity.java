/*
 * Shows the shbtg layout. Its button opens smrz1_workerActivity when BaseActivity.now_usertype is
 * "2", otherwise smrz1_marketerActivity, and then finishes this screen.
 */
package com.cmcc.attendance.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.quatavo.R;

/**
 * Screen with one button that continues to the real-name check of the role that logged in.
 */
public class shbtgActivity extends Activity {
	Button btn_next;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.shbtg);
		
		btn_next =(Button)findViewById(R.id.btn_next);
		btn_next.setOnClickListener(new View.OnClickListener(){

    		@Override
            public void onClick(View v) {

    			// Any other user type, including an empty string, leads to the marketer screen.
    			Intent it =new Intent(shbtgActivity.this,BaseActivity.now_usertype.equals("2")?smrz1_workerActivity.class:smrz1_marketerActivity.class);
    			startActivity(it);			
    			shbtgActivity.this.finish();
    			
            }
    	 });		
		
	}
	
}
