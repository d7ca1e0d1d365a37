/*
 * Handles the confirm button of the download-update dialog as a two-state toggle keyed on the
 * shared UpdateDialog.downloadIdle flag. On the first press it switches the dialog into progress
 * mode, starts the binder download to the APK path for the version and posts a
 * DownloadProgressTask that reads this listener's fields to drive the bar. On a later press, while
 * the flag is still false, it asks the binder for a notification and closes the dialog.
 */
package com.android.zkyc.comic;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.zkyc.comic.ComicService.ComicBinder;
import com.android.zkyc.mss.util.ApkFiles;

final class UpdateButtonListener implements View.OnClickListener {
	
	final Button downloadButton;
	final Button cancelButton;
	final LinearLayout progressLayout;
	final TextView versionInfoText;
	final ComicBinder downloader;
	final ProgressBar progressBar;
	final String downloadUrl;
	final int versionCode;
	final TextView progressText;
	final Context context;
	final Dialog dialog;

	UpdateButtonListener(final Button downloadButton, final Button cancelButton,
			final LinearLayout progressLayout, final TextView versionInfoText,
			final ComicBinder downloadBinder, final ProgressBar progressBar,
			final String downloadUrl, final int version, final TextView progressText,
			final Context context, final Dialog dialog) {
		this.downloadButton = downloadButton;
		this.cancelButton = cancelButton;
		this.progressLayout = progressLayout;
		this.versionInfoText = versionInfoText;
		this.downloader = downloadBinder;
		this.progressBar = progressBar;
		this.downloadUrl = downloadUrl;
		this.versionCode = version;
		this.progressText = progressText;
		this.context = context;
		this.dialog = dialog;
		
	}

	@Override
	public void onClick(View v) {
		// Clearing the flag first makes the next press take the notification branch, and makes the
		// cancel button treat the download as running.
		if (UpdateDialog.downloadIdle) {
			UpdateDialog.downloadIdle = false;
			downloadButton.setText("后台下载");
			cancelButton.setText("取消升级");
			progressLayout.setVisibility(View.VISIBLE);
			versionInfoText.setVisibility(View.GONE);
			// 启动下载操作
			if (null != downloader) {
				// A maximum of 100 matches the whole-number value ProgressTextUpdater writes.
				progressBar.setMax(100);
				downloader.startDownload(downloadUrl, ApkFiles.apkFile(versionCode).getPath());
				DownloadProgressTask downloadProgressTask = new DownloadProgressTask(this);
				progressBar.post(downloadProgressTask);
			}
		} else {
			downloader.showNotification(versionCode);
			dialog.dismiss();
		}
	}
}
