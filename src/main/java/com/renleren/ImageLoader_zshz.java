package com.renleren;

public class ImageLoader_zshz extends ImageLoader_base {
	public void loadImage(String url, MyAdapter_zshz adapter, MyAdapter_zshz.ViewHolder holder) {
		loadInto(url, holder.mImageView);
	}
}
