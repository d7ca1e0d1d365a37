package com.android.zkyc.mss.comicdetail;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.GridView;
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
		Wait.until("gift records (79)", () -> Backend.lastParams("79") != null && detail.findViewById(R.id.tv3) != null);
		final TextView count = (TextView) detail.findViewById(R.id.tv3);

		detail.findViewById(R.id.giftpic_instead).performClick();
		Dialog gifts = Detail.dialog(R.id.gift_list);
		final GridView grid = (GridView) gifts.findViewById(R.id.gift_list);
		Wait.until("gift list (78)", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
		grid.performItemClick(null, 1, 0);
		((TextView) gifts.findViewById(R.id.zengyan_edit_text)).setText("Go on!");
		gifts.findViewById(R.id.dialog_sure_btn).performClick();

		Wait.until("records refreshed", () -> "1".equals(count.getText().toString()));
		assertEquals("Go on!", Backend.lastParams("77").get("zengyan"));
		assertEquals(50, Backend.coins("1001"));
		assertEquals("50", ((TextView) gifts.findViewById(R.id.maqibi_yuer)).getText().toString());
		Wait.until("user refreshed (29)", () -> LoginState.userData.mx_coin == 50);
	}
}
