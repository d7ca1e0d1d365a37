/*
 * Opens the classify tab, waits for its two categories and follows the second one into its list
 * screen. There it checks the title, the row count and how a finished work's state is shown. An
 * error reply fed straight to ClassDetailTask must not clear the loaded rows. Clicking a row then
 * opens the detail screen with that work's id.
 */
package com.android.zkyc.mss.classify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.zkyc.comic.TabsActivity;
import com.android.zkyc.mss.comicdetail.ComicDetailActivity;
import com.minolio.maqi.AppHost;
import com.minolio.maqi.AppTestRunner;
import com.minolio.maqi.R;
import com.minolio.maqi.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

/** The classify tab and a category's list. */
@RunWith(AppTestRunner.class)
public class ClassifyTabTest {

	@Test
	public void categoryGridOpensItsListAndARowOpensDetail() throws Exception {
		AppHost.connect(ConnectivityManager.TYPE_MOBILE);
		TabsActivity tabs = AppHost.tabs();
		tabs.findViewById(R.id.relat_classify).performClick();
		ShadowLooper.idleMainLooper();
		final GridView grid = (GridView) tabs.findViewById(R.id.classify_gridview);
		// The backend returns exactly two categories.
		Wait.until("categories", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);

		// Position 1 is the second category, whose title is "Adventure".
		grid.performItemClick(null, 1, 0);
		ClassDetailActivity detail = AppHost.next(tabs, ClassDetailActivity.class);
		assertEquals("Adventure", ((TextView) detail.findViewById(R.id.tv_activity_title)).getText().toString());
		final ListView list = (ListView) detail.findViewById(R.id.lv_classdetail);
		// Both works of the category must be loaded before a row is checked.
		Wait.until("category list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// progress "1" is a completed work
		TextView state = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_state);
		assertEquals("1话/已完结", state.getText().toString());
		// a reply with an error code and no list ends as a failed load, and the rows stay
		new ClassDetailTask(detail.handler).deliver("{\"code\":-1,\"info\":\"error\"}", 200, "");
		ShadowLooper.idleMainLooper();
		// The row count stays at 2 after the failed load.
		assertEquals(2, list.getAdapter().getCount());

		// Row 1 holds the work with id 103.
		list.performItemClick(null, 1, 0);
		Intent opened = shadowOf(detail).getNextStartedActivity();
		assertEquals(ComicDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("103", opened.getStringExtra("opusid"));
	}
}
