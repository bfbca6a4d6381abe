package com.kj;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatavo.R;

public class map_show extends LinearLayout {
	TextView text_name;
	TextView text_address;
	TextView text_id;
	TextView text_phone;
	ImageView img;

	public map_show(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.map_show, this);
		text_name = (TextView) findViewById(R.id.map_show_text_name);
		text_address = (TextView) findViewById(R.id.map_show_text_address);
		text_id = (TextView) findViewById(R.id.map_show_text_id);
		text_phone = (TextView) findViewById(R.id.map_show_text_phone);
		img = (ImageView) findViewById(R.id.map_show_img);
		findViewById(R.id.map_show_btn_close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setVisibility(View.GONE);
			}
		});
	}

	public void setTextName(String value) {
		text_name.setText(value);
	}

	public void setTextAddress(String value) {
		text_address.setText(value);
	}

	public void setTextID(String value) {
		text_id.setText(value);
	}

	public void setTextPhone(String value) {
		text_phone.setText(value);
	}

	public void setImg(Drawable value) {
		img.setImageDrawable(value);
	}
}
