package com.belvivan;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<String> imageUrls;
	private int width;

	public ImageAdapter(Context context, ArrayList<String> imageUrls, int width) {
		this.mContext = context;
		this.imageUrls = imageUrls;
		this.width = width;
	}

	@Override
	public int getCount() {
		return imageUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return imageUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView img = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(mContext);
		img.setLayoutParams(new Gallery.LayoutParams(width > 0 ? width : Gallery.LayoutParams.MATCH_PARENT,
				Gallery.LayoutParams.MATCH_PARENT));
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		Picasso.with(mContext).load(imageUrls.get(position)).into(img);
		return img;
	}
}
