package com.renleren;

public class ImageLoader_chwl extends ImageLoader_base {
	public void loadImage(String url, MyAdapter_chwl adapter, MyAdapter_chwl.ViewHolder holder) {
		loadInto(url, holder.mImageView);
	}
}
