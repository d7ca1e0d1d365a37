/*
 * Robolectric tests that walk the recharge screen the way a user reaches it: tabs, then the
 * account screen, then recharge. They check that coins and the shown balance change only once the
 * backend marks the order paid. The older RechargeActivity, a recharge screen whose price list
 * failed to load, and a VIP bought with coins are covered too. The recharge tests call
 * openRecharge, confirm, waitForOrder and then either Backend.markPaid or waitForCheck, in that
 * order, because each step waits on state the previous one creates. Every test first signs in the
 * same phone number, and its coins are read under "1001".
 */
package com.android.zkyc.mss.menuitem.myaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.android.zkyc.comic.TabsActivity;
import com.android.zkyc.mss.jsonbean.LoginState;
import com.android.zkyc.mss.menuitem.MenuItemDetailActivity;
import com.android.zkyc.mss.menuitem.PayVipActivity;
import com.minolio.maqi.AppHost;
import com.minolio.maqi.AppTestRunner;
import com.minolio.maqi.R;
import com.minolio.maqi.Wait;
import com.minolio.maqi.backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Recharge through ErdoPay and the pay host, and VIP bought with coins. */
@RunWith(AppTestRunner.class)
public class RechargeAndVipTest {

	@Before
	public void signIn() throws Exception {
		AppHost.signIn("13800000001");
	}

	@Test
	public void rechargeFromMyAccountCreditsOnlyOnceTheOrderIsPaid() throws Exception {
		RechargeFragment recharge = openRecharge();
		confirm(recharge);
		waitForOrder();
		// The order is marked paid only after waitForOrder has seen it, so the balance that
		// follows shows that coins are credited on payment, not when the order is created.
		Backend.markPaid(Backend.lastOrderNo());
		// The wait needs both the global LoginState balance and the fragment's text at 1000,
		// because the text may refresh after the user data does.
		Wait.until("balance refreshed (29)", () -> LoginState.userData.mx_coin == 1000
				&& "1000玛奇币".equals(text(recharge, R.id.tv_user_maqibi)));
		assertEquals("1000玛奇币", text(recharge, R.id.tv_user_maqibi));
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anUnpaidOrderChangesNoBalance() throws Exception {
		RechargeFragment recharge = openRecharge();
		confirm(recharge);
		waitForOrder();
		// waitForCheck makes sure the pay host was asked about this very order, so the zero
		// balance afterwards means an unpaid answer changed nothing, not that the check had yet to
		// run.
		waitForCheck();
		assertEquals(0, Backend.coins("1001"));
		assertEquals("0玛奇币", text(recharge, R.id.tv_user_maqibi));

		// the older recharge screen, started from its own Intent: phone bill (payID 1)
		Intent phoneBill = new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class);
		phoneBill.putExtra("title", "话费充值");
		// A payID of 1 makes the older screen a phone bill recharge; the product_id asserted below
		// comes from its price list.
		phoneBill.putExtra("payID", 1);
		final RechargeActivity older = Robolectric.buildActivity(RechargeActivity.class, phoneBill).setup().get();
		// productId is set once the price list arrives; a click before that would send an order
		// without a product.
		Wait.until("price list (49)", () -> older.productId != null);
		// The previous order number is kept so the next wait can tell the phone bill order apart
		// from the one made by confirm.
		final String first = Backend.lastOrderNo();
		older.findViewById(R.id.btn_topay).performClick();
		Wait.until("phone bill order", () -> !first.equals(Backend.lastOrderNo()));
		waitForCheck();
		assertEquals("m10", Backend.lastParams("Mobilepay/to_recharge").get("product_id"));
		assertEquals(0, Backend.coins("1001"));
	}

	@Test
	public void aChannelCanBePickedWhenThePricesFailedToLoad() throws Exception {
		TabsActivity tabs = AppHost.tabs();
		tabs.findViewById(R.id.ly_my_account).performClick();
		MenuItemDetailActivity account = AppHost.next(tabs, MenuItemDetailActivity.class);
		// The server property now points at a port where nothing listens, so the price request
		// that the recharge tap sends fails; Backend.start() runs only after that screen is open.
		System.setProperty("maqi.server", "http://127.0.0.1:1"); // the price list (49) fails
		account.findViewById(R.id.btn_recharge).performClick();
		MenuItemDetailActivity screen = AppHost.next(account, MenuItemDetailActivity.class);
		Backend.start();
		RechargeFragment recharge = (RechargeFragment) screen.getSupportFragmentManager()
				.findFragmentById(R.id.menu_item_frame);
		// Running the main looper delivers the failed price response before the channel is tapped.
		ShadowLooper.idleMainLooper();
		recharge.getView().findViewById(R.id.btn_wechat_pay).performClick();
		assertEquals(R.id.btn_wechat_pay, recharge.mSelectId);
		// The channel is still selected although money stayed null, which is the case the test
		// guards.
		assertNull(recharge.money);
	}

