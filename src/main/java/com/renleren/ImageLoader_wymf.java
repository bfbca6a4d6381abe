package com.renleren;

public class ImageLoader_wymf extends ImageLoader_base {
	public void loadImage(String url, MyAdapter_wymf adapter, MyAdapter_wymf.ViewHolder holder) {
		loadInto(url, holder.mImageView);
	}
}
