package com.renleren;

public class ImageLoader_dd extends ImageLoader_base {
	public void loadImage(String url, MyAdapter_dd adapter, MyAdapter_dd.ViewHolder holder) {
		loadInto(url, holder.mImageView);
	}
}
