package com.renleren;

public class ImageLoader_bz extends ImageLoader_base {
	public void loadImage(String url, MyAdapter_aqxy adapter, MyAdapter_aqxy.ViewHolder holder) {
		loadInto(url, holder.mImageView);
	}
}
