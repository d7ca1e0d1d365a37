package com.android.zkyc.mss.menuitem;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.android.zkyc.comic.TabsActivity;
import com.minolio.maqi.R;
import com.minolio.maqi.Wait;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Taps through the account screens as a user would. */
final class Screens {

	private Screens() {
	}

	/** Signs the seeded user 1001 in from the drawer and returns to it. */
	static void signIn(TabsActivity tabs) throws Exception {
		LoginActivity login = open(tabs, R.id.tv_login, LoginActivity.class);
		type(login, R.id.edit_username, "13800000001");
		signIn(login, "123456");
		back(tabs, login);
	}

	/** Taps the login button with this password and waits for the screen to close. */
	static void signIn(final LoginActivity login, String password) throws Exception {
		type(login, R.id.edit_password, password);
		login.findViewById(R.id.btn_login).performClick();
		Wait.until("signed in", login::isFinishing);
	}

	/** Taps a view of one screen and starts the screen it opens. */
	static <T extends Activity> T open(Activity from, int viewId, Class<T> next) {
		from.findViewById(viewId).performClick();
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(next.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(next, intent).setup().get();
	}

	/** Hands a finished screen's result back to the screen that started it. */
	static void back(Activity to, Activity finished) {
		shadowOf(to).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
	}

	static void type(Activity screen, int viewId, String text) {
		((TextView) screen.findViewById(viewId)).setText(text);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
