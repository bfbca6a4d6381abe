/*
 * Screen whose onCreate only runs the base class setup and adds nothing else.
 */
package com.cmcc.attendance.activity;

import android.os.Bundle;

public class LeaveApplicationActivity extends BaseActivity2{
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        }
}
