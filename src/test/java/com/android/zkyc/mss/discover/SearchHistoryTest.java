/*
 * Checks the search history across three openings of the search screen from the home tab. Three
 * searches with one repeat leave each keyword stored once, newest first, and the history outlives
 * the screen that made it. A tap on the footer row starts no search, and a row's delete icon
 * removes one record. The delete-all control hides the history block, and it stays hidden on the
 * next opening. The search, record and open helpers are shared with SearchTest.
 */
package com.android.zkyc.mss.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.android.zkyc.comic.TabsActivity;
import com.minolio.maqi.AppHost;
import com.minolio.maqi.AppTestRunner;
import com.minolio.maqi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The search history: kept newest first without repeats, deleted one by one or all at once. */
@RunWith(AppTestRunner.class)
public class SearchHistoryTest {

	@Test
	public void historyKeepsEachSearchOnceNewestFirstAndDeletes() throws Exception {
		AppHost.connect(ConnectivityManager.TYPE_MOBILE);
		TabsActivity tabs = AppHost.tabs();
		SearchActivity first = open(tabs);
		SearchTest.search(first, "cat");
		SearchTest.search(first, "dragon");
		SearchTest.search(first, "cat");

		SearchActivity second = open(tabs);
		ListView history = (ListView) second.findViewById(R.id.lv_search_record);
		// Three rows: "cat" and "dragon" once each, because the second "cat" moved the first to
		// the top instead of adding a row, plus the footer.
		assertEquals(3, history.getAdapter().getCount());
		assertEquals("cat", SearchTest.record(history, 0));
		assertEquals("dragon", SearchTest.record(history, 1));
		// the footer is no history row: a tap on it searches nothing
		tap(history, 2);
		// The keyword field stays null because nothing has been searched on this screen yet.
		assertNull(second.keyword);
		// getView with a null convertView inflates a new row for position 0 ("cat"). Clicking its
		// delete icon removes that record, so "dragon" moves up to row 0.
		history.getAdapter().getView(0, null, history).findViewById(R.id.img_delete_item).performClick();
		assertEquals("dragon", SearchTest.record(history, 0));

		SearchActivity third = open(tabs);
		history = (ListView) third.findViewById(R.id.lv_search_record);
		// On a new screen two rows remain, "dragon" and the footer, so the single delete was kept.
		assertEquals(2, history.getAdapter().getCount());
		third.findViewById(R.id.tv_delete_all_record).performClick();
		assertEquals(View.GONE, third.findViewById(R.id.ly_search_record).getVisibility());
		// A screen opened after delete-all also hides the block, so the records were cleared, not
		// just hidden.
		assertEquals(View.GONE, open(tabs).findViewById(R.id.ly_search_record).getVisibility());
	}

	/**
	 * Each call taps the tabs' top search icon and returns the newly started SearchActivity, so
	 * history read from it must have outlived earlier screens.
	 */
	static SearchActivity open(TabsActivity tabs) {
		tabs.findViewById(R.id.img_top_search).performClick();
		return AppHost.next(tabs, SearchActivity.class);
	}

	/** A finger's tap near the left edge of a row of the list. */
	static void tap(ListView list, int row) {
		// getChildAt counts only the children on screen, so the first visible position is
		// subtracted: with nothing scrolled, row 2 is child 2.
		View child = list.getChildAt(row - list.getFirstVisiblePosition());
		// The vertical middle of the row; x is 4 pixels from the left edge.
		float y = child.getTop() + child.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		// A down and an up 50 ms apart at the same point go through the list's own touch handling,
		// unlike performItemClick.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 4, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 4, y, 0));
		// ListView posts the item click after ACTION_UP, so the main looper is advanced a second
		// to run it before the assertions.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}
}
