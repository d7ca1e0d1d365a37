/*
 * Drives the login, register, password-reset, change-password and nickname screens against the
 * test backend with input the backend refuses. Each refusal must show as a toast; where checked,
 * the screen stays open and no one is signed in. The two tests start from the tabs screen, and the
 * second signs in first.
 */
package com.android.zkyc.mss.menuitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.android.zkyc.comic.TabsActivity;
import com.android.zkyc.mss.jsonbean.LoginState;
import com.minolio.maqi.AppHost;
import com.minolio.maqi.AppTestRunner;
import com.minolio.maqi.R;
import com.minolio.maqi.Wait;
import com.minolio.maqi.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The rules the account jobs rest on: what the server refuses is refused on screen. */
@RunWith(AppTestRunner.class)
public class AccountRulesTest {

	@Test
	public void wrongPasswordAndMissingOrWrongSmsCodesAreRefused() throws Exception {
		TabsActivity tabs = AppHost.tabs();
		final LoginActivity login = Screens.open(tabs, R.id.tv_login, LoginActivity.class);
		Screens.type(login, R.id.edit_username, "13800000001");
		Screens.type(login, R.id.edit_password, "000000");
		login.findViewById(R.id.btn_login).performClick();
		Wait.until("refused", () -> "密码有误".equals(Screens.toast()));
		// A refused login must neither close the login screen nor mark the app signed in.
		assertFalse(login.isFinishing());
		assertFalse(LoginState.isLogin);

		RegistOrChangePasswActivity register = Screens.open(login, com.minolio.mss.R.id.btn_option_menu,
				RegistOrChangePasswActivity.class);
		Screens.type(register, R.id.edit_reg_username, "13900000001");
		Screens.type(register, R.id.edit_reg_password, "abc123");
		Screens.type(register, R.id.edit_reg_password2, "abc123");
		register.findViewById(R.id.check_protocol).performClick();
		register.findViewById(R.id.btn_registinfo_comit).performClick();
		// Without an SMS code the form is refused on the device itself: the toast is read at once,
		// with no wait, and no request was recorded under "12".
		assertEquals("信息填写不全或有误，注册失败！", Screens.toast());
		assertNull(Backend.lastParams("12"));
		// With a code added, the form goes to the server, so its refusal is awaited rather than
		// read at once.
		Screens.type(register, R.id.edit_reg_smsinfo, "000000");
		register.findViewById(R.id.btn_registinfo_comit).performClick();
		Wait.until("wrong code refused", () -> "验证码有误！".equals(Screens.toast()));

		final RegistOrChangePasswActivity reset = Screens.open(login, R.id.text_forget,
				RegistOrChangePasswActivity.class);
		Screens.type(reset, R.id.edit_reg_username, "13900000001");
		// 13900000001 never got registered above, so asking for its reset code is refused.
		reset.findViewById(R.id.btn_reg_get_sms).performClick();
		Wait.until("unknown mobile refused", () -> "该手机号未注册".equals(Screens.toast()));
		// The account used for login gets past that check, so here only the wrong code can be
		// refused.
		Screens.type(reset, R.id.edit_reg_username, "13800000001");
		Screens.type(reset, R.id.edit_reg_password, "abc123");
		Screens.type(reset, R.id.edit_reg_password2, "abc123");
		Screens.type(reset, R.id.edit_reg_smsinfo, "000000");
		reset.findViewById(R.id.btn_registinfo_comit).performClick();
		Wait.until("wrong code refused", () -> "验证码有误".equals(Screens.toast()));
		assertFalse(reset.isFinishing());
	}

	@Test
	public void wrongOldPasswordAndRefusedNicknameAreShown() throws Exception {
		TabsActivity tabs = AppHost.tabs();
		Screens.signIn(tabs);
		MenuItemDetailActivity settings = Screens.open(tabs, R.id.ly_app_setting, MenuItemDetailActivity.class);
		MenuItemDetailActivity password = Screens.open(settings, R.id.change_password, MenuItemDetailActivity.class);
		Screens.type(password, R.id.edit_old_password, "000000");
		Screens.type(password, R.id.edit_new_password, "654321");
		Screens.type(password, R.id.edit_new_password2, "654321");
		password.findViewById(R.id.btn_sure_change).performClick();
		Wait.until("old password refused", () -> "原密码错误".equals(Screens.toast()));

		Backend.reset();
		settings.findViewById(R.id.save_nick_name).performClick();
		Screens.type(settings, R.id.tv_nickname, "新昵称");
		settings.findViewById(R.id.save_nick_name).performClick();
		// The refused nickname shows the server's code, -400, as the toast text.
		Wait.until("nickname refused", () -> "-400".equals(Screens.toast()));
	}
}
