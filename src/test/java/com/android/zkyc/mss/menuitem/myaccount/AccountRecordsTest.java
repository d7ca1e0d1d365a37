/*
 * Checks my account's balance and its purchase and recharge record pages, seeding data through the
 * app's own request threads. buyChapter sends BuyChapterThread, rechargePaid places an Alipay
 * order and then has the backend mark it paid, and rechargeRecords opens the recharge page of the
 * records pager. The two retry tests point maqi.server at an unreachable port to fail a page,
 * restart the backend and check that the retry loads that page, not the next one.
 */
package com.android.zkyc.mss.menuitem.myaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.android.zkyc.comic.TabsActivity;
import com.android.zkyc.mss.jsonbean.ComicChapterList;
import com.android.zkyc.mss.jsonbean.LoginState;
import com.android.zkyc.mss.menuitem.MenuItemDetailActivity;
import com.android.zkyc.mss.request.BuyChapterThread;
import com.minolio.maqi.AppHost;
import com.minolio.maqi.AppTestRunner;
import com.minolio.maqi.R;
import com.minolio.maqi.Wait;
import com.minolio.maqi.backend.Backend;
import com.minolio.mss.thread.AliPayRechargeThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** My account's balance and its spending and recharge records. */
@RunWith(AppTestRunner.class)
public class AccountRecordsTest {

	@Test
	public void accountShowsTheBalanceAndBothRecordPages() throws Exception {
		AppHost.signIn("13800000001");
		Backend.creditCoins("1001", 100);
		// Buys chapter 3 of work 101 (chapter id 10103) at a price of 30.
		buyChapter("101", 3, "10103", 30);
		rechargePaid("10");
		// Signing in again after the credit, purchase and recharge means the balance shown below
		// reflects all three.
		AppHost.signIn("13800000001");

		TabsActivity tabs = AppHost.tabs();
		tabs.findViewById(R.id.ly_my_account).performClick();
		MenuItemDetailActivity account = AppHost.next(tabs, MenuItemDetailActivity.class);
		assertEquals("1070", ((TextView) account.findViewById(R.id.tv_user_money)).getText().toString());

		account.findViewById(R.id.ly_consume_record).performClick();
		MenuItemDetailActivity records = AppHost.next(account, MenuItemDetailActivity.class);
		ConsumerPagerFragment pager = (ConsumerPagerFragment) records.getSupportFragmentManager()
				.findFragmentById(R.id.menu_item_frame);
		// Child 0 of the pager is the purchases page and child 1 the recharge page.
		final PayComicRecordFragment spent = (PayComicRecordFragment) pager.getChildFragmentManager().getFragments().get(0);
		Wait.until("comic purchases (44)", () -> spent.records.size() == 1);
		ListView spentList = (ListView) spent.getView().findViewById(R.id.chanale_listview);
		// The tap opens the detail screen with the work id and its cover address.
		spentList.performItemClick(null, 0, 0);
		Intent detail = shadowOf(records).getNextStartedActivity();
		assertEquals("101", detail.getStringExtra("opusid"));
		assertNotNull(detail.getStringExtra("img_hor_url"));

		TextView rechargeTab = (TextView) records.findViewById(R.id.tv_recharge_record);
		long now = SystemClock.uptimeMillis();
		// The tab switches on a touch-down event, not a click, so a raw ACTION_DOWN is dispatched.
		rechargeTab.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		final RechargeRecordFragment recharged = (RechargeRecordFragment) pager.getChildFragmentManager()
				.getFragments().get(1);
		Wait.until("recharge records (46)", () -> recharged.records.size() == 1);
		// The selected tab turns orange while the other takes the tv_vp_item_title colour.
		assertEquals(records.getResources().getColor(R.color.indicator_orange), rechargeTab.getCurrentTextColor());
		assertEquals(records.getResources().getColor(R.color.tv_vp_item_title),
				((TextView) records.findViewById(R.id.tv_pay_author)).getCurrentTextColor());
	}

