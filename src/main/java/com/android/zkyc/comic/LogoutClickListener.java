/*
 * Click handler that finishes all activities through App, marks the session as logged out,
 * dismisses the dialog and then calls the activity's onLogout.
 */
package com.android.zkyc.comic;

import android.app.Dialog;
import android.view.View;

import com.android.zkyc.mss.jsonbean.LoginState;

class LogoutClickListener implements View.OnClickListener {
	final TabsActivity activity;
	final Dialog strikeDialog;

	LogoutClickListener(TabsActivity activity, Dialog strikeDialog) {
		this.activity = activity;
		this.strikeDialog = strikeDialog;
	}

	@Override
	public void onClick(View v) {
		App.getInstance().finishAllActivities();
		LoginState.isLogin = false;
		strikeDialog.dismiss();
		activity.onLogout();
	}

}
