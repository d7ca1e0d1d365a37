/*
 * Sends gifts from the detail's intro tab, with coins credited to user 1001. The first test picks
 * the second gift, adds a message, and checks the request, the balance, the records count and the
 * refreshed user. The second test seeds six gift records and makes page 2 of the records fail by
 * pointing the server property at an unreachable port. It then restarts the backend and checks
 * that the next pull still fetches page 2.
 */
package com.android.zkyc.mss.comicdetail;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.zkyc.mss.jsonbean.LoginState;
import com.android.zkyc.mss.request.SendGiftThread;
import com.android.zkyc.mss.home.PagingTest;
import com.daltedor.pulltorefresh.PullToRefreshLayout;
import com.minolio.maqi.AppHost;
import com.minolio.maqi.AppTestRunner;
import com.minolio.maqi.R;
import com.minolio.maqi.Wait;
import com.minolio.maqi.backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** A gift sent from the detail's gift button, paid in coins. */
@RunWith(AppTestRunner.class)
public class GiftJobTest {

	@Before
	public void fresh() {
		Detail.fresh();
	}

	@Test
	public void giftIsSentAndBalanceAndRecordsRefresh() throws Exception {
		Backend.creditCoins("1001", 100);
		AppHost.signIn("13800000001");
		final ComicDetailActivity detail = Detail.open(R.id.gv_home_good_recom);
		detail.findViewById(R.id.tv_detail_intro).performClick();
		// Waits for both the records request and the tv3 view, whose text is read as the records
		// count.
		Wait.until("gift records (79)", () -> Backend.lastParams("79") != null && detail.findViewById(R.id.tv3) != null);
		final TextView count = (TextView) detail.findViewById(R.id.tv3);

		detail.findViewById(R.id.giftpic_instead).performClick();
		Dialog gifts = Detail.dialog(R.id.gift_list);
		final GridView grid = (GridView) gifts.findViewById(R.id.gift_list);
		Wait.until("gift list (78)", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
		// Picks the second gift. With 100 coins credited, the expected 50 left means this gift
		// costs 50.
		grid.performItemClick(null, 1, 0);
		((TextView) gifts.findViewById(R.id.zengyan_edit_text)).setText("Go on!");
		gifts.findViewById(R.id.dialog_sure_btn).performClick();

		Wait.until("records refreshed", () -> "1".equals(count.getText().toString()));
		assertEquals("Go on!", Backend.lastParams("77").get("zengyan"));
		assertEquals(50, Backend.coins("1001"));
		// The dialog's balance text must follow the backend's new balance.
		assertEquals("50", ((TextView) gifts.findViewById(R.id.maqibi_yuer)).getText().toString());
		Wait.until("user refreshed (29)", () -> LoginState.userData.mx_coin == 50);
	}

	@Test
	public void aFailedNextPageOfGiftRecordsIsAskedForAgain() throws Exception {
		Backend.creditCoins("1001", 100);
		AppHost.signIn("13800000001");
		// run() is called directly, so each gift is recorded on this thread before the detail
		// opens.
		for (int i = 0; i < 6; i++) { // six records of 101: two pages of five
			SendGiftThread send = new SendGiftThread(null);
			send.addParam("user_id", LoginState.userid);
			send.addParam("token", LoginState.token);
			send.addParam("opus_id", "101");
			send.addParam("gift_id", "1");
			send.run();
		}
		final ComicDetailActivity detail = Detail.open(R.id.gv_home_good_recom);
		detail.findViewById(R.id.tv_detail_intro).performClick();
		Wait.until("page 1 (79)", () -> detail.findViewById(R.id.mListView) != null
				&& ((ListView) detail.findViewById(R.id.mListView)).getCount() == 1 + 5);
		final ListView records = (ListView) detail.findViewById(R.id.mListView);
		final PullToRefreshLayout pull = (PullToRefreshLayout) detail.findViewById(R.id.refresh_layout);
		// Nothing listens on port 1 of localhost, so the next-page request fails.
		System.setProperty("maqi.server", "http://127.0.0.1:1"); // page 2 fails
		pull.autoLoad();
		Wait.until("pull ended", () -> PagingTest.shows(pull, "加载失败"));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the foot shows its result for a second
		// The backend is started again before the second pull, which must now load page 2 and
		// reach 1 + 6 rows.
		Backend.start();
		pull.autoLoad();
		Wait.until("page 2 on the next pull (79)", () -> records.getCount() == 1 + 6);
	}
}
