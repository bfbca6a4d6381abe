package com.renleren;

public class ImageLoader_yyrc extends ImageLoader_base {
	public void loadImage(String url, MyAdapter_yyrc adapter, MyAdapter_yyrc.ViewHolder holder) {
		loadInto(url, holder.mImageView);
	}
}
