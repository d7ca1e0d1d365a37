/*
 * Links AboutFragment to ComicService. On connect it stores the ComicBinder in the fragment's
 * binder field and gives it the fragment's activity as context. On disconnect it sets the field
 * back to null, so the fragment can test for a live connection.
 */
package com.android.zkyc.mss.menuitem;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.zkyc.comic.ComicService;

/**
 * ComicService连接
 */
class ComicServiceConnection implements ServiceConnection {

	final AboutFragment fragment;

	ComicServiceConnection(AboutFragment aboutfragment1) {
		fragment = aboutfragment1;
	}

	@Override
	public void onServiceDisconnected(ComponentName comp) {
		fragment.binder = null;
	}

	@Override
	public void onServiceConnected(ComponentName comp, IBinder iBinder) {
		// The cast holds only when the service's onBind returns a ComicBinder.
		fragment.binder = (ComicService.ComicBinder) iBinder;
		fragment.binder.setContext(fragment.getActivity());
	}
}
