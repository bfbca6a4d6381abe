package com.kj;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class PictureAdapter extends BaseAdapter {
	private String[] titles;
	private String[] imagePaths;
	private Context mContext;

	public PictureAdapter(String[] titles, String[] imagePaths, Context context) {
		this.titles = titles;
		this.imagePaths = imagePaths;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return imagePaths.length;
	}

	@Override
	public Object getItem(int position) {
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView img = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(mContext);
		int size = mContext.getResources().getDisplayMetrics().widthPixels / 4;
		img.setLayoutParams(new AbsListView.LayoutParams(size, size));
		img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePaths[position], opts);
		opts.inSampleSize = Math.max(1, Math.max(opts.outWidth, opts.outHeight) / size);
		opts.inJustDecodeBounds = false;
		img.setImageBitmap(BitmapFactory.decodeFile(imagePaths[position], opts));
		return img;
	}
}
