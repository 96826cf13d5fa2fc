/*
 * Application subclass that installs MultiDex before anything else loads. It also configures the
 * shared Universal Image Loader singleton once per process, so activities can call
 * ImageLoader.getInstance() without initialising it. A pixel size value is kept with a plain
 * getter and setter.
 */
package com.ixbevel.facechanger;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class NewDecodersFunMyApplication extends Application {

	private int pixelSize;

	@Override
	public void onCreate() {
		super.onCreate();
		initImageLoader(getApplicationContext());
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex.install has to run here, in attachBaseContext, before classes from secondary
		// dex files are needed.
		MultiDex.install(this);
	}



	/**
	 * Method to initialise the image loader
	 */
	public static void initImageLoader(Context context) {
		// Sets a disk cache of 2 * 1024 * 1024 = 2,097,152 bytes and a memory cache of 13% of the
		// available heap, keeps one cached size per image, and uses LIFO so the newest request is
		// served first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheSize(2 * 1024 * 1024)
				.memoryCacheSizePercentage(13)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		ImageLoader.getInstance().init(config);

	}

	public int getPixelSize() {
		return pixelSize;
	}

	public void setPixelSize(int _pixelSize) {
		pixelSize = _pixelSize;
	}


}
