/*
 * Runs chapter downloads requested by intents. ACTION_START wraps the DownloadFileInfo extra in a
 * DownloadThread, records it by file id and runs it on DownloadTask.executor. ACTION_STOP sets the
 * stopped flag on the matching DownloadTask in tasks and on the matching thread. DownloadThread
 * only prepares a file: it reads the content length with a GET, creates the folders, preallocates
 * the file and stores the length in fileInfo. It then sends message 0 with fileInfo to
 * DownloadHandler.
 */
package com.android.zkyc.mss.download;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.android.maqi.lib.config.FileManager;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

public class DownloadService extends Service {

	private DownloadThread currentThread = null;
	/**
	 * Keyed by file id and read on ACTION_STOP; package-private and not filled by this class.
	 */
	Map<String, DownloadTask> tasks = new LinkedHashMap<String, DownloadTask>();
	private Map<String, DownloadThread> downloadThreads = new LinkedHashMap<String, DownloadThread>();
	Handler progressHandler = new DownloadHandler(this);

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service is used only through start intents, not binding.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && "ACTION_START".equals(intent.getAction())) {
			DownloadFileInfo fileInfo = (DownloadFileInfo) intent.getSerializableExtra("fileInfo");
			currentThread = new DownloadThread(fileInfo);
			// A second start for the same id replaces the earlier thread in the map.
			downloadThreads.put(fileInfo.getId(), currentThread);
			DownloadTask.executor.execute(currentThread);
		} else if (intent != null && "ACTION_STOP".equals(intent.getAction())) {
			DownloadFileInfo fileInfo = (DownloadFileInfo) intent.getSerializableExtra("fileInfo");
			DownloadTask task = tasks.get(fileInfo.getId());
			DownloadThread thread = downloadThreads.get(fileInfo.getId());
			if (task != null) {
				// Setting the flag does not stop work directly; running code checks it.
				task.stopped = true;
				Log.v("stop", "stop_ok" + fileInfo.getId());
			}
			if (thread != null) {
				thread.stopped = true;
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	class DownloadThread extends Thread {
		private DownloadFileInfo fileInfo = null;
		public boolean stopped = false;

		public DownloadThread(DownloadFileInfo fileInfo) {
			this.fileInfo = fileInfo;
		}

		@Override
		public void run() {
			// A stop that arrives before the executor runs the thread skips all work.
			if (stopped) {
				return;
			}
			// A file whose status is 0 is not prepared.
			if (fileInfo.getStatus() == 0) {
				return;
			}
			HttpURLConnection conn = null;
			RandomAccessFile randOut = null;
			try {
				URL url = new URL(fileInfo.getUrl());
				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(5 * 1000);
				conn.setRequestMethod("GET");
				int length = -1;
				// length stays -1 unless the server answers 200; -1 or an unknown length of 0 ends
				// without creating a file.
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					length = conn.getContentLength();
				}
				if (length <= 0) {
					return;
				}
				File dir = new File(FileManager.getDownloadDir());
				if (!dir.exists()) {
					// mkdirs also creates the root folder when it is missing; the opus subfolder is
					// made below it.
					dir.mkdirs();
				}
				File parent = new File(fileInfo.getSavePath());
				if (!parent.exists()) {
					// mkdir creates only one level, so it depends on the root folder made just
					// above.
					parent.mkdir();
				}
				File file = new File(parent, fileInfo.getFileName());
				// "rwd" writes content synchronously to storage; setLength reserves the full size.
				randOut = new RandomAccessFile(file, "rwd");
				randOut.setLength(length);
				fileInfo.setLength(length);
				// A stop during preallocation keeps the handler from receiving the file.
				if (stopped) {
					return;
				}
				progressHandler.obtainMessage(0, fileInfo).sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (conn != null) {
						conn.disconnect();
					}
					if (randOut != null) {
						randOut.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
