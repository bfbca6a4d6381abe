package com.quarara.tools;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
	private File dir;

	public FileUtils(Context context) {
		dir = context.getExternalFilesDir(null);
		if (dir == null) {
			dir = context.getFilesDir();
		}
	}

	public void savaBitmap(String fileName, Bitmap bitmap) throws IOException {
		FileOutputStream fos = new FileOutputStream(new File(dir, fileName));
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		} finally {
			fos.close();
		}
	}

	public String getBitmapUrl(String fileName) {
		return new File(dir, fileName).getAbsolutePath();
	}
}
