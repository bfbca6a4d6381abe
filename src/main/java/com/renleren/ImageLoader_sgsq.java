package com.renleren;

public class ImageLoader_sgsq extends ImageLoader_base {
	public void loadImage(String url, MyAdapter_sgsq adapter, MyAdapter_sgsq.ViewHolder holder) {
		loadInto(url, holder.mImageView);
	}
}
