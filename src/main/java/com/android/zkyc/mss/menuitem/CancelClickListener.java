/*
 * Handles the cancel button of the bookmark dialog built by CollectListFragment by dismissing that
 * dialog, leaving the database and the bookmark list as they were.
 */
package com.android.zkyc.mss.menuitem;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class CancelClickListener implements OnClickListener {
	final CollectListFragment collectListFragment;
	final Dialog dialog;

	CancelClickListener(CollectListFragment collectListFragment,
			Dialog dialog) {
		this.collectListFragment = collectListFragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
