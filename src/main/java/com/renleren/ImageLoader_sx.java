package com.renleren;

public class ImageLoader_sx extends ImageLoader_base {
	public void loadImage(String url, MyAdapter_xz adapter, MyAdapter_xz.ViewHolder holder) {
		loadInto(url, holder.mImageView);
	}
}
