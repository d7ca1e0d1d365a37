package com.android.zkyc.mss.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Display options for covers and banners, cached in memory and on disk.
 */
public class ImageOptions {

	private static DisplayImageOptions.Builder cached() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true);
	}

	public static DisplayImageOptions getHorOptions() {
		return cached().build();
	}

	public static DisplayImageOptions getBigOptions() {
		return cached().build();
	}

	public static DisplayImageOptions getBannerOptions() {
		return cached().build();
	}

	/**
	 * Small covers are decoded at 16 bits per pixel.
	 */
	public static DisplayImageOptions getSmallOptions() {
		return cached().bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public static DisplayImageOptions getRoundedOptions() {
		return cached().displayer(new RoundedBitmapDisplayer(10)).build();
	}

	/**
	 * Decoding options for a picked or cached avatar.
	 */
	public static BitmapFactory.Options getDecodeOptions() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		return options;
	}
}
