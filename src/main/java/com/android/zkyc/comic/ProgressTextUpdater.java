/*
 * Posted to the progress text view's queue, it writes one precomputed progress value into both the
 * dialog's progress bar and its percentage label.
 */
package com.android.zkyc.comic;

class ProgressTextUpdater implements Runnable {
	final DownloadProgressTask owner;
	final int progress;

	ProgressTextUpdater(final DownloadProgressTask owner, final int progress) {
		this.owner= owner;
		this.progress = progress;
	}

	@Override
	public void run() {
		owner.owner.progressBar.setProgress(progress);
		owner.owner.progressText.setText("已下载：" + progress + "%");
	}
}
