/*
 * Click listener that dismisses the dialog it was built with, keeping the activity reference
 * alongside it.
 */
package com.android.zkyc.comic;

import android.app.Dialog;
import android.view.View;

class DismissClickListener2 implements View.OnClickListener {
	final TabsActivity activity;
	final Dialog strikeDialog;

	DismissClickListener2(TabsActivity activity, Dialog strikeDialog) {
		this.activity = activity;
		this.strikeDialog = strikeDialog;
	}

	@Override
	public void onClick(View v) {
		strikeDialog.dismiss();
	}
}
