package com.renleren;

public class ImageLoader_gwc extends ImageLoader_base {
	public void loadImage(String url, MyAdapter_gwc adapter, MyAdapter_gwc.ViewHolder holder) {
		loadInto(url, holder.mImageView);
	}
}
