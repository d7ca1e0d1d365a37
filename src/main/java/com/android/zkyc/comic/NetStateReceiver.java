/*
 * Broadcast receiver that records the current network type in a static field whenever a
 * connectivity change is broadcast. App.onCreate registers it, and other code queries the static
 * getters without holding a reference to the receiver.
 */
package com.android.zkyc.comic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.maqi.lib.loader3.Logger;
import com.android.zkyc.mss.util.ApnManager;

public class NetStateReceiver extends BroadcastReceiver {
	
	/**
	 * Shared by all instances; stays "noNet" until the first connectivity broadcast arrives, so
	 * isNetworkAvailable returns false before then.
	 */
	private static String networkState = "noNet";
	private ConnectivityManager connectivityManager;
	private NetworkInfo activeNetworkInfo;
	@Override
	public void onReceive(Context context, Intent intent) {
		
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			Logger.log("网络状态已经改变");
			connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			ApnManager apnManager = new ApnManager(context);
			// An available network stores its type name, for example "WIFI" or "MOBILE"; no active
			// network or an unavailable one resets the state to "noNet".
			if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
				networkState = activeNetworkInfo.getTypeName();
				Logger.log("当前网络名称：" + networkState);
			} else {
				networkState = "noNet";
				Logger.log("当前网络名称：" + networkState);
			}
		}
	}

	public static String getNetworkState(){
		return networkState;
	}
	
	public static boolean isNetworkAvailable(){
		// True for any recorded type name other than the "noNet" marker.
		return !networkState.equals("noNet");
	}
}
