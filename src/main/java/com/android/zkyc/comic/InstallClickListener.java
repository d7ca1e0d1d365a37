/*
 * Opens the system package installer on the downloaded APK for the given version code, then closes
 * the dialog; UpdateDialog wires it to the install dialog's confirm button.
 */
package com.android.zkyc.comic;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.android.zkyc.mss.util.ApkFiles;

final class InstallClickListener implements View.OnClickListener {
	final int versionCode;
	final Context context;
	final Dialog dialog;
	
	InstallClickListener(final int versionCode, final Context context, final Dialog dialog) {
		this.versionCode = versionCode;
		this.context = context;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The package-archive MIME type makes ACTION_VIEW resolve to the package installer rather
		// than a generic file viewer.
		intent.setDataAndType(Uri.fromFile(ApkFiles.apkFile(versionCode)),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
		dialog.dismiss();
	}

}
