package com.ixbevel.facechanger;

import android.app.Application;
import android.content.Context;
import android.support.b.a;

import com.a.a.b.d_2;
import com.a.a.b.e_2;

public class NewDecodersFunMyApplication extends Application {

	/**
	 * Stays 0 until setPixelSize is called.
	 */
	private int pixelSize;

	@Override
	public boolean equals(Object o) {
		return super.equals(o);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initImageLoader(getApplicationContext());
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Runs as soon as the base context is attached, before onCreate.
		a.a(this);
	}




	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
	/**
	 * Method to initialise the image loader
	 */
	public static void initImageLoader(Context context) {
		// 2 * 1024 * 1024 = 2,097,152 bytes is passed to the builder.
		e_2 config = new e_2.a(context)
				.a()
				.a(2 * 1024 * 1024)
				.b(13)
				.b()
				.c();
		// Called from onCreate, so this config is applied once per process start.
		d_2.a().a(config);

	}

	public int getPixelSize() {
		return pixelSize;
	}

	public void setPixelSize(int _pixelSize) {
		pixelSize = _pixelSize;
	}


}
