/*
 * Each test opens the first comic of the good-picks grid and exercises a rule of the chapter list.
 * A reversed sort still maps a tap to the chapter shown. Free or bought rows open the reader,
 * while a paid row sends a signed-out user to login and a signed-in one to the order dialog.
 * Loading more past the last chapter sends nothing, and the list the reader hands back is the one
 * later taps read. The detail and chapters fields are set by open() and live only for one test.
 */
package com.android.zkyc.mss.comicdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.widget.ListView;
import android.widget.TextView;

import com.android.zkyc.mss.jsonbean.ComicChapterList;
import com.android.zkyc.mss.play.ComicPlayActivity;
import com.daltedor.pulltorefresh.PullToRefreshLayout;
import com.minolio.maqi.AppHost;
import com.minolio.maqi.AppTestRunner;
import com.minolio.maqi.R;
import com.minolio.maqi.Wait;
import com.minolio.maqi.backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/** Rules of the chapters tab: sort order, what a tap opens, load more, and which list taps read. */
@RunWith(AppTestRunner.class)
public class ChapterRulesTest {

	private ComicDetailActivity detail;
	private ListView chapters;

	@Before
	public void fresh() {
		Detail.fresh();
	}

	/**
	 * Must run before read(), which uses both fields.
	 */
	private void open() throws Exception {
		detail = Detail.open(R.id.gv_home_good_recom);
		chapters = (ListView) detail.findViewById(R.id.lv_chapterlist);
	}

	/** Taps a chapter row and returns the chapter id the reader was opened with. */
	private String read(int row) {
		chapters.performItemClick(null, row, 0);
		// getNextStartedActivity pops the intent, so each read sees only the launch caused by its
		// own tap.
		Intent intent = shadowOf(detail).getNextStartedActivity();
		assertEquals(ComicPlayActivity.class.getName(), intent.getComponent().getClassName());
		return intent.getStringExtra("chapter_id");
	}

	@Test
	public void reversedListTapsTheChapterItShows() throws Exception {
		open();
		// After reversing, row 0 shows the last chapter's title and row 2 must open 10101, the
		// first chapter. This proves a tap follows the displayed order, not the unsorted one.
		detail.findViewById(R.id.relat_sort).performClick();
		assertEquals("The Locked Roof", ((TextView) chapters.getAdapter().getView(0, null, chapters)
				.findViewById(R.id.tv_chapter_title)).getText().toString());
		assertEquals("10101", read(2));
	}

	@Test
	public void freeAndBoughtChaptersOpenPaidOnesAskForLoginOrAnOrder() throws Exception {
		Backend.creditCoins("1001", 100);
		open();
		assertEquals("10102", read(1));
		chapters.performItemClick(null, 2, 0);
		// While signed out, a paid row starts an activity for result with request code 103 instead
		// of the reader.
		assertEquals(103, shadowOf(detail).getNextStartedActivityForResult().requestCode);

		AppHost.signIn("13800000001");
		chapters.performItemClick(null, 2, 0);
		Dialog order = Detail.dialog(R.id.btn_sure_order);
		((ListView) order.findViewById(R.id.lv_pay_chapter)).performItemClick(null, 0, 0);
		order.findViewById(R.id.btn_sure_order).performClick();
		final Dialog progress = ShadowDialog.getLatestDialog();
		// The progress dialog closing marks the purchase's answer; only after that does row 2 open
		// 10103.
		Wait.until("bought (14)", () -> !progress.isShowing());
		assertEquals("10103", read(2));
	}

	@Test
	public void loadMoreAfterTheLastChapterSendsNothing() throws Exception {
		open();
		((PullToRefreshLayout) detail.findViewById(R.id.pull_layout)).autoLoad();
		// The sleep and the idle let any background load and its posted callback run. A null for
		// request 67 therefore means none was sent, not that one is still pending.
		Thread.sleep(500);
		ShadowLooper.idleMainLooper();
		assertNull(Backend.lastParams("67"));
	}

	@Test
	public void tapsReadTheListTheReaderHandedBack() throws Exception {
		AppHost.signIn("13800000001");
		open();
		read(0);
		Intent reader = shadowOf(detail).getNextStartedActivityForResult().intent;
		// Round-tripping through a Parcel gives a separate list. Marking its row 2 bought changes
		// only what the reader hands back, not the list the detail already holds.
		Parcel parcel = Parcel.obtain();
		parcel.writeTypedList(reader.<ComicChapterList>getParcelableArrayListExtra("chapter_list"));
		parcel.setDataPosition(0);
		ArrayList<ComicChapterList> back = parcel.createTypedArrayList(ComicChapterList.CREATOR);
		back.get(2).is_buy = 1;
		// With result code 901 and this list, row 2 must open without an order, so the detail has
		// taken the handed-back list.
		shadowOf(detail).receiveResult(reader, 901, new Intent().putExtra("chapter_id", "10101")
				.putParcelableArrayListExtra("chapter_list", back));
		assertEquals("10103", read(2));
	}

	@Test
	public void loginFromTheFavouriteButtonReloadsTheWorkForTheUser() throws Exception {
		open();
		detail.findViewById(R.id.relat_bookshelf).performClick();
		Detail.login(detail);
		// After a login started from the favourite button, the detail must be requested again with
		// user_id 1001.
		Wait.until("detail for the user (5)", () -> "1001".equals(Backend.lastParams("5").get("user_id")));
	}

	@Test
	public void aReloadedDetailHoldsEachChapterOnce() throws Exception {
		open();
		detail.findViewById(R.id.tv_detail_intro).performClick();
		final TextView title = (TextView) detail.findViewById(R.id.tv_title);
		// Clearing the title lets the wait detect the reload finishing, because the reload fills
		// the title again.
		title.setText("");
		// the login screen's answer to the read button (103) while the intro tab shows reloads the detail
		detail.onActivityResult(103, 900, new Intent());
		Wait.until("detail reloaded (5)", () -> "Cat Detective".equals(title.getText().toString()));
		detail.findViewById(R.id.btn_read).performClick();
		// Three chapters after the reload show that the reloaded chapters replaced the old ones
		// rather than being appended, which would give six.
		assertEquals(3, shadowOf(detail).getNextStartedActivity().getParcelableArrayListExtra("chapter_list").size());
	}
}
