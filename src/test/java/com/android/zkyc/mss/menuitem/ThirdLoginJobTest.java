/*
 * Checks QQ, WeChat and Weibo sign-in from the login screen, using the static setIdentity hooks on
 * the SDK entry points. The first test taps all three without an identity, then signs in with QQ.
 * WeChat alone goes through a second activity, WXEntryActivity, so the login screen's lifecycle is
 * driven by hand around it. signedIn gathers the common checks: the finished result, the fields of
 * request 43, the user id of request 29 and the drawer nickname.
 */
package com.android.zkyc.mss.menuitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.android.zkyc.comic.TabsActivity;
import com.android.zkyc.mss.jsonbean.LoginState;
import com.minolio.maqi.AppHost;
import com.minolio.maqi.AppTestRunner;
import com.minolio.maqi.R;
import com.minolio.maqi.Wait;
import com.minolio.maqi.backend.Backend;
import com.minolio.maqi.wxapi.WXEntryActivity;
import com.minolio.mss.third.WeiXinLogin;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

/**
 * QQ, WeChat and Weibo sign-in from the login screen. Sign-in answers "cancelled" unless the
 * test sets an identity; with one, each goes on to the third-party login (43) and user info (29).
 */
@RunWith(AppTestRunner.class)
public class ThirdLoginJobTest {

	@Test
	public void signInIsCancelledByDefaultAndQqLogsInWithAnIdentity() throws Exception {
		final TabsActivity tabs = AppHost.tabs();
		tabs.findViewById(R.id.tv_login).performClick();
		// The controller is kept so that the login screen can be paused and resumed around the
		// WeChat hand-off.
		ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class,
				shadowOf(tabs).getNextStartedActivity()).setup();
		final LoginActivity login = screen.get();
		String cancelled = login.getString(R.string.auth_cancel);

		login.findViewById(R.id.img_qq_login).performClick();
		// Without an identity, QQ and Weibo answer at once, so the latest toast can be read with
		// no wait.
		assertEquals(cancelled, Screens.toast());
		login.findViewById(R.id.img_sina_login).performClick();
		assertEquals(cancelled, Screens.toast());
		login.findViewById(R.id.img_weixin_login).performClick();
		// WeChat starts WXEntryActivity instead; the login screen is stopped while it runs and
		// restarted afterwards, as when another screen covers it.
		Intent wechat = shadowOf(login).getNextStartedActivity();
		screen.pause().stop();
		assertEquals(WXEntryActivity.class.getName(), wechat.getComponent().getClassName());
		Robolectric.buildActivity(WXEntryActivity.class, wechat).setup();
		screen.restart().start().resume();
		// With no identity, no WeChat code arrives and request 43 is never sent.
		assertNull(WeiXinLogin.WXinCode);
		assertNull(Backend.lastParams("43"));

		Tencent.setIdentity("qq-openid-1", "qq-token-1", "小Q", "img/head/qq.png");
		login.findViewById(R.id.img_qq_login).performClick();
		Wait.until("signed in", login::isFinishing);
		assertEquals(900, shadowOf(login).getResultCode());
		assertEquals("qq", Backend.lastParams("43").get("type"));
		// a new user (is_reg 0) keeps the head QQ gave
		assertEquals(0, login.isReg);
		// The head QQ gave is kept in the user data.
		assertEquals("img/head/qq.png", LoginState.userData.head);
		Screens.back(tabs, login);
		assertEquals("小Q", ((TextView) tabs.findViewById(R.id.tv_nickname)).getText().toString());
	}

	@Test
	public void weChatLogsInWithAnIdentity() throws Exception {
		TabsActivity tabs = AppHost.tabs();
		ActivityController<LoginActivity> screen = loginScreen(tabs);
		// The open id that signedIn expects in request 43 is the unionid passed here, not the
		// openid.
		WXAPIFactory.setIdentity("wx-code-1", "wx-openid-1", "wx-unionid-1", "wx-token-1", "小微", "img/head/wx.png");
		screen.get().findViewById(R.id.img_weixin_login).performClick();
		Intent wechat = shadowOf(screen.get()).getNextStartedActivity();
		screen.pause().stop();
		Robolectric.buildActivity(WXEntryActivity.class, wechat).setup();
		// Restarting the login screen after WXEntryActivity is set up is what lets it go on to
		// request 43.
		screen.restart().start().resume();
		signedIn(tabs, screen.get(), "weixin", "wx-unionid-1", "小微", "img/head/wx.png");
	}

	@Test
	public void weiboLogsInWithAnIdentity() throws Exception {
		TabsActivity tabs = AppHost.tabs();
		LoginActivity login = loginScreen(tabs).get();
		// Weibo starts no second screen, so the tap alone goes on to sign-in.
		SsoHandler.setIdentity("wb-uid-1", "wb-token-1", "小博", "img/head/wb.png");
		login.findViewById(R.id.img_sina_login).performClick();
		signedIn(tabs, login, "weibo", "wb-uid-1", "小博", "img/head/wb.png");
	}

	/**
	 * Opens the login screen from the drawer and returns its controller so callers can drive its
	 * lifecycle.
	 */
	private static ActivityController<LoginActivity> loginScreen(TabsActivity tabs) {
		tabs.findViewById(R.id.tv_login).performClick();
		return Robolectric.buildActivity(LoginActivity.class, shadowOf(tabs).getNextStartedActivity()).setup();
	}

	/** Third login (43) went with this identity, then user info (29); the drawer shows the nickname. */
	private static void signedIn(TabsActivity tabs, LoginActivity login, String type, String openId,
			String nickname, String head) throws Exception {
		Wait.until("signed in", login::isFinishing);
		assertEquals(900, shadowOf(login).getResultCode());
		// The parameters of the latest request 43, field by field against the identity that was
		// set.
		Map<String, String> third = Backend.lastParams("43");
		assertEquals(type, third.get("type"));
		assertEquals(openId, third.get("open_id"));
		assertEquals(nickname, third.get("nickname"));
		assertEquals(head, third.get("head"));
		// Request 29 carries the user id that sign-in stored in LoginState.
		assertEquals(LoginState.userid, Backend.lastParams("29").get("user_id"));
		Screens.back(tabs, login);
		assertEquals(nickname, ((TextView) tabs.findViewById(R.id.tv_nickname)).getText().toString());
	}
}
