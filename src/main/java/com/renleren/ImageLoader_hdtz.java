package com.renleren;

import android.view.ViewGroup;

public class ImageLoader_hdtz extends ImageLoader_base {
	public void loadImage(String url, MyAdapter_hdtz adapter, MyAdapter_hdtz.ViewHolder holder, int width, int height) {
		ViewGroup.LayoutParams lp = holder.mImageView.getLayoutParams();
		if (lp != null && width > 0 && height > 0) {
			lp.width = width;
			lp.height = height;
			holder.mImageView.setLayoutParams(lp);
		}
		loadInto(url, holder.mImageView);
	}
}
