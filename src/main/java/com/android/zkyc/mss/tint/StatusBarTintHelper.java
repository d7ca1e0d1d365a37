package com.android.zkyc.mss.tint;

import android.app.Activity;
import android.view.Window;

/**
 * Tints the status bar of an activity's window; the colour applies only while tinting is enabled.
 */
public class StatusBarTintHelper {
	private final Window window;
	private boolean statusBarTintEnabled;

	public StatusBarTintHelper(Activity activity) {
		window = activity.getWindow();
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		statusBarTintEnabled = enabled;
	}

	public void setNavigationBarTintEnabled(boolean enabled) {
		if (enabled) {
			window.setNavigationBarColor(0x99000000);
		}
	}

	public void setStatusBarTintColor(int color) {
		if (statusBarTintEnabled) {
			window.setStatusBarColor(color);
		}
	}
}
