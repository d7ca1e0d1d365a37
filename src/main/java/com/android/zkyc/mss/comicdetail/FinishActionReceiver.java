/*
 * Redraws the fragment's chapter list from its current chapterList when an ACTION_FINISH broadcast
 * arrives, but only once the adapter exists.
 */
package com.android.zkyc.mss.comicdetail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishActionReceiver extends BroadcastReceiver {
	final ChapterListFragment fragment;

	FinishActionReceiver(final ChapterListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("ACTION_FINISH".equals(action) && fragment.adapter != null) {
			fragment.adapter.setChapters(fragment.chapterList);
		}
	}
}
