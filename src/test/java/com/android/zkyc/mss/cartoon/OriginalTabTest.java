/*
 * Opens the original tab and waits for its popular-works and author grids, requests 31 and 32, to
 * fill. It then clicks through to the detail, intro and two "more" screens. Helper next removes
 * each started intent and checks its target. Built-in AppHost.next goes further and builds the
 * started screen itself, so its grid can be awaited. The second test feeds AuthorRankTask an error
 * reply directly and reads which message code its handler receives.
 */
package com.android.zkyc.mss.cartoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.GridView;

import com.android.zkyc.comic.TabsActivity;
import com.android.zkyc.mss.comicdetail.ComicDetailActivity;
import com.android.zkyc.mss.home.MoreComicActivity;
import com.minolio.maqi.AppHost;
import com.minolio.maqi.AppTestRunner;
import com.minolio.maqi.R;
import com.minolio.maqi.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

/** The original tab. */
@RunWith(AppTestRunner.class)
public class OriginalTabTest {

	@Test
	public void popularAndAuthorGridsOpenDetailMoreAndIntro() throws Exception {
		TabsActivity tabs = AppHost.tabs();
		tabs.findViewById(R.id.relat_original).performClick();
		ShadowLooper.idleMainLooper();
		final GridView popular = (GridView) tabs.findViewById(R.id.gv_origianl_element);
		final GridView authors = (GridView) tabs.findViewById(R.id.gv_origianl_author);
		Wait.until("popular works (31) and authors (32)",
				() -> popular.getAdapter() != null && authors.getAdapter() != null);
		// The backend returns three popular works and one author.
		assertEquals(3, popular.getAdapter().getCount());
		assertEquals(1, authors.getAdapter().getCount());

		// The first popular work has id 102, and the detail screen also gets a horizontal image
		// URL.
		popular.performItemClick(null, 0, 0);
		Intent detail = next(tabs, ComicDetailActivity.class);
		assertEquals("102", detail.getStringExtra("opusid"));
		assertNotNull(detail.getStringExtra("img_hor_url"));

		tabs.findViewById(R.id.img_origianl_a1).performClick();
		next(tabs, DongManHuaJieShaoActivity.class);
		tabs.findViewById(R.id.btn_origianl_more1).performClick();
		// The first "more" button opens the list with type 7.
		assertEquals(7, next(tabs, MoreComicActivity.class).getIntExtra("type", 0));
		tabs.findViewById(R.id.btn_origianl_more2).performClick();
		// The second "more" button's screen is actually built, so its author list can be loaded
		// and counted.
		MoreComicActivity more = AppHost.next(tabs, MoreComicActivity.class);
		final GridView grid = (GridView) more.findViewById(R.id.gv_home_more);
		Wait.until("author page", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
	}

	@Test
	public void anAuthorRankingErrorIsReportedAsAFailure() throws Exception {
		// A one-element array lets the anonymous handler record the value so the test can read it
		// after idling.
		final int[] what = {0};
		AuthorRankTask task = new AuthorRankTask(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				what[0] = msg.what;
			}
		});
		// The reply has code -1 and null data, even though the HTTP status is 200.
		task.deliver("{\"code\":-1,\"info\":\"busy\",\"data\":null}", 200, "OK");
		ShadowLooper.idleMainLooper();
		// Such an error reply is passed on as message -505.
		assertEquals(-505, what[0]);
	}

	static Intent next(TabsActivity tabs, Class<?> screen) {
		Intent next = shadowOf(tabs).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}
}
