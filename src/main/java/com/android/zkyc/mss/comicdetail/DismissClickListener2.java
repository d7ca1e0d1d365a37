/*
 * Dismisses the dialog passed to its constructor whenever the view it is attached to is clicked.
 */
package com.android.zkyc.mss.comicdetail;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener2 implements View.OnClickListener {
    final Dialog dialog;

	DismissClickListener2(Dialog in){
        dialog = in;
    };
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
