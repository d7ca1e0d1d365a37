/*
 * Confirm action of SettingFragment's clear-cache dialog. It starts ClearCacheThread for file
 * deletion, clears the Universal Image Loader memory and disk caches, drops the "tab_history"
 * table of the "mss" database, closes the dialog and blanks the cache size text.
 */
package com.android.zkyc.mss.menuitem;

import android.app.Dialog;
import android.view.View;

import com.daltedor.androidprivate.utils.EasySqliteHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 清除缓存点击监听器
 */
class ClearCacheClickListener implements View.OnClickListener {
	final SettingFragment fragment;
	final Dialog dialog;

	ClearCacheClickListener(SettingFragment s, Dialog dialog) {
		super();
		fragment = s;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		new ClearCacheThread(this).start();
		// These cache clears run on the UI thread while ClearCacheThread deletes files in
		// parallel.
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();

		EasySqliteHelper h = new EasySqliteHelper(fragment.getActivity(), "mss");
		h.deleteTable("tab_history");
		dialog.dismiss();
		// The size text is blanked at once, although the deletion thread may still be running.
		fragment.cacheSizeText.setText("");
	}
}
