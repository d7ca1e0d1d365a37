/*
 * Checks the home tab of TabsActivity on a mobile connection while signed out. The five lists are
 * read through their adapters. The banner pager is followed through a page turn, with each page's
 * link checked. The recommended list's "more" screen fetches a row again when detail returns.
 * Helpers read grid names, find the banner page on screen and take the next started activity;
 * opened consumes that activity, so checks follow the order of the taps.
 */
package com.android.zkyc.mss.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.android.zkyc.comic.TabsActivity;
import com.android.zkyc.mss.comicdetail.ComicDetailActivity;
import com.android.zkyc.mss.jsonbean.LoginState;
import com.minolio.maqi.AppHost;
import com.minolio.maqi.AppTestRunner;
import com.minolio.maqi.R;
import com.minolio.maqi.Wait;
import com.minolio.maqi.backend.Backend;
import com.minolio.mss.third.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/** The home tab of TabsActivity. */
@RunWith(AppTestRunner.class)
public class HomeTabTest {

	@Test
	public void bannersListsDetailAndMore() throws Exception {
		LoginState.isLogin = false; // signed out: a web banner opens without a token
		AppHost.connect(ConnectivityManager.TYPE_MOBILE);
		final TabsActivity tabs = AppHost.tabs();
		final GridView recom = (GridView) tabs.findViewById(R.id.gv_home_good_recom);
		Wait.until("home lists", () -> recom.getAdapter() != null);
		// the five lists of url 4, grouped by type 1, 2, 3, 4, 6 in the order received
		assertEquals("Cat Detective,Paper Dragon", names(recom));
		assertEquals("Cat Detective", names((GridView) tabs.findViewById(R.id.gv_home_new)));
		assertEquals("Star Runner", names((GridView) tabs.findViewById(R.id.gv_foreign_comic)));
		assertEquals("Star Runner", names((GridView) tabs.findViewById(R.id.gv_motion_comic)));
		assertEquals("Paper Dragon", names((GridView) tabs.findViewById(R.id.gv_plug_drawing)));
		// the recommended list wears the ranking medals
		View first = recom.getAdapter().getView(0, null, recom);
		// Built with a null convertView, so the medal check reads the adapter's own setup of row
		// 0.
		assertEquals(View.VISIBLE, first.findViewById(R.id.img_ranking).getVisibility());

		// banners (19) turn every 3 s; the first opens its comic, the second its web page
		final TextView title = (TextView) tabs.findViewById(R.id.tv_bannerTitle);
		// Banners arrive after the lists; the wait ends once the title reads "Summer event".
		Wait.until("banners", () -> "Summer event".equals(title.getText().toString()));
		ViewPager pager = (ViewPager) tabs.findViewById(R.id.vp_home_banner);
		// The page on screen under that title opens WebActivity with the backend's /web/event
		// address; no token is appended while signed out.
		shown(pager).findViewById(R.id.img_banner).performClick();
		assertEquals(Backend.start() + "/web/event", opened(tabs, WebActivity.class).getStringExtra("url"));
		// Advancing the looper three seconds turns the pager once, so the title moves to "Cat
		// Detective", whose page opens comic 101.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals("Cat Detective", title.getText().toString());
		shown(pager).findViewById(R.id.img_banner).performClick();
		assertEquals("101", opened(tabs, ComicDetailActivity.class).getStringExtra("opusid"));

		// Row 1 of the recommended grid is Paper Dragon, comic 103.
		recom.performItemClick(null, 1, 0);
		assertEquals("103", opened(tabs, ComicDetailActivity.class).getStringExtra("opusid"));

		// "more" lists one type; a row opens detail and is fetched again on return
		tabs.findViewById(R.id.btn_recom_comic).performClick();
		final MoreComicActivity more = AppHost.next(tabs, MoreComicActivity.class);
		final ListView list = (ListView) more.findViewById(R.id.lv_home_more);
		Wait.until("more list", () -> list.getAdapter() != null);
		// The "more" list for the recommended type holds the same two comics as the home grid.
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, 1, 0);
		Intent detail = opened(more, ComicDetailActivity.class);
		assertEquals("103", detail.getStringExtra("opusid"));
		// Clears recorded requests so a "4" request seen next can only come from the refetch.
		Backend.reset();
		// Returning from detail with result code 300 makes the screen fetch the tapped row again.
		shadowOf(more).receiveResult(detail, 300, null);
		Wait.until("row fetched again", () -> Backend.lastParams("4") != null);
		// The refetch asks for type 1, one item (num 1) on page 2: the page that holds position 1
		// when a page holds one item.
		assertEquals("1", Backend.lastParams("4").get("type"));
		assertEquals("1", Backend.lastParams("4").get("num"));
		assertEquals("2", Backend.lastParams("4").get("page"));
	}

	static String names(GridView grid) {
		// Names of every adapter item joined by commas, each cell built fresh so items off screen
		// count too.
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			s.append(i > 0 ? "," : "").append(((TextView) cell.findViewById(R.id.text_comicname)).getText());
		}
		return s.toString();
	}

	/** The page a looping pager shows, once its page turn is over. */
	static View shown(ViewPager pager) {
		// The pager's private scroller tells whether a page turn is still running.
		Scroller turn = ReflectionHelpers.getField(pager, "mScroller");
		for (int tries = 0; tries < 20; tries++) {
			// Each try advances the scroll, runs pending work and returns the child whose left
			// edge matches the scroll position once the turn is done. Twenty tries with 100 ms
			// steps allow two seconds of looper time before failing.
			pager.computeScroll();
			ShadowLooper.idleMainLooper();
			for (int i = 0; i < pager.getChildCount(); i++) {
				if (turn.isFinished() && pager.getChildAt(i).getLeft() == pager.getScrollX()) {
					return pager.getChildAt(i);
				}
			}
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
		throw new AssertionError("no page shown");
	}

	static Intent opened(android.app.Activity from, Class<?> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}
}