	@Test
	public void aPullUpOnTheFailedFirstPageDoesNotSkipItOnRetry() throws Exception {
		AppHost.signIn("13800000001");
		rechargePaid("10");
		System.setProperty("maqi.server", "http://127.0.0.1:1"); // the record requests fail
		final RechargeRecordFragment recharged = rechargeRecords();
		// loading turning true is taken as the sign that the failed first page has come back.
		Wait.until("first page failed", () -> recharged.loading);

		// A pull-up on the failed first page, followed by the loadImage retry, must still load
		// page 1, the single recharge record.
		recharged.refreshLayout.autoLoad();
		Backend.start();
		recharged.loadImage.performClick();
		Wait.until("recharge records (46)", () -> recharged.recordData != null);
		assertEquals(1, recharged.records.size());
	}

	@Test
	public void aPullUpOnAFailedPageRetriesThatPage() throws Exception {
		AppHost.signIn("13800000001");
		// 31 recharges at 15 records a page give pages of 15, 15 and 1.
		for (int i = 0; i < 31; i++) {
			rechargePaid("10");
		}
		final RechargeRecordFragment recharged = rechargeRecords();
		Wait.until("page 1 of 3 (46)", () -> recharged.records.size() == 15);
		System.setProperty("maqi.server", "http://127.0.0.1:1"); // page 2 fails
		recharged.refreshLayout.autoLoad();
		Wait.until("page 2 failed", () -> recharged.loading);
		Backend.start();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the foot shows its result for a second

		recharged.refreshLayout.autoLoad();
		// Lets the pull-up's footer settle before the retry tap.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		recharged.loadImage.performClick();
		// 30 records and a recorded page of "2" show that the retry asked for page 2 again.
		Wait.until("page 2 on retry (46)", () -> recharged.records.size() == 30);
		assertEquals("2", Backend.lastParams("46").get("page"));
	}

	/** A chapter bought as the order dialog buys it (14). */
	static void buyChapter(String opusId, int number, String chapterId, int price) throws Exception {
		ComicChapterList chapter = new ComicChapterList(number, "", chapterId, 3, "", price, 0, 1, 0, 0);
		ArrayList<ComicChapterList> chosen = new ArrayList<ComicChapterList>();
		chosen.add(chapter);
		// The handler stores msg.arg1, and the wait ends only when it is 2001; any other code
		// makes Wait time out.
		final int[] code = new int[1];
		BuyChapterThread buy = new BuyChapterThread(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				code[0] = msg.arg1;
			}
		}, chapter, chosen);
		buy.addParam("user_id", LoginState.userid);
		buy.addParam("opus_id", opusId);
		buy.addParam("chapter_id", chapterId);
		buy.start();
		Wait.until("bought", () -> code[0] == 2001);
	}

	/** The recharge records page of my account's records. */
	private static RechargeRecordFragment rechargeRecords() throws Exception {
		TabsActivity tabs = AppHost.tabs();
		tabs.findViewById(R.id.ly_my_account).performClick();
		MenuItemDetailActivity account = AppHost.next(tabs, MenuItemDetailActivity.class);
		account.findViewById(R.id.ly_consume_record).performClick();
		MenuItemDetailActivity records = AppHost.next(account, MenuItemDetailActivity.class);
		ConsumerPagerFragment pager = (ConsumerPagerFragment) records.getSupportFragmentManager()
				.findFragmentById(R.id.menu_item_frame);
		TextView rechargeTab = (TextView) records.findViewById(R.id.tv_recharge_record);
		long now = SystemClock.uptimeMillis();
		rechargeTab.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// The recharge page is child 1, fetched only after the touch has switched the tab.
		return (RechargeRecordFragment) pager.getChildFragmentManager().getFragments().get(1);
	}

	/** An alipay recharge order placed with the pay host and then paid by the test's own call. */
	static void rechargePaid(String money) throws Exception {
		final boolean[] placed = new boolean[1];
		AliPayRechargeThread order = new AliPayRechargeThread(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// placed turns true only when msg.what equals OK; a failed order leaves it false,
				// and Wait times out.
				placed[0] = msg.what == AliPayRechargeThread.OK;
			}
		});
		order.setID("user_id", LoginState.userid);
		order.setID("token", LoginState.token);
		order.setID("money", money);
		order.start();
		Wait.until("order placed", () -> placed[0]);
		// The backend marks the latest order as paid, which is what a completed Alipay payment
		// would do.
		Backend.markPaid(Backend.lastOrderNo());
	}
}
