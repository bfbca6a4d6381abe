/*
 * Plain data holder for one photo album's name, cover path and photo count.
 */
package com.example.MultiAlbum;

public class Album {
	//相册名
	public String mName;
	//相片路径，例如sdcard/mnt/xxx.jpg
	public String mCoverUrl;
	//每个相册中包含的相片数量
	public String mNum;
}
