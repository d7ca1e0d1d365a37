/*
 * Static accessors over one private SharedPreferences file named "MACF", each pairing a fixed key
 * with a typed put or get. Every setter opens a fresh editor, writes one key and calls commit(),
 * which writes to disk synchronously on the calling thread; the success flag it returns is
 * ignored. Getters read the same file with a default for each key, so a value never written reads
 * as that default. All keys share one file, so a new key must not reuse an existing name with
 * another type, or the typed getter throws ClassCastException.
 */
package com.android.zkyc.comic;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

	/**
	 * Stores an int under "check_time"; TabsServiceConnection writes the current day of month
	 * here, for example 17 on the 17th.
	 */
	public static void setCheckTime(Context context, int time)
	{
		SharedPreferences preferencces = context.getSharedPreferences("MACF", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferencces.edit();
		editor.putInt("check_time", time);
		editor.commit();
	}
	/**
	 * Returns 0 until something is written. A day of month runs from 1 to 31 and never equals 0,
	 * so the first service connection after install always starts a version check.
	 */
	public static int getCheckTime(Context context)
	{
		SharedPreferences preferences = context.getSharedPreferences("MACF", Context.MODE_PRIVATE);
		return preferences.getInt("check_time", 0);
	}

	/**
	 * Writes the given int under "order_time", committing it at once like the other setters.
	 */
	public static void setOrderTime(Context context, int count)
	{
		SharedPreferences preferences = context.getSharedPreferences("MACF", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("order_time", count);
		editor.commit();
	}

	/**
	 * Kept as a long, so sizes above Integer.MAX_VALUE are stored without truncation.
	 */
	public static void setAppSize(Context context, long size)
	{
		SharedPreferences preferences = context.getSharedPreferences("MACF", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong("app_size", size);
		editor.commit();
	}

	/**
	 * Reads 0 when no size has been stored yet.
	 */
	public static long getAppSize(Context context)
	{
		SharedPreferences preferences = context.getSharedPreferences("MACF", Context.MODE_PRIVATE);
		return preferences.getLong("app_size", 0);
	}

	public static void setUseApp(Context context, boolean use)
	{
		SharedPreferences preferences = context.getSharedPreferences("MACF", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("use_app", use);
		editor.commit();
	}

	/**
	 * Defaults to true, so a fresh install reads as enabled until setUseApp(context, false) has
	 * been committed.
	 */
	public static boolean isUseApp(Context context)
	{
		SharedPreferences preferences = context.getSharedPreferences("MACF", Context.MODE_PRIVATE);
		return preferences.getBoolean("use_app", true);
	}
	
	public static void setUseFentu(Context context, boolean use) {
		SharedPreferences preferences = context.getSharedPreferences(
				"MACF", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("use_fentu", use);
		editor.commit();
	}

	/**
	 * Defaults to true when "use_fentu" has never been written.
	 */
	public static boolean isUseFentu(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"MACF", Context.MODE_PRIVATE);
		return preferences.getBoolean("use_fentu", true);
	}


	public static void setVolume(Context context, boolean use) {
		SharedPreferences preferences = context.getSharedPreferences(
				"MACF", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("volume", use);
		editor.commit();
	}

	public static boolean isVolume(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"MACF", Context.MODE_PRIVATE);
		// Unlike most flags here this one defaults to false.
		return preferences.getBoolean("volume", false);
	}


	public static void setStatus(Context context, boolean use) {
		SharedPreferences preferences = context.getSharedPreferences(
				"MACF", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("status", use);
		editor.commit();
	}

	public static boolean isStatus(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"MACF", Context.MODE_PRIVATE);
		// Defaults to true when "status" has never been written.
		return preferences.getBoolean("status", true);
	}

	public static void setNight(Context context, boolean use) {
		SharedPreferences preferences = context.getSharedPreferences(
				"MACF", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("night", use);
		editor.commit();
	}

	public static boolean isNight(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"MACF", Context.MODE_PRIVATE);
		// Defaults to false, so night mode stays off until setNight(context, true) is committed.
		return preferences.getBoolean("night", false);
	}

	/**
	 * Writes the "audio" flag with a synchronous commit.
	 */
	public static void setAudio(Context context, boolean use) {
		SharedPreferences preferences = context.getSharedPreferences(
				"MACF", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("audio", use);
		editor.commit();
	}

	/**
	 * Falls back to an empty string when "usermobile" is absent, so the caller gets a non-null
	 * String.
	 */
	public static String getUserMobile(Context context) {
		SharedPreferences preferencces = context.getSharedPreferences("MACF", Context.MODE_PRIVATE);
		return preferencces.getString("usermobile", "");
	}
	
	public static void setUserMobile(Context context,String mobile) {
		SharedPreferences preferencces = context.getSharedPreferences("MACF", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferencces.edit();
		editor.putString("usermobile", mobile);
		editor.commit();
	}
	
	
	/**
	 * Stored as plain text in the same private file as the other settings.
	 */
	public static void setUserToken(Context context,String usertoken) {
		SharedPreferences preferencces = context.getSharedPreferences("MACF", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferencces.edit();
		editor.putString("usertoken", usertoken);
		editor.commit();
	}
	/**
	 * Falls back to an empty string when no token has been stored.
	 */
	public static String getUserToken(Context context) {
		SharedPreferences preferencces = context.getSharedPreferences("MACF", Context.MODE_PRIVATE);
		return preferencces.getString("usertoken", "");
	}
	

	public static void setUserId(Context context,String userId) {
		SharedPreferences preferencces = context.getSharedPreferences("MACF", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferencces.edit();
		editor.putString("userid", userId);
		editor.commit();
	}
	/**
	 * Falls back to an empty string when no id has been stored.
	 */
	public static String getUserId(Context context) {
		SharedPreferences preferencces = context.getSharedPreferences("MACF", Context.MODE_PRIVATE);
		return preferencces.getString("userid", "");
	}

	public static void setUserInfo(Context context,String userInfo) {
		SharedPreferences preferencces = context.getSharedPreferences("MACF", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferencces.edit();
		editor.putString("userinfo", userInfo);
		editor.commit();
	}
	/**
	 * Returns the stored string exactly as saved, or an empty string when the key is absent.
	 */
	public static String getUserInfo(Context context) {
		SharedPreferences preferencces = context.getSharedPreferences("MACF", Context.MODE_PRIVATE);
		return preferencces.getString("userinfo", "");
	}
	
	
	public static void setFirstLogin(Context context,boolean first) {
		SharedPreferences preferencces = context.getSharedPreferences("MACF", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferencces.edit();
		editor.putBoolean("firstLogin", first);
		editor.commit();
	}
	public static boolean isFirstLogin(Context context) {
		SharedPreferences preferencces = context.getSharedPreferences("MACF", Context.MODE_PRIVATE);
		// Defaults to true, so a first login is reported until setFirstLogin(context, false) is
		// committed.
		return preferencces.getBoolean("firstLogin", true);
	}
	
	public static void setDanmaku(Context context, boolean use) {
		SharedPreferences preferences = context.getSharedPreferences(
				"MACF", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("danmaku", use);
		editor.commit();
	}

	public static boolean isDanmaku(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"MACF", Context.MODE_PRIVATE);
		// Defaults to true when "danmaku" has never been written.
		return preferences.getBoolean("danmaku", true);
	}
}
