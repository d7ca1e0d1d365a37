/*
 * Timer task that polls the activity's download binder. Once it reports paused, the task posts the
 * install dialog to the UI thread and stops; once it is disabled, the task stops without a dialog.
 * downloadBinder must be set before the first run.
 */
package com.android.zkyc.comic;

import com.android.maqi.lib.loader3.Logger;

import java.util.TimerTask;

/**
 * 文件下载监听
 */
class DownloadWatchTask extends TimerTask {
	final TabsActivity activity;
	final String url;
	final int taskId;

	DownloadWatchTask(TabsActivity activity, String url, int taskId) {
		this.activity = activity;
		this.url = url;
		this.taskId = taskId;
	}

	@Override
	public void run() {

		Logger.log("正处于下载中");
		if (activity.downloadBinder.getPaused()) {
			activity.runOnUiThread(new DownloadStartRunnable(this));
			cancel();
		} else if (!activity.downloadBinder.getEnabled()) {
			cancel();
		}
	}
}
