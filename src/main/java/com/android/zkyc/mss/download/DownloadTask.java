/*
 * start loads the saved ranges or splits the file into threadCount new ones, then runs one
 * RangeThread per range on the shared pool. Each RangeThread writes its bytes at its own offset,
 * adds them to the shared finished total and saves its row. threadEnded counts the ranges down,
 * and only the last one to complete marks the chapter done. Setting stopped makes every running
 * range save its row and return.
 */
package com.android.zkyc.mss.download;

import android.content.Intent;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads one chapter into its preallocated file with ranged GETs, one range per thread. The
 * ranges and their progress are kept in thread_info so a stopped download resumes where it was.
 * Progress goes out as ACTION_UPDATE broadcasts; on completion the chapter is stored with status 3
 * and ACTION_FINISH is sent.
 */
public class DownloadTask {
	/**
	 * Shared by all tasks; a cached pool starts every range without waiting for a free thread.
	 */
	public static ExecutorService executor = Executors.newCachedThreadPool();
	private final DownloadService service;
	private final DownloadFileInfo fileInfo;
	private final int threadCount;
	private final ThreadDao threadDao;
	private final FileInfoDao fileDao;
	/**
	 * Total bytes done for the chapter: saved progress plus bytes written since start, raised only
	 * through the synchronized addFinished.
	 */
	private int finished;
	private int runningThreads;
	/**
	 * Volatile, so range threads see the flag when a newer task for the same chapter sets it.
	 */
	public volatile boolean stopped;

	public DownloadTask(DownloadService service, DownloadFileInfo fileInfo, int threadCount) {
		this.service = service;
		this.fileInfo = fileInfo;
		this.threadCount = threadCount;
		threadDao = new DownloadFileStoreImpl(service);
		fileDao = new SqliteFileInfoDao(service);
	}

	public void start() {
		// A task still running for the same chapter hands over to this one, so only one writes.
		DownloadTask running = service.tasks.get(fileInfo.getId());
		if (running != null) {
			running.stopped = true;
		}
		List<ThreadInfo> threads = threadDao.queryThreads(fileInfo.getUrl());
		if (threads.isEmpty()) {
			// Example: length 1000 with 3 threads gives block 333 and ranges 0-332, 333-665 and
			// 666-999; the last range takes the remainder.
			int block = fileInfo.getLength() / threadCount;
			for (int i = 0; i < threadCount; i++) {
				int end = i == threadCount - 1 ? fileInfo.getLength() - 1 : (i + 1) * block - 1;
				ThreadInfo threadInfo = new ThreadInfo(String.valueOf(i), fileInfo.getUrl(), i * block, end, 0);
				threadDao.insert(threadInfo);
				threads.add(threadInfo);
			}
		}
		// The count is set before any range runs, so it can only reach zero after every range has
		// ended.
		runningThreads = threads.size();
		for (ThreadInfo threadInfo : threads) {
			// Seeding with saved progress lets the completion test and the broadcast sizes include
			// bytes from earlier runs.
			finished += threadInfo.getFinished();
		}
		for (ThreadInfo threadInfo : threads) {
			executor.execute(new RangeThread(threadInfo));
		}
	}

	private synchronized void addFinished(int length) {
		finished += length;
	}

	private void broadcast(String action, int status) {
		fileInfo.setFinished(finished);
		fileInfo.setStatus(status);
		// Example: 1572864 of 3145728 bytes gives "1.50M/3.00M".
		fileInfo.setStatusText(String.format(Locale.US, "%.2fM/%.2fM", finished / 1048576f, fileInfo.getLength() / 1048576f));
		Intent intent = new Intent(action);
		intent.putExtra("fileInfo", fileInfo);
		service.sendBroadcast(intent);
	}

	/**
	 * A range that did not complete stores the current total with status 0. Completion needs every
	 * range ended and the total at least the file length; then the rows are deleted, status 3 is
	 * stored and ACTION_FINISH is sent.
	 */
	private synchronized void threadEnded(boolean completed) {
		runningThreads--;
		if (!completed) {
			fileDao.updateProgressAndStatus(fileInfo.getId(), finished, fileInfo.getLength(), 0);
		} else if (runningThreads == 0 && finished >= fileInfo.getLength()) {
			threadDao.deleteById(fileInfo.getUrl());
			fileDao.updateProgressAndStatus(fileInfo.getId(), fileInfo.getLength(), fileInfo.getLength(), 3);
			broadcast("ACTION_FINISH", 3);
		}
	}

	class RangeThread implements Runnable {
		private final ThreadInfo threadInfo;

		RangeThread(ThreadInfo threadInfo) {
			this.threadInfo = threadInfo;
		}

		@Override
		public void run() {
			HttpURLConnection conn = null;
			RandomAccessFile file = null;
			boolean completed = false;
			try {
				// Resume point. If the range is already full, from exceeds end, and the range
				// counts as completed without a request.
				int from = threadInfo.getStart() + threadInfo.getFinished();
				if (from <= threadInfo.getEnd()) {
					conn = (HttpURLConnection) new URL(threadInfo.getUrl()).openConnection();
					conn.setConnectTimeout(5 * 1000);
					conn.setRequestProperty("Range", "bytes=" + from + "-" + threadInfo.getEnd());
					// Returning here leaves completed false, so the finally block reports this
					// range as not completed.
					if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
						return;
					}
					file = new RandomAccessFile(new File(fileInfo.getSavePath(), fileInfo.getFileName()), "rw");
					// Each range writes at its own offset, so the ranges can share one file.
					file.seek(from);
					InputStream input = conn.getInputStream();
					byte[] buffer = new byte[8192];
					long lastBroadcast = System.currentTimeMillis();
					int length;
					while ((length = input.read(buffer)) != -1) {
						file.write(buffer, 0, length);
						threadInfo.setFinished(threadInfo.getFinished() + length);
						addFinished(length);
						// Progress is saved before returning; completed stays false, so the
						// chapter is stored with status 0.
						if (stopped) {
							threadDao.update(threadInfo.getUrl(), threadInfo.getId(), threadInfo.getFinished());
							return;
						}
						// Saves the row and broadcasts at most once every 500 ms rather than after
						// every buffer.
						if (System.currentTimeMillis() - lastBroadcast > 500) {
							lastBroadcast = System.currentTimeMillis();
							threadDao.update(threadInfo.getUrl(), threadInfo.getId(), threadInfo.getFinished());
							broadcast("ACTION_UPDATE", 2);
						}
					}
					input.close();
				}
				completed = true;
			} catch (Exception e) {
				e.printStackTrace();
				// Saving the bytes written so far lets the next start resume right after them.
				threadDao.update(threadInfo.getUrl(), threadInfo.getId(), threadInfo.getFinished());
			} finally {
				try {
					if (conn != null) {
						conn.disconnect();
					}
					if (file != null) {
						file.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Called from finally so that every exit path counts the range down exactly once.
				threadEnded(completed);
			}
		}
	}
}
