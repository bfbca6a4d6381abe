package com.renleren;

public class ImageLoader_wdsc extends ImageLoader_base {
	public void loadImage(String url, MyAdapter_wdsc adapter, MyAdapter_wdsc.ViewHolder holder) {
		loadInto(url, holder.mImageView);
	}
}