	@Test
	public void vipByCoinsKeepsItsBalanceCheck() throws Exception {
		Intent detail = new Intent(RuntimeEnvironment.getApplication(), MenuItemDetailActivity.class);
		detail.putExtra("type", 12);
		MenuItemDetailActivity vip = Robolectric.buildActivity(MenuItemDetailActivity.class, detail).setup().get();
		vip.findViewById(R.id.tv_vip_renewal).performClick();
		MenuItemDetailActivity prices = AppHost.next(vip, MenuItemDetailActivity.class);
		final ListView list = (ListView) prices.findViewById(R.id.lv_vip_price);
		// The price list must hold exactly two entries before its first row is tapped.
		Wait.until("VIP prices (54)", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		list.performItemClick(null, 0, 0);
		// The pay screen is built from the Intent the price screen started, because Robolectric
		// only records started activities and does not launch them.
		ActivityController<PayVipActivity> pay = Robolectric.buildActivity(PayVipActivity.class,
				shadowOf(prices).getNextStartedActivity()).setup();

		pay.get().findViewById(R.id.radio_xinbi_pay).performClick();
		pay.get().findViewById(R.id.btn_pay_vip).performClick();
		assertEquals("星币余额不足", ShadowToast.getTextOfLatestToast());
		// No to_mxb_pay request was sent, so the lack of coins is caught before any network call.
		assertNull(Backend.lastParams("Money/to_mxb_pay"));

		Backend.creditCoins("1001", 1000);
		// Cycling the screen through pause, stop, restart, start and resume makes it take up the
		// coins credited on the backend.
		pay.pause().stop().restart().start().resume();
		Wait.until("coins refreshed (29)", () -> LoginState.userData.mx_coin == 1000);
		pay.get().findViewById(R.id.btn_pay_vip).performClick();
		Wait.until("VIP refreshed (29)", () -> "1".equals(LoginState.userData.vip_level));
		// The 1000 credited coins fall back to 0, so the VIP bought with the first price row cost
		// exactly 1000.
		assertEquals(0, Backend.coins("1001"));
	}

	private static RechargeFragment openRecharge() throws Exception {
		TabsActivity tabs = AppHost.tabs();
		tabs.findViewById(R.id.ly_my_account).performClick();
		MenuItemDetailActivity account = AppHost.next(tabs, MenuItemDetailActivity.class);
		account.findViewById(R.id.btn_recharge).performClick();
		MenuItemDetailActivity screen = AppHost.next(account, MenuItemDetailActivity.class);
		final RechargeFragment recharge = (RechargeFragment) screen.getSupportFragmentManager()
				.findFragmentById(R.id.menu_item_frame);
		// A non-null money field means the price list has loaded, and the confirm step needs it.
		Wait.until("price list (49)", () -> recharge.money != null);
		((TextView) recharge.getView().findViewById(R.id.ed_phone_number)).setText("13800000001");
		return recharge;
	}

	/** Taps recharge, waits for the mobile check (81) and confirms the order (alipay, the default). */
	private static void confirm(RechargeFragment recharge) throws Exception {
		recharge.getView().findViewById(R.id.btn_recharge).performClick();
		// The wait also needs the progress dialog closed, so that getLatestDialog returns the
		// confirmation dialog and not the progress one.
		Wait.until("mobile check (81)", () -> Backend.lastParams("81") != null && !recharge.mProgressDialog.isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure_recharge).performClick();
	}

	/** Waits for the pay host's order without running the main looper, so ErdoPay has not synced it yet. */
	private static void waitForOrder() throws InterruptedException {
		// The loop polls at most 500 times, 20 ms apart, about 10 seconds. It only sleeps and
		// never runs the main looper, so callbacks posted to the main thread stay queued.
		for (int i = 0; i < 500 && Backend.lastOrderNo() == null; i++) {
			Thread.sleep(20);
		}
	}

	/** Waits until the pay host has been asked whether the last order is paid. */
	private static void waitForCheck() throws Exception {
		// Comparing order_no with the last order stops an earlier order's check from ending the
		// wait. Idling the looper afterwards delivers the check's result to the screen.
		Wait.until("order checked (Money/sync_trade)", () -> Backend.lastParams("Money/sync_trade") != null
				&& Backend.lastOrderNo().equals(Backend.lastParams("Money/sync_trade").get("order_no")));
		ShadowLooper.idleMainLooper();
	}

	private static String text(RechargeFragment recharge, int id) {
		return ((TextView) recharge.getView().findViewById(id)).getText().toString();
	}
}
