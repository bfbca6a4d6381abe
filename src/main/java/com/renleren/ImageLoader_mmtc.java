package com.renleren;

public class ImageLoader_mmtc extends ImageLoader_base {
	public void loadImage(String url, MyAdapter_mmtc adapter, MyAdapter_mmtc.ViewHolder holder) {
		loadInto(url, holder.mImageView);
	}
}
