package com.renleren;

public class ImageLoader_hhr extends ImageLoader_base {
	public void loadImage(String url, MyAdapter_hhr adapter, MyAdapter_hhr.ViewHolder holder) {
		loadInto(url, holder.mImageView);
	}
}
