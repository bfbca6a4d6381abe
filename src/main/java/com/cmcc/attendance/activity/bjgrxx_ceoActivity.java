package com.cmcc.attendance.activity;

import com.quatavo.R;

public class bjgrxx_ceoActivity extends bjgrxx_workerActivity {
	@Override
	int layout() {
		return R.layout.bjgrxx_ceo;
	}
}
