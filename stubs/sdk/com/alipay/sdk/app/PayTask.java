// Stand-in for the Alipay SDK's PayTask: pays nothing and answers "not paid" (status 6001) unless a test sets result.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public static String result = "resultStatus={6001};memo={未支付};result={}";

	public PayTask(Activity activity) {
	}

	public String pay(String payInfo) {
		return result;
	}
}
