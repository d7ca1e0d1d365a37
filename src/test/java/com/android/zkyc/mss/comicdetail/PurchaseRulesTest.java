/*
 * Checks the coin checks and a refused order. A user with no credited coins is stopped with a
 * toast both for a gift and for a chapter order. Nothing is then sent as request 77 or 14, and the
 * recharge button starts the menu item screen with type 15. In the second test user 1002 orders a
 * chapter the server refuses; the progress dialog must close, the refusal message show, and the
 * 100 coins stay.
 */
package com.android.zkyc.mss.comicdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.android.zkyc.mss.menuitem.MenuItemDetailActivity;
import com.minolio.maqi.AppHost;
import com.minolio.maqi.AppTestRunner;
import com.minolio.maqi.R;
import com.minolio.maqi.Wait;
import com.minolio.maqi.backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The coin check before a gift or a purchase, and a purchase the server refuses. */
@RunWith(AppTestRunner.class)
public class PurchaseRulesTest {

	@Before
	public void fresh() {
		Detail.fresh();
	}

	@Test
	public void withoutCoinsNoGiftOrChapterIsPaidAndRechargeIsOffered() throws Exception {
		AppHost.signIn("13800000001");
		ComicDetailActivity detail = Detail.open(R.id.gv_home_good_recom);
		detail.findViewById(R.id.giftpic_instead).performClick();
		Dialog gifts = Detail.dialog(R.id.gift_list);
		final GridView grid = (GridView) gifts.findViewById(R.id.gift_list);
		Wait.until("gift list (78)", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
		grid.performItemClick(null, 0, 0);
		gifts.findViewById(R.id.dialog_sure_btn).performClick();
		// The toast appears right after the tap, before any request, so it is asserted without
		// waiting.
		assertEquals("玛奇币不足", ShadowToast.getTextOfLatestToast());

		((ListView) detail.findViewById(R.id.lv_chapterlist)).performItemClick(null, 2, 0);
		Dialog order = Detail.dialog(R.id.btn_sure_order);
		((ListView) order.findViewById(R.id.lv_pay_chapter)).performItemClick(null, 0, 0);
		order.findViewById(R.id.btn_sure_order).performClick();
		assertEquals("虚拟币余额不足，需要充值~", ShadowToast.getTextOfLatestToast());
		order.findViewById(R.id.btn_go_rechare).performClick();
		Intent recharge = Shadows.shadowOf(detail).getNextStartedActivity();
		assertEquals(MenuItemDetailActivity.class.getName(), recharge.getComponent().getClassName());
		assertEquals(15, recharge.getIntExtra("type", 0));
		assertNull(Backend.lastParams("77"));
		// Null for both requests confirms the checks stopped the gift and the purchase before they
		// reached the backend.
		assertNull(Backend.lastParams("14"));
	}

	@Test
	public void aRefusedPurchaseClosesItsProgress() throws Exception {
		Backend.creditCoins("1002", 100);
		AppHost.signIn("13800000002");
		ComicDetailActivity detail = Detail.open(R.id.gv_home_good_recom);
		((ListView) detail.findViewById(R.id.lv_chapterlist)).performItemClick(null, 2, 0);
		Dialog order = Detail.dialog(R.id.btn_sure_order);
		((ListView) order.findViewById(R.id.lv_pay_chapter)).performItemClick(null, 0, 0);
		order.findViewById(R.id.btn_sure_order).performClick();
		final Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// The progress dialog must close on a refusal too, not only on success.
		Wait.until("refused (14)", () -> !progress.isShowing());
		assertEquals("不能订购自己的作品", ShadowToast.getTextOfLatestToast());
		// The balance stays at 100, so a refused order charges nothing.
		assertEquals(100, Backend.coins("1002"));
	}
}
