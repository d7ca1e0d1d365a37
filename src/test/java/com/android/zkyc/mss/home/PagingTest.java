package com.android.zkyc.mss.home;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.zkyc.comic.TabsActivity;
import com.daltedor.pulltorefresh.PullToRefreshLayout;
import com.minolio.maqi.AppHost;
import com.minolio.maqi.AppTestRunner;
import com.minolio.maqi.R;
import com.minolio.maqi.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;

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
		assertTrue(shows(pull, "没有更多了"));
	}

	/** Whether the pull layout shows this text (its head and foot tell how a pull ended). */
	static boolean shows(ViewGroup pull, String text) {
		for (int i = 0; i < pull.getChildCount(); i++) {
			if (pull.getChildAt(i) instanceof TextView && text.equals(((TextView) pull.getChildAt(i)).getText().toString())) {
				return true;
			}
		}
		return false;
	}
}
