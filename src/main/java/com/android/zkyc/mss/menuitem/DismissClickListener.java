/*
 * Click listener that dismisses the dialog it was built with; SettingFragment uses it for the
 * clear-cache dialog's cancel button.
 */
package com.android.zkyc.mss.menuitem;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final SettingFragment settingFragment;
	final Dialog dialog;

	DismissClickListener(SettingFragment settingFragment, Dialog dialog) {
		this.settingFragment = settingFragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
