/*
 * Compound view for one voice-message bar: it inflates a layout whose text views hold a URL, a
 * time, a date and a file id, and it exposes setters and getters over them. Tapping either of two
 * inner layouts copies the shown URL into MyAdapter_aqxy.now_yyurl. It then posts a message with
 * what = 0 to MyAdapter_aqxy.handler_ui. That handler must exist before any tap, and setTextUrl
 * must run first for a tap to pass a meaningful URL.
 */
package com.kj;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatavo.R;
import com.renleren.MyAdapter_aqxy;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class yybar_bz extends LinearLayout {
	LinearLayout firstLayout;
	LinearLayout l_whole;
	TextView text_time;
	TextView text_date;
	TextView text_url;
	TextView text_fileid;

	ProgressDialog progressDialog;

	private String[] items_yy = new String[] { "播放语音", "删除"

	};

	/**
	 * This constructor inflates nothing and leaves the view fields unset; only the attribute
	 * constructor wires them.
	 */
	public yybar_bz(Context context) {
		super(context);
	}

	public yybar_bz(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.yybar, this);

		text_url = (TextView) findViewById(R.id.yybar_text_url);
		text_time = (TextView) findViewById(R.id.yybar_text_time);
		text_date = (TextView) findViewById(R.id.yybar_text_date);
		text_fileid = (TextView) findViewById(R.id.yybar_text_fileid);
		firstLayout = (LinearLayout) findViewById(R.id.yybar_l1);

		firstLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The URL is stored before the message is sent, so the receiver can read the
				// tapped bar's value.
				MyAdapter_aqxy.now_yyurl = text_url.getText().toString();
				sendMsg(0);
			}
		});

		l_whole = (LinearLayout) findViewById(R.id.yybar_l_whole);
		l_whole.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MyAdapter_aqxy.now_yyurl = text_url.getText().toString();
				sendMsg(0);
			}
		});

	}

	/**
	 * Formats seconds with two decimals; for example, 3.5f becomes "3.50".
	 */
	private String format(float seconds) {
		NumberFormat formatter = new DecimalFormat("0.00");
		String second = formatter.format(seconds);
		return second;
	}

	public void setCD(Integer sec) {
	}

	public void setTextUrl(String userName) {
		text_url.setText(userName);
	}

	public void setTextDate(String userName) {
		text_date.setText(userName);
	}

	public void setTextTime(String userName) {
		text_time.setText(userName);
	}

	public void setTextFileId(String userName) {
		text_fileid.setText(userName);
	}

	public String getFileId() {
		return text_fileid.getText().toString();
	}

	public String getUrl() {
		return text_url.getText().toString();
	}

	// 通知MyAdapter_aqxy的界面handler
	private void sendMsg(int flag) {
		Message msg = new Message();
		msg.what = flag;
		MyAdapter_aqxy.handler_ui.sendMessage(msg);
	}
}
