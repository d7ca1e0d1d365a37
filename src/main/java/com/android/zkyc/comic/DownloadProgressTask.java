/*
 * Polls the download binder on the UI thread while the update dialog is open, pushing progress
 * into the dialog and opening the APK installer once the binder reports paused.
 */
package com.android.zkyc.comic;

import android.content.Intent;
import android.net.Uri;

import com.android.zkyc.mss.util.ApkFiles;

class DownloadProgressTask implements Runnable {

	final UpdateButtonListener owner;

	DownloadProgressTask(final UpdateButtonListener listener) {
		this.owner = listener;
	}

	@Override
	public void run() {
		long alreadyDownloaded = owner.downloader.getPosition();
		// A zero position is skipped, which keeps the division from dividing by zero; e.g.
		// duration 50 and position 200 give 25.
		if (alreadyDownloaded > 0) {
			int progress = (int) (owner.downloader.getDuration() * 100 / alreadyDownloaded);
			owner.progressText.post(new ProgressTextUpdater(this,progress));
		}
		if (owner.downloader.getPaused()) {
			UpdateDialog.downloadIdle = true;
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(ApkFiles.apkFile(owner.versionCode)),
					"application/vnd.android.package-archive");
			owner.context.startActivity(intent);
			owner.dialog.dismiss();
		} else {// 更新进度条
			// Rescheduling stops once the dialog is gone, which ends the 200 ms polling loop.
			if (owner.dialog.isShowing())
				owner.progressBar.postDelayed(this, 200);
		}
	}

}
