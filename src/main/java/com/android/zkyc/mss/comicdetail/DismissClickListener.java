/*
 * Click listener that only dismisses the dialog it was built with.
 */
package com.android.zkyc.mss.comicdetail;

import android.app.Dialog;
import android.view.View;

/**
 * 点击时 dialog dismiss
 */
class DismissClickListener implements View.OnClickListener{
	final OrderDialog activity;
	final Dialog dialog;
	
	DismissClickListener(OrderDialog activity, Dialog dialog) {
		this.activity = activity;
		this.dialog=dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
