/*
 * Drives the search screen against the backend, opened from the home tab and then from the
 * classify tab. It covers hot tags, result counts, paging by pull-up, keywords that find nothing
 * or are blank, tag taps and history rows. The static helpers are shared with SearchHistoryTest.
 * search waits until the activity's keyword field matches and its results are non-empty, so it
 * only suits keywords that find something; searchNothing waits for the progress bar instead.
 * opened consumes the next started activity, so its calls must follow the order of the taps.
 */
package com.android.zkyc.mss.discover;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import co.lujun.androidtagview.TagContainerLayout;

import com.android.zkyc.comic.TabsActivity;
import com.android.zkyc.mss.comicdetail.ComicDetailActivity;
import com.daltedor.pulltorefresh.PullToRefreshLayout;
import com.minolio.maqi.AppHost;
import com.minolio.maqi.AppTestRunner;
import com.minolio.maqi.R;
import com.minolio.maqi.Wait;
import com.minolio.maqi.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Search from the home and classify tabs. */
@RunWith(AppTestRunner.class)
public class SearchTest {

	@Test
	public void keywordTagAndHistorySearchesOpenDetail() throws Exception {
		AppHost.connect(ConnectivityManager.TYPE_MOBILE);
		TabsActivity tabs = AppHost.tabs();
		tabs.findViewById(R.id.img_top_search).performClick();
		SearchActivity search = AppHost.next(tabs, SearchActivity.class);
		final TagContainerLayout tags = (TagContainerLayout) search.findViewById(R.id.tagLayout);
		// The screen fetches hot tags itself; the test waits until three tags are laid out.
		Wait.until("hot tags (64)", () -> tags.getChildCount() == 3);

		// nine Star Runners: a full first page, then a pull-up before a new search's answer ends with it
		Backend.copyComic("102", 8);
		PullToRefreshLayout pull = (PullToRefreshLayout) search.findViewById(R.id.pull_layout);
		search(search, "star");
		((TextView) search.findViewById(R.id.ev_top_search)).setText("cat");
		search.findViewById(R.id.tv_search).performClick();
		pull.autoLoad();
		Wait.until("both answers", () -> search.results.size() == 2);
		// Advances the main looper clock a second so delayed work from the last pull runs before
		// the next step.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// a pull-up on a search finding nothing ends at once
		searchNothing(search);
		pull.autoLoad();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// so a later search loads its page 2, also after an empty word, which changes nothing
		search(search, "star");
		((TextView) search.findViewById(R.id.ev_top_search)).setText(" ");
		search.findViewById(R.id.tv_search).performClick();
		pull.autoLoad();
		// Nine results means the pull-up added page 2 to the "star" list. The blank keyword before
		// it left the "star" search in place.
		Wait.until("page 2", () -> search.results.size() == 9);
		// The summary line embeds the keyword and the result count.
		assertEquals("搜索关键字“star”找到9个结果",
				((TextView) search.findViewById(R.id.tv_search_result)).getText().toString());
		search(search, "cat");
		assertEquals("搜索关键字“cat”找到1个结果",
				((TextView) search.findViewById(R.id.tv_search_result)).getText().toString());
		// a search finding nothing empties the list the last one filled
		searchNothing(search);
		// a plain tag searches its keyword instead of the last one
		tags.getChildAt(2).performClick();
		// Tag 2 is a plain tag, so its keyword's results must replace the empty list, here with
		// one comic.
		results(search, "Paper Dragon");
		((ListView) search.findViewById(R.id.search_list_result)).performItemClick(null, 0, 0);
		assertEquals("103", opened(search).getStringExtra("opusid"));
		// a tag naming a comic opens it
		tags.getChildAt(1).performClick();
		assertEquals("102", opened(search).getStringExtra("opusid"));

		// Switches to the classify tab and idles so it is set up before its own search button is
		// tapped.
		tabs.findViewById(R.id.relat_classify).performClick();
		ShadowLooper.idleMainLooper();
		tabs.findViewById(R.id.btn_top_search).performClick();
		SearchActivity again = AppHost.next(tabs, SearchActivity.class);
		ListView history = (ListView) again.findViewById(R.id.lv_search_record);
		// The history is newest first: the tag's keyword, then "cat".
		assertEquals("dragon", record(history, 0));
		assertEquals("cat", record(history, 1));
		search(again, "star");
		// Row 1 holds "cat", so tapping it must replace the "star" results with Cat Detective.
		history.performItemClick(null, 1, 0);
		results(again, "Cat Detective");
	}

	/**
	 * Fills the keyword box and taps search. The wait ends only when the activity records this
	 * keyword and has results, so a keyword finding nothing would time out.
	 */
	static void search(SearchActivity search, String keyword) throws Exception {
		((TextView) search.findViewById(R.id.ev_top_search)).setText(keyword);
		search.findViewById(R.id.tv_search).performClick();
		Wait.until("search (17)", () -> keyword.equals(search.keyword) && !search.results.isEmpty());
	}

	/**
	 * A search for "nothing" never fills results, so the end of loading is taken from the progress
	 * bar turning GONE. The list must then be empty.
	 */
	static void searchNothing(SearchActivity search) throws Exception {
		((TextView) search.findViewById(R.id.ev_top_search)).setText("nothing");
		search.findViewById(R.id.tv_search).performClick();
		Wait.until("search (17)", () -> search.progressBar.getVisibility() == View.GONE);
		assertEquals(0, ((ListView) search.findViewById(R.id.search_list_result)).getCount());
	}

	/** Waits for the result list to show exactly this one comic. */
	static void results(SearchActivity search, String name) throws Exception {
		// The first row's title can lag behind the search, so the wait compares it to the name
		// before counting rows.
		final ListView list = (ListView) search.findViewById(R.id.search_list_result);
		Wait.until("results of " + name, () -> list.getAdapter().getCount() > 0 && name.equals(title(list, 0)));
		assertEquals(1, list.getAdapter().getCount());
	}

	static String title(ListView list, int row) {
		// getView with a null convertView builds a fresh row, so any position can be read, on
		// screen or not.
		TextView title = (TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_search_title);
		return title.getText().toString();
	}

	static String record(ListView list, int row) {
		// Reads a history row's text the same way, from a freshly built row.
		TextView text = (TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_search_content);
		return text.getText().toString();
	}

	static Intent opened(Activity from) {
		// Takes and removes the next started activity from the shadow queue, then asserts it is
		// ComicDetailActivity.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(ComicDetailActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}
}
