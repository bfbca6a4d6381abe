package com.cmcc.attendance.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.quarara.tools.Chuli;
import com.quatavo.R;

public class webActivity extends Activity {
	public static String url;
	public static String title;
	public static String title2;
	public static String body;
	TextView text_title;
	WebView wv1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web);
		findViewById(R.id.web_btn_return).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		text_title = (TextView) findViewById(R.id.web_text_title);
		text_title.setText(title);
		wv1 = (WebView) findViewById(R.id.web_wv1);
		wv1.getSettings().setJavaScriptEnabled(true);
		wv1.setWebViewClient(new WebViewClient());
		if (url != null && url.length() > 0) {
			wv1.loadUrl(url);
		} else {
			String html = (title2 == null ? "" : "<h3>" + title2 + "</h3>") + (body == null ? "" : body);
			wv1.loadDataWithBaseURL(Chuli.yuming2, html, "text/html", "utf-8", null);
		}
	}
}
