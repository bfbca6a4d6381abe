package com.renleren;

public class ImageLoader_jsr extends ImageLoader_base {
	public void loadImage(String url, MyAdapter_jsr adapter, MyAdapter_jsr.ViewHolder holder) {
		loadInto(url, holder.mImageView);
	}
}
