/*
 * Writes info-level log lines under one fixed tag while enabled is true.
 */
package com.android.maqi.lib.loader3;

import android.util.Log;

public class Logger{
	private static boolean enabled = true;



	public static void log(String text){
		if(enabled){
			Log.i("---Macf_Play_lib---", text);
		}
	}
}
