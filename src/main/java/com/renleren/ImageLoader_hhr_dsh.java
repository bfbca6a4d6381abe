package com.renleren;

public class ImageLoader_hhr_dsh extends ImageLoader_base {
	public void loadImage(String url, MyAdapter_hhr_dsh adapter, MyAdapter_hhr_dsh.ViewHolder holder) {
		loadInto(url, holder.mImageView);
	}
}
