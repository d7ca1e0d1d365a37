/*
 * Walks one phone number through register, sign-in, logout and password reset, tapping the drawer
 * and account screens through Screens. fill asks the backend for an SMS code and types it, the
 * number and the password twice; registration and reset share RegistOrChangePasswActivity. After
 * each screen finishes, Screens.back hands its result to the one below, so the steps must run in
 * this order.
 */
package com.android.zkyc.mss.menuitem;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.zkyc.comic.AppPreferences;
import com.android.zkyc.comic.TabsActivity;
import com.minolio.maqi.AppHost;
import com.minolio.maqi.AppTestRunner;
import com.minolio.maqi.R;
import com.minolio.maqi.Wait;
import com.minolio.maqi.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Register, phone login, logout and password reset, from the drawer. */
@RunWith(AppTestRunner.class)
public class PhoneLoginJobTest {

	/**
	 * Used for both register and reset; the nickname expected after sign-in ends with this
	 * number's last four digits.
	 */
	private static final String MOBILE = "13900000009";

	@Test
	public void registerLoginLogoutAndResetFromTheDrawer() throws Exception {
		final TabsActivity tabs = AppHost.tabs();
		final LoginActivity login = Screens.open(tabs, R.id.tv_login, LoginActivity.class);

		final RegistOrChangePasswActivity register = Screens.open(login, com.minolio.mss.R.id.btn_option_menu,
				RegistOrChangePasswActivity.class);
		fill(register, "abc123");
		((CheckBox) register.findViewById(R.id.check_protocol)).setChecked(true);
		register.findViewById(R.id.btn_registinfo_comit).performClick();
		// Registration finishes its screen on success; handing that result back fills the number
		// into the login field.
		Wait.until("registered", register::isFinishing);
		Screens.back(login, register);
		assertEquals(MOBILE, ((TextView) login.findViewById(R.id.edit_username)).getText().toString());

		// The username is already filled in from registration, so only the password is typed.
		Screens.signIn(login, "abc123");
		// 900 is the result code of a successful sign-in, as the third-party login tests also
		// expect.
		assertEquals(900, shadowOf(login).getResultCode());
		assertEquals(1, login.isReg); // is_reg 1: a user signing in, not a new one
		// The stored token must equal the one sent with request 29.
		assertEquals(Backend.lastParams("29").get("token"), AppPreferences.getUserToken(login));
		Screens.back(tabs, login);
		assertEquals("用户0009", ((TextView) tabs.findViewById(R.id.tv_nickname)).getText().toString());

		final MenuItemDetailActivity settings = Screens.open(tabs, R.id.ly_app_setting, MenuItemDetailActivity.class);
		settings.findViewById(R.id.btn_logout).performClick();
		// Logout is sent in the background, so the test waits until the backend has recorded
		// request 68.
		Wait.until("logout sent", () -> Backend.lastParams("68") != null);
		Screens.back(tabs, settings);
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.tv_login).getVisibility());
		assertEquals("", AppPreferences.getUserToken(tabs));

		final LoginActivity again = Screens.open(tabs, R.id.tv_login, LoginActivity.class);
		// The forgot link opens the same form as registration, here used to reset the password.
		final RegistOrChangePasswActivity reset = Screens.open(again, R.id.text_forget,
				RegistOrChangePasswActivity.class);
		fill(reset, "xyz789");
		reset.findViewById(R.id.btn_registinfo_comit).performClick();
		Wait.until("password reset", reset::isFinishing);
		// Signing in with the new password proves the reset took; Screens.signIn waits for the
		// screen to finish, so a failure shows up as a timeout.
		Screens.signIn(again, "xyz789");
	}

	/** Asks for the SMS code and fills the form with it. */
	private static void fill(RegistOrChangePasswActivity screen, String password) throws Exception {
		Screens.type(screen, R.id.edit_reg_username, MOBILE);
		screen.findViewById(R.id.btn_reg_get_sms).performClick();
		// The code request runs in the background, so this waits until the backend holds a code
		// for the number.
		Wait.until("sms code", () -> Backend.lastSmsCode(MOBILE) != null);
		Screens.type(screen, R.id.edit_reg_smsinfo, Backend.lastSmsCode(MOBILE));
		Screens.type(screen, R.id.edit_reg_password, password);
		Screens.type(screen, R.id.edit_reg_password2, password);
	}
}
