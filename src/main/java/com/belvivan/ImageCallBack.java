package com.belvivan;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * 图片加载回调接口
 */
public interface ImageCallBack {
	/**
	 * 图片加载完毕后回调该方法
	 * 
	 * @param imageView
	 *            需要显示图片的imageView对象
	 * @param bitmap
	 *            加载的图片
	 */
	public void imageLoad(ImageView imageView, BitmapDrawable bitmap);
}
