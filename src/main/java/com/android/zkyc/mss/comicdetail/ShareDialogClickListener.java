/*
 * Handles a tap in the share dialog by posting a message, then closes the dialog. In screenshot
 * mode it posts 33333 with the screenshot path; otherwise it posts 3 with no payload.
 */
package com.android.zkyc.mss.comicdetail;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;

final class ShareDialogClickListener implements android.view.View.OnClickListener {
	final Handler handler;
	final Dialog dialog;

	ShareDialogClickListener(final Handler handler, final Dialog dialog) {
		this.handler = handler;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View unused) {
		if (ShareHelper.isCutShare) {
			handler.obtainMessage(33333, ShareHelper.shotImageUrl).sendToTarget();
			dialog.dismiss();
		} else {
			handler.obtainMessage(3).sendToTarget();
			dialog.dismiss();
		}
	}
}
