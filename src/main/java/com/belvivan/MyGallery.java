package com.belvivan;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

public class MyGallery extends Gallery {
	private int count;
	private final Runnable next = new Runnable() {
		public void run() {
			if (count > 1) {
				setSelection((getSelectedItemPosition() + 1) % count, true);
			}
			postDelayed(this, 4000);
		}
	};

	public MyGallery(Context context) {
		super(context);
	}

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCount(int count) {
		this.count = count;
		removeCallbacks(next);
		postDelayed(next, 4000);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(next);
		super.onDetachedFromWindow();
	}
}
