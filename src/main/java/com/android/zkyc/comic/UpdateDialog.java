/*
 * Builds the two update dialogs shown from TabsActivity: one offers to download a new APK and
 * follows its progress, the other offers to install an APK already on disk. Both inflate the same
 * layout, centre it and size it to 90 percent of a screen dimension, then wire the buttons to the
 * small listener classes in this package. The static downloadIdle flag is the only state shared
 * across dialogs: UpdateButtonListener clears it when a download starts, while
 * CancelUpdateListener and DownloadProgressTask set it back.
 */
package com.android.zkyc.comic;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.maqi.lib.loader3.AppInitializer;
import com.android.zkyc.comic.ComicService.ComicBinder;
import com.minolio.maqi.R;

/**
 * No instances are created; downloadIdle starts true, and because it is static its value carries
 * over from an earlier dialog to the next one.
 */
public class UpdateDialog {
	// 标记下载按钮是否可用
	static boolean downloadIdle = true;

	/**
	 * 显示下载更新对话框
	 */
	public static void showDownloadDialog(final Context activity,
			final ComicBinder downloadBinder, final int version,
			final String downloadUrl, String content) {
		final Dialog dialog = new Dialog(activity, R.style.DialogStyle);

		final View view = LayoutInflater.from(activity).inflate(R.layout.update_dialog, null);

		dialog.setContentView(view);

		Window window = dialog.getWindow();

		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.DialogAnimStyle2);

		WindowManager.LayoutParams layoutParams = window.getAttributes();
		dialog.setCanceledOnTouchOutside(true);
		// Landscape uses screenHeight and portrait uses screenWidth; e.g. a portrait screenWidth
		// of 1080 gives a 972-pixel-wide dialog.
		if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			layoutParams.width = (int) (AppInitializer.screenHeight * 0.9);
		} else {
			layoutParams.width = (int) (AppInitializer.screenWidth * 0.9);
		}
		
		window.setAttributes(layoutParams);

		final LinearLayout progressLayout = (LinearLayout) view.findViewById(R.id.layout_probar);
		final TextView progressText = (TextView) view.findViewById(R.id.text_probar);
		final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
		final TextView versionInfoText = (TextView) view.findViewById(R.id.text_ver_info);
		versionInfoText.setText(content);
		final Button downloadButton = (Button) view.findViewById(R.id.btn_sure);
		final Button cancelButton = (Button) view.findViewById(R.id.btn_dismis);
		// Both listeners receive the same progress and info views, so each can swap which one is
		// visible.
		downloadButton.setOnClickListener(new UpdateButtonListener(downloadButton, cancelButton,
				progressLayout, versionInfoText, downloadBinder, progressBar,
				downloadUrl, version, progressText, activity, dialog));
		cancelButton.setOnClickListener(new CancelUpdateListener(progressLayout, versionInfoText,
				downloadBinder, dialog));
		dialog.show();
	}

	/**
	 * 显示安装对话框
	 */
	public static void showInstallDialog(final Context activity, final String content,
			final int version) {
		final Dialog dialog = new Dialog(activity, R.style.DialogStyle);

		final View view =LayoutInflater.from(activity).inflate(R.layout.update_dialog, null);

		dialog.setContentView(view);

		Window window = dialog.getWindow();

		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.DialogAnimStyle2);

		WindowManager.LayoutParams layoutParams = window.getAttributes();
		dialog.setCanceledOnTouchOutside(true);
		if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			layoutParams.width = (int) (AppInitializer.screenHeight * 0.9);
		} else {
			layoutParams.width = (int) (AppInitializer.screenWidth * 0.9);
		}
		
		window.setAttributes(layoutParams);

		TextView versionInfoText = (TextView) view.findViewById(R.id.text_ver_info);
		Button downloadButton = (Button) view.findViewById(R.id.btn_sure);
		Button cancelButton = (Button) view.findViewById(R.id.btn_dismis);
		versionInfoText.setText(content);
		// The layout's progress views are left untouched here; only the confirm label changes, and
		// the two buttons get install and dismiss handlers.
		downloadButton.setText("极速安装");
		downloadButton.setOnClickListener(new InstallClickListener(version, activity, dialog));
		cancelButton.setOnClickListener(new DismissClickListener(dialog));

		dialog.show();
	}
}
