/*
 * Worker started by ClearCacheClickListener. Off the UI thread it deletes, through FileManager,
 * the cache directory and then the log directory.
 */
package com.android.zkyc.mss.menuitem;

import com.android.maqi.lib.config.FileManager;

/**
 * 清除缓存线程
 */
class ClearCacheThread extends Thread {
	final ClearCacheClickListener listener;

	ClearCacheThread(ClearCacheClickListener clearcachelistener) {
		super();
		listener = clearcachelistener;
	}

	@Override
	public void run() {
		FileManager.deleteByPath(FileManager.getCacheDir());
		FileManager.deleteByPath(FileManager.logDir);
	}
}
