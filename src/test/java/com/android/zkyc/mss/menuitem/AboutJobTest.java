/*
 * Walks the about screen from the drawer of TabsActivity: the version name, the update check's
 * dialog, a feedback submission, the protocol text and the about-us screen. Screens.open taps a
 * control and returns the screen it starts, so each step starts from the screen named. Requests
 * are checked through what the backend recorded, and confirmations through the dialog, the toast
 * or the text shown.
 */
package com.android.zkyc.mss.menuitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.widget.TextView;

import com.android.zkyc.comic.TabsActivity;
import com.minolio.maqi.AppHost;
import com.minolio.maqi.AppTestRunner;
import com.minolio.maqi.R;
import com.minolio.maqi.Wait;
import com.minolio.maqi.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** The about screen from the drawer: version, update check, feedback, protocol, about us. */
@RunWith(AppTestRunner.class)
public class AboutJobTest {

	@Test
	public void versionCheckFeedbackProtocolAndAboutUsFromTheDrawer() throws Exception {
		final TabsActivity tabs = AppHost.tabs();
		final MenuItemDetailActivity about = Screens.open(tabs, R.id.ly_about_us, MenuItemDetailActivity.class);
		assertEquals("1.0", text(about, R.id.tv_version_name));

		about.findViewById(R.id.version_check).performClick();
		// The latest dialog may belong to another screen, so the wait also requires that the
		// dialog's base context is the about screen itself.
		Wait.until("update offered", () -> ShadowDialog.getLatestDialog() != null
				&& ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext() == about);
		Dialog update = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) update.findViewById(R.id.text_ver_info)).getText().toString().contains("Fixes"));
		// Dismissed before the next screen opens.
		update.dismiss();

		final FeedBackActivity feedback = Screens.open(about, R.id.feedback, FeedBackActivity.class);
		Screens.type(feedback, R.id.feedback_et, "翻页太慢");
		Screens.type(feedback, R.id.feedback_contact_et, "13800000009");
		feedback.findViewById(com.minolio.mss.R.id.btn_option_menu).performClick();
		// The thanks toast shows after the submission; the content sent is then read from the
		// request recorded under "33".
		Wait.until("feedback thanked", () -> "感谢您的反馈~".equals(Screens.toast()));
		assertEquals("翻页太慢", Backend.lastParams("33").get("content"));

		final ProtocolActivity protocol = Screens.open(about, R.id.statement, ProtocolActivity.class);
		// The protocol text arrives from the server, so the wait is on its content.
		Wait.until("protocol shown", () -> text(protocol, R.id.tv_protocol_info).contains("Be kind in comments."));

		MenuItemDetailActivity aboutUs = Screens.open(about, R.id.about_us, MenuItemDetailActivity.class);
		// The about-us screen prefixes the version; only its ending is checked.
		assertTrue(text(aboutUs, R.id.tv_app_versionName).endsWith("1.0"));
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
