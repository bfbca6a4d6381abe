package com.renleren;

public class ImageLoader_wddd extends ImageLoader_base {
	public void loadImage(String url, MyAdapter_wddd adapter, MyAdapter_wddd.ViewHolder holder) {
		loadInto(url, holder.mImageView);
	}
}
