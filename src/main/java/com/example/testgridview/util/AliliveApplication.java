package com.example.testgridview.util;

import android.app.Application;
import android.util.DisplayMetrics;

/**
 * Holds the real screen size in pixels, and the text scale for sizes given in dip for the
 * 1920x1080 design.
 */
public class AliliveApplication extends Application {
	/**
	 * These hold the 1920x1080 design values until onCreate reads the display.
	 */
	public static int screenWidth = 1920;
	public static int screenHeight = 1080;
	public static float textScale = 1.0F;
	private static AliliveApplication instance;

	public static AliliveApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		init();
	}

	public void init() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		// A 1280-pixel screen at density 1.0 gives 1280/1920/1.0 ≈ 0.667. A 1920-pixel screen at
		// density 1.5 gives the same.
		textScale = screenWidth / 1920.0F / metrics.density;
	}
}
