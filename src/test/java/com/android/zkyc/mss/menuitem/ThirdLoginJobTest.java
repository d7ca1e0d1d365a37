package com.android.zkyc.mss.menuitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.android.zkyc.comic.TabsActivity;
import com.minolio.maqi.AppHost;
import com.minolio.maqi.AppTestRunner;
import com.minolio.maqi.R;
import com.minolio.maqi.Wait;
import com.minolio.maqi.backend.Backend;
import com.minolio.maqi.wxapi.WXEntryActivity;
import com.minolio.mss.third.WeiXinLogin;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * J21: QQ, WeChat and Weibo sign-in from the login screen. Sign-in answers "cancelled" unless the
 * test sets an identity; WeChat and Weibo then fetch the profile from the vendors' own hosts, so
 * only QQ is followed on to the third-party login (43).
 */
@RunWith(AppTestRunner.class)
public class ThirdLoginJobTest {

	@Test
	public void signInIsCancelledByDefaultAndQqLogsInWithAnIdentity() throws Exception {
		final TabsActivity tabs = AppHost.tabs();
		tabs.findViewById(R.id.tv_login).performClick();
		ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class,
				shadowOf(tabs).getNextStartedActivity()).setup();
		final LoginActivity login = screen.get();
		String cancelled = login.getString(R.string.auth_cancel);

		login.findViewById(R.id.img_qq_login).performClick();
		assertEquals(cancelled, Screens.toast());
		login.findViewById(R.id.img_sina_login).performClick();
		assertEquals(cancelled, Screens.toast());
		login.findViewById(R.id.img_weixin_login).performClick();
		Intent wechat = shadowOf(login).getNextStartedActivity();
		screen.pause().stop();
		assertEquals(WXEntryActivity.class.getName(), wechat.getComponent().getClassName());
		Robolectric.buildActivity(WXEntryActivity.class, wechat).setup();
		screen.restart().start().resume();
		assertNull(WeiXinLogin.WXinCode);
		assertNull(Backend.lastParams("43"));

		Tencent.setIdentity("qq-openid-1", "qq-token-1", "小Q", "img/head/qq.png");
		login.findViewById(R.id.img_qq_login).performClick();
		Wait.until("signed in", login::isFinishing);
		assertEquals(900, shadowOf(login).getResultCode());
		assertEquals("qq", Backend.lastParams("43").get("type"));
		// a new user (is_reg 0) keeps the head QQ gave
		assertEquals(0, login.isReg);
		assertEquals("img/head/qq.png", com.android.zkyc.mss.jsonbean.LoginState.userData.head);
		Screens.back(tabs, login);
		assertEquals("小Q", ((TextView) tabs.findViewById(R.id.tv_nickname)).getText().toString());
	}
}
