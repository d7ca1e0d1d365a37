/*
 * Bound service that hands clients a ComicBinder through which they start a download and read or
 * set its progress and pause, finish and enable flags. startDownload clears the app directory and
 * runs a DownloadThread that is given the binder itself, and showNotification starts a timer task
 * that refreshes a notification from the same binder every two seconds. Destroying the service
 * disables the binder and marks it finished, so anything still holding it can see that the service
 * is gone.
 */
package com.android.zkyc.comic;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.android.maqi.lib.config.FileManager;
import com.android.maqi.lib.loader3.Logger;
import com.android.zkyc.mss.request.DownloadThread;
import com.minolio.maqi.R;

import java.util.Timer;
import java.util.TimerTask;

public class ComicService extends Service{
	private final IBinder binder = new ComicBinder();
	private DownloadThread downloadTask;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is typed as IBinder but always holds a ComicBinder, so the cast is valid.
        ComicBinder comicBinder = (ComicBinder) binder;
    	comicBinder.setEnabled(false);
    	comicBinder.setFinished(true);
    }

	public class ComicBinder extends Binder {

		/**
		 * Progress values; position is also persisted through AppPreferences each time it is set.
		 */
		private long position = 0l;
		private long duration = 0l;
		Context context;
  		private int notificationId;
		boolean enabled = true;
		private NotificationManager notificationManager;
		private boolean paused;
		private boolean finished;

		public void startDownload(String s_path, String sd_path) {
			// The old contents of the app directory are removed before the new download begins
			// writing.
			FileManager.deleteByPath(FileManager.appDir);
			downloadTask = new DownloadThread(s_path,sd_path,this);
			downloadTask.start();
		}

		public long getPosition() {
			return position;
		}

		public void setPosition(long position) {
			this.position = position;
			// Uses the context field, which stays null until setContext is called, so setContext
			// should come first.
			AppPreferences.setAppSize(context, position);
		}

		public long getDuration() {
			return duration;
		}

		public void setDuration(long duration) {
			this.duration = duration;
		}

		/**
		 * Returns a boxed Boolean, so callers comparing with == get object comparison rather than
		 * value comparison.
		 */
		public Boolean getPaused() {
			return paused;
		}
		public void setPaused(boolean paused) {
			this.paused = paused;
		}

		public boolean getFinished(){
			return finished;
		}

        public void setFinished(boolean finished) {
            this.finished = finished;
        }
		public boolean getEnabled(){
			return enabled;
		}
		public void setEnabled(boolean enabled){
			this.enabled=enabled;
		}

		public void setContext(Context context) {
			this.context = context;
		}

	    public void showNotification(int notificationId) {
			Logger.log("sendNOtifiy2");
			this.notificationId = notificationId;
			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			Notification notification = new Notification(R.drawable.logo,"",23);
			RemoteViews remoteViews = new RemoteViews(getPackageName(),R.layout.notify_layout);
			scheduleNotificationUpdates(notificationManager, notification, remoteViews, notificationId);
	    }
	    private void scheduleNotificationUpdates(NotificationManager manager,
				Notification notification, RemoteViews contentView,
				int notificationId) {
			// A new Timer is created per call and not kept, so each call adds another repeating
			// task.
			Timer timer = new Timer();
			TimerTask task = new DownloadNotifyTask(this, contentView, notification, notificationId, manager);
			// First run is immediate, then every 2000 ms (two seconds).
			timer.schedule(task, 0,
					2000);
		}

	}
}
