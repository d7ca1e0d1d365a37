package com.android.zkyc.mss.comicdetail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.android.zkyc.comic.TabsActivity;
import com.android.zkyc.mss.menuitem.LoginActivity;
import com.minolio.maqi.AppHost;
import com.minolio.maqi.R;
import com.minolio.maqi.Wait;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Opens the detail screen as the app does: a comic tapped on the home tab. */
final class Detail {

	private Detail() {
	}

	/** A network the app has been told of. */
	static void fresh() {
		AppHost.connect(ConnectivityManager.TYPE_WIFI);
	}

	/** Taps the first comic of a home grid (good picks: 101 Cat Detective) and waits for the detail (5). */
	static ComicDetailActivity open(int gridId) throws Exception {
		TabsActivity tabs = AppHost.tabs();
		final GridView grid = (GridView) tabs.findViewById(gridId);
		Wait.until("home lists", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		grid.performItemClick(null, 0, 0);
		final ComicDetailActivity detail = started(tabs, ComicDetailActivity.class);
		final View loading = detail.findViewById(R.id.detail_layout_loading);
		Wait.until("detail (5)", () -> loading.getVisibility() == View.GONE);
		return detail;
	}

	/** Signs 13800000001 in on the login screen the detail started and hands its result back. */
	static void login(Activity detail) throws Exception {
		final LoginActivity login = started(detail, LoginActivity.class);
		((TextView) login.findViewById(R.id.edit_username)).setText("13800000001");
		((TextView) login.findViewById(R.id.edit_password)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		Wait.until("signed in", login::isFinishing);
		shadowOf(detail).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
	}

	/** Waits for a shown dialog holding this view (the home tab may show its update dialog meanwhile). */
	static Dialog dialog(final int viewId) throws Exception {
		final Dialog[] found = new Dialog[1];
		Wait.until("dialog", () -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d.isShowing() && d.findViewById(viewId) != null) {
					found[0] = d;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	static <T extends Activity> T started(Activity from, Class<T> next) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(next.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(next, intent).setup().get();
	}
}
