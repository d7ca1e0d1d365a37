package com.android.maqi.lib.loader3;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen size and density of the current activity's display, read again on every init.
 */
public class AppInitializer {
	public static int screenWidth;
	public static int screenHeight;
	public static float density;

	public static void init(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		density = dm.density;
	}
}
