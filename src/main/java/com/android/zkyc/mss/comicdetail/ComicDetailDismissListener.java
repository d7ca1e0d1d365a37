/*
 * Closes the gift dialog whenever the listened dialog is dismissed, and clears the activity's gift
 * confirmation.
 */
package com.android.zkyc.mss.comicdetail;

import android.content.DialogInterface;

class ComicDetailDismissListener implements DialogInterface.OnDismissListener {
	final ComicDetailActivity activity;

	ComicDetailDismissListener(final ComicDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(final DialogInterface dialogUnused) {
		activity.giftDialog.dismiss();
		activity.giftConfirmed = false;
	}
}
