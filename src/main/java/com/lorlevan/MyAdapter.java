/*
 * Grid cell binder for a directory's images that lets the user toggle an image's selection by
 * tapping it. Each item's key is the directory path, a slash and the file name. That key is kept
 * both in the static mSelectedImage list and in BaseActivity2.now_pics_chosed. Selecting adds a
 * dark overlay and a selected mark. Deselecting clears both and removes the key from the two
 * lists.
 */
package com.lorlevan;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.cmcc.attendance.activity.BaseActivity2;
import com.quatavo.R;

import java.util.LinkedList;
import java.util.List;

public class MyAdapter extends CommonAdapter<String> {
	private String mDirPath;
	/**
	 * Static, so it is shared by every adapter instance across directories.
	 */
	public static List<String> mSelectedImage = new LinkedList<String>();

	public MyAdapter(Context context, List<String> mDatas, int itemLayoutId,
			String dirPath) {
		super(context, mDatas, itemLayoutId);

		this.mDirPath = dirPath;
	}

	@Override
	public void convert(final ViewHolder helper, final String item) {
		// The unselected look is set first; the check at the end switches it to the selected look
		// only for keys already chosen.
		helper.setImageResource(R.id.id_item_image, R.drawable.pictures_no);
		helper.setImageResource(R.id.id_item_select,
				R.drawable.picture_unselected);

		helper.setImageByUrl(R.id.id_item_image, mDirPath + "/" + item);
		final ImageView mImageView = (ImageView) helper.getView(R.id.id_item_image);
		final ImageView mSelect = (ImageView) helper.getView(R.id.id_item_select);

		mImageView.setColorFilter(null);

		// 图片的点击事件
		mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// 已经选择过该图片
				if (mSelectedImage.contains(mDirPath + "/" + item)) {
					mSelectedImage.remove(mDirPath + "/" + item);
					mSelect.setImageResource(R.drawable.picture_unselected);
					mImageView.setColorFilter(null);

					BaseActivity2.now_pics_chosed.remove(mDirPath + "/" + item);
					Log.v("取消选择:", mDirPath + "/" + item);

				} else {
					// The limit of six is checked against BaseActivity2.now_pics_chosed; once it
					// holds six entries, a tap only shows a toast and changes nothing.
					if (BaseActivity2.now_pics_chosed.size() < 6) {
						mSelectedImage.add(mDirPath + "/" + item);
						mSelect.setImageResource(R.drawable.pictures_selected);
						mImageView.setColorFilter(Color.parseColor("#77000000"));

						BaseActivity2.now_pics_chosed.add(mDirPath + "/"
								+ item);
						Log.v("已选择:", mDirPath + "/" + item);

					} else {
						Toast.makeText(mContext, "最多只能选6张图片!",
								Toast.LENGTH_SHORT).show();
					}

				}

			}
		});

		/**
		 * 已经选择过的图片，显示出选择过的效果
		 */
		if (mSelectedImage.contains(mDirPath + "/" + item)) {
			mSelect.setImageResource(R.drawable.pictures_selected);
			mImageView.setColorFilter(Color.parseColor("#77000000"));
		}

	}

}
