/*
 * Callback for binding ComicService. On connect it hands the binder to TabsActivity and gives the
 * binder the activity as its context; on disconnect it clears the field. It also starts a version
 * check on the first connection each day.
 */
package com.android.zkyc.comic;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.format.Time;

import com.android.maqi.lib.loader3.Logger;

/**
 * 连接ComicService回调
 */
class TabsServiceConnection implements ServiceConnection {
	final TabsActivity activity;

	TabsServiceConnection(TabsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.downloadBinder = null;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.downloadBinder = (ComicService.ComicBinder) service;
		activity.downloadBinder.setContext(activity);

		Time time = new Time();
		time.setToNow();
		Logger.log("记录的日期=" + AppPreferences.getCheckTime(activity));
		// Only the day of month is compared, so a check runs when today's number differs from the
		// stored one. The new day is stored first, so later connections on the same day skip the
		// check.
		if (time.monthDay != AppPreferences.getCheckTime(activity)) {

			AppPreferences.setCheckTime(activity, time.monthDay);
			Logger.log("当前日期是=" + time.monthDay + "号");
			activity.startVersionCheck();
		}
		
	}
}
