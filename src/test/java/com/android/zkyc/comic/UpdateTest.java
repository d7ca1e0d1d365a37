/*
 * Covers the app's version check and the update download it starts. The first test answers the
 * update dialog and waits for the download through the activity's downloadBinder to finish. It
 * then checks the install intent, the file size and the progress shown at 100%. The second test
 * asks for a missing package and checks that nothing is saved. The third test feeds version
 * messages directly to handleMessage to show that only a newer version code opens another dialog.
 * Each test starts with the app directory deleted.
 */
package com.android.zkyc.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.maqi.lib.config.FileManager;
import com.android.zkyc.mss.config.UrlConfig;
import com.android.zkyc.mss.request.DownloadThread;
import com.android.zkyc.mss.util.ApkFiles;
import com.minolio.maqi.AppHost;
import com.minolio.maqi.AppTestRunner;
import com.minolio.maqi.R;
import com.minolio.maqi.Wait;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** The daily version check (7) and the update download through ComicService. */
@RunWith(AppTestRunner.class)
public class UpdateTest {

	/**
	 * This is where the package for version 2 is saved, and it is checked after each download.
	 */
	private final File apk = ApkFiles.apkFile(2);

	@Before
	public void noPackageYet() {
		// Deleting the directory makes sure a package left by an earlier test cannot count as a
		// fresh download.
		FileManager.deleteByPath(FileManager.appDir);
	}

	@Test
	public void updateDialogDownloadsWithProgressAndAsksToInstall() throws Exception {
		// A mobile connection is set up before the tabs screen, which then runs the version check.
		AppHost.connect(ConnectivityManager.TYPE_MOBILE);
		final TabsActivity tabs = AppHost.tabs();
		Wait.until("update dialog", () -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog shows the info text of the version reply.
		assertEquals("1. Faster page loading\n2. Fixes", text(dialog, R.id.text_ver_info));
		dialog.findViewById(R.id.btn_sure).performClick();
		// the download ends before the dialog first reads its progress: read during the end, it may miss it
		for (int tries = 0; tries < 500 && !tabs.downloadBinder.getPaused(); tries++) {
			Thread.sleep(20);
		}
		// Each poll advances the looper by 200 ms and then looks at the next started activity
		// without removing it.
		Wait.until("install prompt", () -> {
			ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
			return shadowOf(tabs).peekNextStartedActivity() != null;
		});
		Intent install = shadowOf(tabs).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent points at the saved package file.
		assertEquals(apk.getPath(), install.getData().getPath());
		// The package must be complete at 48 × 1024 = 49152 bytes.
		assertEquals(48 * 1024, apk.length());
		// Idling once more lets the final progress update reach the dialog.
		ShadowLooper.idleMainLooper();
		assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.progressBar1)).getProgress());
		assertEquals("已下载：100%", text(dialog, R.id.text_probar));
	}

	@Test
	public void aPackageTheServerDoesNotHaveIsNotOfferedForInstall() throws Exception {
		final TabsActivity tabs = AppHost.tabs();
		Wait.until("service bound", () -> tabs.downloadBinder != null);
		// gone.bin does not exist on the server, so the download must fail.
		tabs.downloadBinder.startDownload(UrlConfig.baseUrl + "app/gone.bin", apk.getPath());
		// Every running DownloadThread is joined for up to 10 seconds so that the failure has
		// finished before the asserts.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof DownloadThread) {
				thread.join(10000);
			}
		}
		// A failed download must not end in the state the first test waits for, and no file may
		// remain.
		assertFalse(tabs.downloadBinder.getPaused());
		assertFalse(apk.exists());
	}

	@Test
	public void onlyANewerVersionIsOffered() throws Exception {
		AppHost.connect(ConnectivityManager.TYPE_MOBILE);
		TabsActivity tabs = AppHost.tabs();
		// The automatic check offers version 2 and shows exactly one dialog.
		Wait.until("check for version 2", () -> ShadowDialog.getShownDialogs().size() == 1);
		// Version 1 is not newer, so no dialog is added.
		tabs.handleMessage(version("1"));
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		// Version 3 is newer and adds a second dialog.
		tabs.handleMessage(version("3"));
		assertEquals(2, ShadowDialog.getShownDialogs().size());
	}

	/**
	 * The message is built with what 7, as the app's version reply is, and carries the JSON fields
	 * that the handler reads.
	 */
	static Message version(String code) throws Exception {
		return Message.obtain(null, 7, new JSONObject().put("version_code", code).put("downurl", "app/x.apk")
				.put("info", "-"));
	}

	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
