/*
 * Tests the gate on chapter 10103, which costs 30 coins. Each test opens the reader on free
 * chapter 10102 with onChapterTwo, and the purchase tests then tap next with buyNext. They check
 * the purchase that succeeds, the one the backend refuses, and a VIP who passes without any order.
 */
package com.android.zkyc.mss.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.zkyc.mss.jsonbean.LoginState;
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
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The gate on the next chapter (10103, paid 30 coins): order dialog, purchase, VIP. */
@RunWith(AppTestRunner.class)
public class ChapterGateTest {

	/**
	 * Each test starts with a Wi-Fi network reported to the app.
	 */
	@Before
	public void fresh() {
		Reader.fresh();
	}

	/** The reader on chapter 2 of 101 (free), as the detail screen's chapter tap opens it. */
	static ComicPlayActivity onChapterTwo() throws Exception {
		final ComicPlayActivity reader = Reader.open();
		reader.nextChapterLayout.performClick();
		// Chapter 2 is free, so this tap opens it directly; the wait also needs the loading dialog
		// closed before the next tap.
		Wait.until("chapter 2", () -> "10102".equals(reader.chapterId) && !reader.loadingDialog.isShowing());
		return reader;
	}

	/** Next chapter, then all of the order dialog's chapters picked and bought. */
	static void buyNext(ComicPlayActivity reader) {
		reader.nextChapterLayout.performClick();
		// Idling the looper lets the next-chapter tap show the order dialog.
		ShadowLooper.idleMainLooper();
		Dialog order = ShadowDialog.getLatestDialog();
		assertTrue(order.isShowing());
		((CheckBox) order.findViewById(R.id.checkBox_all)).setChecked(true);
		// With every chapter checked, the total shown is 30 coins.
		assertEquals("30玛奇币", ((TextView) order.findViewById(R.id.tv_pay_money)).getText().toString());
		order.findViewById(R.id.btn_sure_order).performClick();
	}

	@Test
	public void boughtChapterOpensAfterThePurchase() throws Exception {
		Backend.creditCoins("1001", 100);
		AppHost.signIn("13800000001");
		final ComicPlayActivity reader = onChapterTwo();
		buyNext(reader);
		Wait.until("bought (14)", () -> "已成功购买".equals(ShadowToast.getTextOfLatestToast()));
		// 100 coins credited less the 30-coin chapter leave 70.
		assertEquals(70, Backend.coins("1001"));
		assertFalse(reader.loadingDialog.isShowing());

		reader.nextChapterLayout.performClick();
		// The reader must both show chapter 10103 and have requested that chapter's content.
		Wait.until("chapter 3", () -> "10103".equals(reader.chapterId) && "10103".equals(Backend.lastParams("6").get("chapter_id")));
	}

	@Test
	public void failedPurchaseClosesTheProgressAndStays() throws Exception {
		Backend.creditCoins("1002", 100);
		// This account is refused the purchase; the reader has to close its progress dialog and
		// stay on chapter 10102.
		AppHost.signIn("13800000002");
		final ComicPlayActivity reader = onChapterTwo();
		buyNext(reader);
		Wait.until("refused (14)", () -> "不能订购自己的作品".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(reader.loadingDialog.isShowing());
		assertEquals("10102", reader.chapterId);
	}

	@Test
	public void vipReadsAPaidChapterWithoutAnOrder() throws Exception {
		AppHost.signIn("13800000001");
		LoginState.userData.vip_level = "1";
		// The VIP validity is set to 30 days ahead, 86400000 ms per day, in the yyyy-MM-dd form.
		LoginState.userData.vip_valid = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() + 86400000L * 30));
		final ComicPlayActivity reader = onChapterTwo();
		reader.nextChapterLayout.performClick();
		Wait.until("chapter 3", () -> "10103".equals(reader.chapterId) && "10103".equals(Backend.lastParams("6").get("chapter_id")));
		// No purchase request was made, so the VIP's read went around the order dialog.
		assertNull(Backend.lastParams("14"));
	}
}
