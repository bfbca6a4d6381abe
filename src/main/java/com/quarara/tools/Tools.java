/*
 * Returns true only when external storage is mounted read-write; read-only or absent storage gives
 * false.
 */
package com.quarara.tools;

import android.os.Environment;

public class Tools {
	public static boolean hasSdcard() {
		boolean hasSdcard = false;

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			hasSdcard = true;
		}

		return hasSdcard;
	}
}
