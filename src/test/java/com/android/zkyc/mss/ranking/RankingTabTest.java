/*
 * Opens the ranking tab of the tabs screen, waits for its list to load from the backend and checks
 * the order of the rows. It then clicks the second row and checks that the detail screen is
 * started for a result with that row's opus id. Returning result code 300 must make the tab fetch
 * that one row again through request 65.
 */
package com.android.zkyc.mss.ranking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.android.zkyc.comic.TabsActivity;
import com.android.zkyc.mss.comicdetail.ComicDetailActivity;
import com.minolio.maqi.AppHost;
import com.minolio.maqi.AppTestRunner;
import com.minolio.maqi.R;
import com.minolio.maqi.Wait;
import com.minolio.maqi.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The ranking tab. */
@RunWith(AppTestRunner.class)
public class RankingTabTest {

	@Test
	public void rankedListOpensDetailAndRefreshesTheRowOnReturn() throws Exception {
		TabsActivity tabs = AppHost.tabs();
		tabs.findViewById(R.id.relat_chanale).performClick();
		ShadowLooper.idleMainLooper();
		final ListView list = (ListView) tabs.findViewById(R.id.paihang_listview);
		// Wait keeps idling the main looper while the request thread fetches the ranking, until
		// the adapter holds three rows.
		Wait.until("ranking", () -> list.getAdapter().getCount() == 3);
		// ranked by praise (65)
		assertEquals("Star Runner", title(list, 0));
		assertEquals("Cat Detective", title(list, 1));

		list.performItemClick(null, 1, 0);
		IntentForResult detail = shadowOf(tabs).getNextStartedActivityForResult();
		assertEquals(ComicDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
		assertEquals("101", detail.intent.getStringExtra("opusid"));
		// Resetting just before the result comes back lets the wait below tell the row's refetch
		// apart from the first load.
		Backend.reset();
		shadowOf(tabs).receiveResult(detail.intent, 300, null);
		Wait.until("row fetched again", () -> Backend.lastParams("65") != null);
		// The refetch asks for one item on page 2: with one item per page, the clicked row at
		// position 1 is page 2.
		assertEquals("1", Backend.lastParams("65").get("num"));
		assertEquals("2", Backend.lastParams("65").get("page"));
	}

	/**
	 * Builds the row's view from the adapter and reads its opus name text, so no layout pass of
	 * the list is needed.
	 */
	static String title(ListView list, int row) {
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_opusname)).getText().toString();
	}
}
