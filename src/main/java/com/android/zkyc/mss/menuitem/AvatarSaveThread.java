/*
 * Background step of avatar editing. It clears and recreates the user icon directory, writes the
 * bitmap there as "<userid>.png", and then starts UploadHeadThread on that directory, which
 * reports to the activity's mHandler.
 */
package com.android.zkyc.mss.menuitem;

import android.graphics.Bitmap;

import com.android.maqi.lib.config.FileManager;
import com.android.zkyc.mss.jsonbean.LoginState;
import com.android.zkyc.mss.request.UploadHeadThread;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 保存头像
 */
class AvatarSaveThread extends Thread {
	final AvatarEditActivity activity;
	final Bitmap bitmap;

	AvatarSaveThread(AvatarEditActivity activity, Bitmap bitmap) {
		super();
		this.activity = activity;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		FileOutputStream out = null;
		// The whole icon directory is cleared before the new file is written, and mkdirs below
		// recreates it when it is gone.
		FileManager.deleteByPath(FileManager.userIconDir);
		File folder = new File(FileManager.userIconDir);
		if (!folder.exists()) {
			folder.mkdirs();
		}

		try {
			out = new FileOutputStream(FileManager.userIconDir + LoginState.userid + ".png");
			// PNG is lossless, so Bitmap.compress ignores the quality value 50.
			bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 50, out);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// If the file cannot be opened, the finally block still runs (out is null, so nothing
			// is closed) and the upload is never started.
			return;
		} finally {
			try {
				if (out != null) {
					out.flush();
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// This is reached only after finally has flushed and closed the stream, so the upload
		// thread starts with the finished file on disk.
		UploadHeadThread thread = new UploadHeadThread(FileManager.userIconDir, activity.mHandler);
		thread.start();

	}
}
