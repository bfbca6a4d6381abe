package com.renleren;

public class ImageLoader_rygl extends ImageLoader_base {
	public void loadImage(String url, MyAdapter_rygl adapter, MyAdapter_rygl.ViewHolder holder) {
		loadInto(url, holder.mImageView);
	}
}
