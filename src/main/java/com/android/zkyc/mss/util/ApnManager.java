package com.android.zkyc.mss.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reads the current connection type; each new instance refreshes netWorkType.
 */
public class ApnManager {

	/**
	 * The type name of the active network ("WIFI", "MOBILE"...), or "" when there is none.
	 */
	public static String netWorkType = "";

	public ApnManager(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		netWorkType = info != null && info.isAvailable() ? info.getTypeName() : "";
	}
}
