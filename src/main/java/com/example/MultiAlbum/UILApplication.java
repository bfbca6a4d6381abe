/*
 * Configures the shared image loader singleton once at process start, so later display calls find
 * it ready.
 */
package com.example.MultiAlbum;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class UILApplication extends Application {

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void onCreate() {
		super.onCreate();
		initImageLoader(getApplicationContext());
	}

		public static void initImageLoader(Context context) {
	// Loads run one below normal thread priority and newest request first, keep one decoded size
	// per image, and cap the memory cache at 2 * 1024 * 1024 = 2,097,152 bytes and the disc cache
	// at 50 MB or 100 MD5-named files.
	ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
	.threadPriority(Thread.NORM_PRIORITY - 1)
	.denyCacheImageMultipleSizesInMemory()
	.discCacheFileNameGenerator(new Md5FileNameGenerator())
	.tasksProcessingOrder(QueueProcessingType.LIFO)
	.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
    .memoryCacheSize(2 * 1024 * 1024)  
    .discCacheSize(50 * 1024 * 1024)  
    .discCacheFileCount(100) 
	.writeDebugLogs() // Remove for release app
	.build();
	
	// The singleton must be initialized before any image display call.
	ImageLoader.getInstance().init(config); 
	}

}
