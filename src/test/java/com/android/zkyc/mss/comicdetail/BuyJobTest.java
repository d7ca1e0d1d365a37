/*
 * Drives a purchase end to end through the UI. A signed-out tap on the third chapter row leads to
 * login, then to the order dialog, then to a coin purchase, and the reader then opens on that
 * chapter. The test checks the app side (started intents, dialogs, the cached user's coins) and
 * the backend side (request 14's parameters and the stored balance).
 */
package com.android.zkyc.mss.comicdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.android.zkyc.mss.jsonbean.LoginState;
import com.android.zkyc.mss.play.ComicPlayActivity;
import com.minolio.maqi.AppTestRunner;
import com.minolio.maqi.R;
import com.minolio.maqi.Wait;
import com.minolio.maqi.backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** A paid chapter tapped while signed out is ordered after login, bought with coins, and opens. */
@RunWith(AppTestRunner.class)
public class BuyJobTest {

	@Before
	public void fresh() {
		Detail.fresh();
	}

	@Test
	public void paidChapterIsBoughtAfterLoginAndOpens() throws Exception {
		// User 1001 gets 100 coins, so the 30-coin order must leave exactly 70. That balance is
		// checked both on the backend and in LoginState after the refresh.
		Backend.creditCoins("1001", 100);
		final ComicDetailActivity detail = Detail.open(R.id.gv_home_good_recom);
		// the read button's chapter 1, read first, is not the one ordered after the row's login
		detail.findViewById(R.id.btn_read).performClick();
		assertEquals("10101", shadowOf(detail).getNextStartedActivity().getStringExtra("chapter_id"));
		((ListView) detail.findViewById(R.id.lv_chapterlist)).performItemClick(null, 2, 0);
		Detail.login(detail);

		Dialog order = Detail.dialog(R.id.btn_sure_order);
		assertEquals("30玛奇币", ((TextView) order.findViewById(R.id.tv_pay_money)).getText().toString());
		order.findViewById(R.id.btn_sure_order).performClick();
		// Right after confirming, the progress dialog is the latest one shown. It must be closed
		// once the purchase and the user refresh are done.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());

		Wait.until("chapter opened", () -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent read = shadowOf(detail).getNextStartedActivity();
		assertEquals(ComicPlayActivity.class.getName(), read.getComponent().getClassName());
		assertEquals("10103", read.getStringExtra("chapter_id"));
		assertEquals("10103", Backend.lastParams("14").get("chapter_id"));
		assertEquals(70, Backend.coins("1001"));
		// This waits rather than asserts because the cached user is refreshed by its own request,
		// which is answered after the purchase.
		Wait.until("user refreshed (29)", () -> LoginState.userData.mx_coin == 70);
		assertFalse(progress.isShowing());
		// the bought row now opens without another order
		((ListView) detail.findViewById(R.id.lv_chapterlist)).performItemClick(null, 2, 0);
		// The null guard makes a missing launch fail as a value mismatch instead of a
		// NullPointerException.
		Intent again = shadowOf(detail).getNextStartedActivity();
		assertEquals("10103", again == null ? null : again.getStringExtra("chapter_id"));
	}
}
