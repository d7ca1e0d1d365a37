/*
 * Click handler that only closes its dialog; UpdateDialog uses it for the install dialog's cancel
 * button.
 */
package com.android.zkyc.comic;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {

	final Dialog dialog;

	DismissClickListener(final Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
