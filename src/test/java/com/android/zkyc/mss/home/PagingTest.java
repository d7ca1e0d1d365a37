/*
 * Checks paging by pull-up on the "more" screen. The latest list has one page, so a pull-up ends
 * at once with the no-more text. The type 5 grid has a second page of one item that a pull-up
 * appends. A pull-up that fails leaves that page to be loaded by the next one. shows reads how a
 * pull ended from the TextViews directly inside the pull layout.
 */
package com.android.zkyc.mss.home;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.zkyc.comic.TabsActivity;
import com.daltedor.pulltorefresh.PullToRefreshLayout;
import com.minolio.maqi.AppHost;
import com.minolio.maqi.AppTestRunner;
import com.minolio.maqi.R;
import com.minolio.maqi.Wait;
import com.minolio.maqi.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** A "more" list asks for the next page only while there is one (page <= all_page). */
@RunWith(AppTestRunner.class)
public class PagingTest {

	@Test
	public void pullingUpAtTheLastPageLoadsNothingMore() throws Exception {
		TabsActivity tabs = AppHost.tabs();
		tabs.findViewById(R.id.btn_latest_comic).performClick();
		MoreComicActivity more = AppHost.next(tabs, MoreComicActivity.class);
		final ListView list = (ListView) more.findViewById(R.id.lv_home_more);
		Wait.until("page 1 of 1", () -> list.getAdapter() != null);
		PullToRefreshLayout pull = (PullToRefreshLayout) more.findViewById(R.id.lv_refresh_layout);
		pull.autoLoad();
		// Checked right after the pull, with no wait: at the last page no request is made, and
		// "没有更多了" (no more) shows at once.
		assertTrue(shows(pull, "没有更多了"));
	}

	@Test
	public void pullingUpOnTheBrandGridLoadsItsSecondPage() throws Exception {
		// Type 5 with a title resource starts the screen in its grid form.
		Intent brands = new Intent(RuntimeEnvironment.getApplication(), MoreComicActivity.class).putExtra("type", 5)
				.putExtra("title", R.string.good_recom);
		MoreComicActivity more = Robolectric.buildActivity(MoreComicActivity.class, brands).setup().get();
		final GridView grid = (GridView) more.findViewById(R.id.gv_home_more);
		// Page 1 holds ten items; page 2 adds the eleventh.
		Wait.until("page 1 of 2 (21)", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 10);
		PullToRefreshLayout pull = (PullToRefreshLayout) more.findViewById(R.id.lv_refresh_layout);
		pull.autoLoad();
		Wait.until("page 2", () -> grid.getAdapter().getCount() == 11);
		// The success text "加载成功" shows once the page is added.
		assertTrue(shows(pull, "加载成功"));
	}

	@Test
	public void aFailedPullUpOnTheBrandGridEndsAndTheNextPullLoadsThatPage() throws Exception {
		Intent brands = new Intent(RuntimeEnvironment.getApplication(), MoreComicActivity.class).putExtra("type", 5)
				.putExtra("title", R.string.good_recom);
		MoreComicActivity more = Robolectric.buildActivity(MoreComicActivity.class, brands).setup().get();
		final GridView grid = (GridView) more.findViewById(R.id.gv_home_more);
		Wait.until("page 1 of 2 (21)", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 10);
		final PullToRefreshLayout pull = (PullToRefreshLayout) more.findViewById(R.id.lv_refresh_layout);
		// the network drops for one pull: nothing listens on port 9
		System.setProperty("maqi.server", "http://127.0.0.1:9");
		try {
			pull.autoLoad();
			// The pull ends with the failure text "加载失败".
			Wait.until("pull ended", () -> shows(pull, "加载失败"));
		} finally {
			// Runs whether or not the wait succeeds, so the broken address lasts only for that one
			// pull.
			Backend.start();
		}
		// Lets the failed pull's delayed work finish before the next pull.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		pull.autoLoad();
		// The next pull must ask for page 2 again, so the failure did not advance the page
		// counter.
		Wait.until("page 2", () -> grid.getAdapter().getCount() == 11);
	}

	/** Whether the pull layout shows this text (its head and foot tell how a pull ended). */
	public static boolean shows(ViewGroup pull, String text) {
		// Looks only at direct TextView children of the layout, not inside nested groups.
		for (int i = 0; i < pull.getChildCount(); i++) {
			if (pull.getChildAt(i) instanceof TextView && text.equals(((TextView) pull.getChildAt(i)).getText().toString())) {
				return true;
			}
		}
		return false;
	}
}
