/*
 * Writes a captured screen bitmap as a quality-100 JPEG to shotimg.jpg in FileManager.shotDir, off
 * the UI thread. It then hands control back to the activity's UI thread through
 * ScreenshotLauncher. The thread owns both bitmaps and the decor view's drawing cache and releases
 * them after the write.
 */
package com.android.zkyc.mss.play;

import android.graphics.Bitmap;
import android.view.View;

import com.android.maqi.lib.config.FileManager;

import java.io.File;
import java.io.FileOutputStream;

/**
* 截图线程.
*/
class ScreenshotThread extends Thread {
	final PlayActivityHandler owner;
	final Bitmap bitmap;
	final Bitmap drawingCache;
	final View decorView;

	ScreenshotThread(final PlayActivityHandler owner, final Bitmap bitmap, final Bitmap drawingCache, final View decorView) {
		this.owner = owner;
		this.bitmap = bitmap;
		this.drawingCache = drawingCache;
		this.decorView = decorView;
	}

	@Override
	public void run() {
		super.run();

		try {
			String dir = FileManager.shotDir;
			File fileDir = new File(dir);
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}
			FileOutputStream fos = new FileOutputStream(dir + "shotimg.jpg");
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
			} finally {
				// close sits in finally so the stream is released even when compress or flush
				// throws.
				fos.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Recycling and the launch run even when saving failed, because the catch only logs.
		drawingCache.recycle();
		bitmap.recycle();
		decorView.destroyDrawingCache();

		owner.activity.runOnUiThread(new ScreenshotLauncher(this));
	}
}
