package com.renleren;

public class fImageLoader_message2 extends ImageLoader_base {
	public void loadImage(String url, MyAdapter_message adapter, MyAdapter_message.ViewHolder holder) {
		loadInto(url, holder.mImageView2);
	}
}
