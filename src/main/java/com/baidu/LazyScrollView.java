package com.baidu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class LazyScrollView extends ScrollView {

	public LazyScrollView(Context context) {
		super(context);
	}

	public LazyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
