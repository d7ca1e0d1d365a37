/*
 * Timer task that refreshes a download progress notification from the ComicService binder and ends
 * it when the download stops. Each run first sets the progress bar. If the binder reports paused,
 * it shows the finished text, launches the package installer for ApkFiles.apkFile(downloadId) and
 * removes the notification. If the binder is no longer enabled, it removes the notification and
 * sets enabled back to true. Otherwise it reposts the notification with an intent that opens
 * TabsActivity. Calling cancel() stops later runs, and the current run finishes.
 */
package com.android.zkyc.comic;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.android.maqi.lib.loader3.Logger;
import com.android.zkyc.mss.util.ApkFiles;
import com.minolio.maqi.R;

import java.util.TimerTask;

/**
 * 文件下载通知
 * 
 */
class DownloadNotifyTask extends TimerTask {
	final ComicService.ComicBinder service;
	final RemoteViews notifyViews;
	final Notification notification;
	final int downloadId;
	final NotificationManager notificationManager;

	DownloadNotifyTask(ComicService.ComicBinder service,
			RemoteViews notifyViews, Notification notification,
			int downloadId, NotificationManager notificationManager) {
		this.service = service;
		this.notifyViews = notifyViews;
		this.notification = notification;
		this.downloadId = downloadId;
		this.notificationManager = notificationManager;
	}

	@Override
	public void run() {
		try {
			// Progress is duration * 100 / position, with 0 when position is 0 to avoid dividing
			// by zero; duration 30 and position 60 give 50. The 100L keeps the product in long
			// arithmetic.
			notifyViews.setProgressBar(
					R.id.probar_notify,
					100,
					service.getPosition() == 0 ? 0
							: (int) (service.getDuration() * 100L / service
									.getPosition()), false);
			notification.contentView = notifyViews;

			if (service.getPaused()) {
				Logger.log("sendNOtifiy5");

				cancel();
				notifyViews.setTextViewText(R.id.text_notify, "下载完成");
				Intent install = new Intent(Intent.ACTION_VIEW);
				install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				install.setDataAndType(
						Uri.fromFile(ApkFiles.apkFile(downloadId)),
						"application/vnd.android.package-archive");
				service.context.startActivity(install);

				// 21 equals the 0x15 id used when posting, so this removes the same notification.
				notificationManager.cancel(21);

			} else if (!service.enabled) {
				Logger.log("sendNOtifiy4");

				cancel();
				notificationManager.cancel(21);
				// Resetting the flag means the next download is not stopped on its first run.
				service.enabled = true;
			} else {
				Logger.log("sendNOtifiy3");

				Intent it = new Intent(service.context, TabsActivity.class);
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				PendingIntent contentIntent = PendingIntent.getActivity(
						service.context, 0, it, 0);
				notification.contentIntent = contentIntent;
				notificationManager.notify(0x15, notification);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
