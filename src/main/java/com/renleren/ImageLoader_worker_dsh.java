package com.renleren;

public class ImageLoader_worker_dsh extends ImageLoader_base {
	public void loadImage(String url, MyAdapter_worker_dsh adapter, MyAdapter_worker_dsh.ViewHolder holder) {
		loadInto(url, holder.mImageView);
	}
}
