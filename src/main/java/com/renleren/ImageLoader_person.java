package com.renleren;

public class ImageLoader_person extends ImageLoader_base {
	public void loadImage(String url, MyAdapter_person adapter, MyAdapter_person.ViewHolder holder) {
		loadInto(url, holder.mImageView);
	}
}
