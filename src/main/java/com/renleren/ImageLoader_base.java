package com.renleren;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.loader.AsnycImageLoader;

public class ImageLoader_base {
	private AsnycImageLoader loader = new AsnycImageLoader();

	protected void loadInto(final String url, final ImageView img) {
		img.setTag(url);
		Drawable d = loader.loadDrawable(url, new AsnycImageLoader.ImageCallback() {
			public void imageLoaded(Drawable imageDrawable) {
				if (url.equals(img.getTag())) {
					img.setImageDrawable(imageDrawable);
				}
			}
		});
		if (d != null) {
			img.setImageDrawable(d);
		}
	}
}
