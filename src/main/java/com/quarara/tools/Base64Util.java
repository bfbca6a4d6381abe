/*
 * Converts bitmaps to and from Base64 text and frees bitmap memory; a round trip through both
 * converters yields a new, lossy JPEG-decoded copy, not the original pixels.
 */
package com.quarara.tools;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class Base64Util {


	/**
	 * 根据需要，决定是否回收内存
	 * 
	 * @param b
	 */
	public static void gcBitmap(Bitmap b) {
		if (b != null) {
			if (!b.isRecycled()) {
				b.recycle();
				// The isRecycled check stops a second recycle of the same bitmap.
				System.gc();
			}
		}
	}

	
	/**
	 * bitmap转base64字符串
	 * 
	 * @param bit
	 * @return
	 */
	@SuppressLint("NewApi")
	public static String bitmapToBase64(Bitmap bit) {
		String result = null;
		ByteArrayOutputStream baos = null;
		try {
			if (bit != null) {
				baos = new ByteArrayOutputStream();
				// JPEG at quality 30 drops any alpha channel and loses detail.
				bit.compress(Bitmap.CompressFormat.JPEG, 30, baos);
				baos.flush();
				baos.close();
				byte[] bitmapBytes = baos.toByteArray();
				// DEFAULT flags add line breaks; a null bitmap returns null.
				result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);// 转换成base64
				
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (baos != null) {
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * base64转bitmap
	 * 
	 * @param base64
	 * @return
	 */
	public static Bitmap base64ToBitmap(String base64) {

		// Invalid Base64 throws IllegalArgumentException; non-image bytes make decodeByteArray
		// return null.
		byte[] bitmapBytes = Base64.decode(base64, Base64.DEFAULT);
		Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0,
				bitmapBytes.length);
		return bitmap;
	}

}
