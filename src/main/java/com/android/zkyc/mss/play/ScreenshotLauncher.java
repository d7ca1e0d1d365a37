/*
 * Runs on the UI thread after ScreenshotThread has saved the capture. It restores the danmaku and
 * status layers hidden for the shot, then opens ScreenShotActivity with the saved file path, the
 * screenshot directory, and the comic's name, cover url and share url.
 */
package com.android.zkyc.mss.play;

import android.content.Intent;
import android.view.View;

import com.android.maqi.lib.config.FileManager;
import com.android.zkyc.mss.play.screenshot.ScreenShotActivity;

/**
* Launches ScreenShotActivity.
*/
class ScreenshotLauncher implements Runnable {
	final ScreenshotThread thread;

	ScreenshotLauncher(ScreenshotThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		thread.owner.activity.danmakuLayout.setVisibility(View.VISIBLE);
		thread.owner.activity.statusLayout.setVisibility(View.VISIBLE);
		Intent intent = new Intent(thread.owner.activity, ScreenShotActivity.class);
		// This is the same file ScreenshotThread writes.
		intent.putExtra("shotUrl", FileManager.shotDir + "shotimg.jpg");
		intent.putExtra("cutUrl", FileManager.shotDir);
		intent.putExtra("opus_name", thread.owner.activity.opusName);
		intent.putExtra("comicCoverUrl", thread.owner.activity.coverUrl);
		intent.putExtra("shareurl", thread.owner.activity.shareUrl);
		thread.owner.activity.startActivity(intent);
	}
}
