/*
 * Runs on the UI thread and shows the install dialog using the watch task's activity, url and task
 * id.
 */
package com.android.zkyc.comic;

/**
 * 下载完成后弹出安装提示
 */
class DownloadStartRunnable implements Runnable {
	final DownloadWatchTask task;

	DownloadStartRunnable(DownloadWatchTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		UpdateDialog.showInstallDialog(task.activity, task.url, task.taskId);
	}

}
