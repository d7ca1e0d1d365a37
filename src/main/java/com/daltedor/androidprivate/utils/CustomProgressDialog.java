package com.daltedor.androidprivate.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinning progress dialog with an optional message; callers show and dismiss it.
 */
public class CustomProgressDialog extends ProgressDialog {

	public CustomProgressDialog(Context context) {
		super(context);
	}

	public static CustomProgressDialog createDialog(Context context) {
		return new CustomProgressDialog(context);
	}

	public static CustomProgressDialog createDialog(Context context, String message) {
		CustomProgressDialog dialog = new CustomProgressDialog(context);
		dialog.setMessage(message);
		return dialog;
	}
}
