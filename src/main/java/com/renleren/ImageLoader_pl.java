package com.renleren;

public class ImageLoader_pl extends ImageLoader_base {
	public void loadImage(String url, MyAdapter_pl adapter, MyAdapter_pl.ViewHolder holder) {
		loadInto(url, holder.mImageView);
	}
}
