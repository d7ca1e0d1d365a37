/*
 * Drives the drawer's notices and my-comments screens through Robolectric against the test
 * backend, asserting on views, started intents and the backend's recorded request parameters. The
 * first test marks notice 2 unread in NoticeDaoImpl, opens the notices list, taps the badged row
 * and follows it into MessageNoticeActivity and its link, then signs in and checks that a comment
 * row opens its work's detail screen. The second test lets the next page of notices fail and
 * checks that the retry asks for that same page. Both tests use loaded to wait until the list
 * holds the expected row count.
 */
package com.android.zkyc.mss.menuitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.zkyc.comic.TabsActivity;
import com.android.zkyc.mss.comicdetail.ComicDetailActivity;
import com.android.zkyc.mss.db.NoticeDaoImpl;
import com.minolio.maqi.AppHost;
import com.minolio.maqi.AppTestRunner;
import com.minolio.maqi.R;
import com.minolio.maqi.Wait;
import com.minolio.maqi.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Notices and my comments from the drawer. */
@RunWith(AppTestRunner.class)
public class NoticesJobTest {

	@Test
	public void noticeIsReadAndMyCommentOpensItsWork() throws Exception {
		final TabsActivity tabs = AppHost.tabs();
		NoticeDaoImpl unread = new NoticeDaoImpl(tabs);
		unread.add("2"); // notice 2 was pushed (ZService keeps its id) and is not opened yet
		MenuItemDetailActivity notices = Screens.open(tabs, R.id.message_notific, MenuItemDetailActivity.class);
		// Once the list holds its two rows, the hint view must not be showing the netstate1
		// string.
		ListView list = loaded(notices, 2);
		assertNotEquals(notices.getString(R.string.netstate1),
				((TextView) notices.findViewById(R.id.tv_load_tishi)).getText().toString());
		// With a null convertView the adapter builds a fresh row 0, so the badge is read as the
		// list would draw it.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.message_notific_item_badge).getVisibility());
		list.performItemClick(row, 0, 0);
		// Tapping the row takes id "2" out of the unread store at once, before the notice screen
		// is built.
		assertFalse(unread.exists("2"));
		final MessageNoticeActivity notice = Robolectric.buildActivity(MessageNoticeActivity.class,
				shadowOf(notices).getNextStartedActivity()).setup().get();
		Wait.until("notice shown", () -> "New chapters".equals(
				((TextView) notice.findViewById(R.id.message_notific_show_title)).getText().toString()));
		Wait.until("notice background", () -> notice.backgroundView.getDrawable() != null);
		notice.findViewById(R.id.message_notific_show_notice_link).performClick();
		// The expected address is the value Backend.start() returns with the notice path appended.
		assertEquals(Backend.start() + "/web/notice/2", shadowOf(notice).getNextStartedActivity().getDataString());

		Screens.signIn(tabs);
		MenuItemDetailActivity comments = Screens.open(tabs, R.id.img_message, MenuItemDetailActivity.class);
		list = loaded(comments, 2);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent detail = shadowOf(comments).getNextStartedActivity();
		assertEquals(ComicDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("102", detail.getStringExtra("opusid"));
	}

	@Test
	public void aFailedNextPageOfNoticesIsAskedForAgain() throws Exception {
		// The first page shows ten of these, which is what loaded waits for before page 2 is asked
		// for.
		Backend.copyNotice("1", 10); // 12 notices, two pages
		MenuItemDetailActivity notices = Screens.open(AppHost.tabs(), R.id.message_notific, MenuItemDetailActivity.class);
		loaded(notices, 10);
		final MessageNoticeListFragment list = (MessageNoticeListFragment) notices.getSupportFragmentManager()
				.findFragmentById(R.id.menu_item_frame);
		System.setProperty("maqi.server", "http://127.0.0.1:1"); // page 2 fails
		// autoLoad asks for the next page; with the server unreachable it fails, and canRetry
		// turns true.
		list.refreshLayout.autoLoad();
		Wait.until("page 2 failed", () -> list.canRetry);
		Backend.start();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the foot shows its result for a second
		// This second autoLoad is the retry; twelve rows and a recorded page of "2" for request 72
		// show that the failed page was asked for again and not skipped.
		list.refreshLayout.autoLoad();
		loaded(notices, 12);
		assertEquals("2", Backend.lastParams("72").get("page"));
	}

	/**
	 * Polls until the list has an adapter with exactly rows items, so a list with more rows also
	 * keeps waiting until Wait gives up.
	 */
	private static ListView loaded(MenuItemDetailActivity screen, final int rows) throws Exception {
		final ListView list = (ListView) screen.findViewById(R.id.chanale_listview);
		Wait.until("list", () -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
		return list;
	}
}
