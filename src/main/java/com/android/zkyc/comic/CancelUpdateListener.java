/*
 * Cancel handler for the download-update dialog: while a download is running it hides the progress
 * views, shows the version text again, resets UpdateDialog.downloadIdle and calls
 * setFinished(true) on the binder, and in every case it then dismisses the dialog.
 */
package com.android.zkyc.comic;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.zkyc.comic.ComicService.ComicBinder;

final class CancelUpdateListener implements View.OnClickListener {
	
	final LinearLayout layout;
	final TextView infoText;
	final ComicBinder downloader;
	final Dialog dialog;
	
	CancelUpdateListener(final LinearLayout layout,
			final TextView infoText,
			final ComicBinder downloadBinder,
			final Dialog dialog) {
		this.layout = layout;
		this.infoText = infoText;
		this.downloader = downloadBinder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (!UpdateDialog.downloadIdle) {
			layout.setVisibility(View.GONE);
			infoText.setVisibility(View.VISIBLE);
			UpdateDialog.downloadIdle = true;
			downloader.setFinished(true);
		}
		dialog.dismiss();
	}
}
