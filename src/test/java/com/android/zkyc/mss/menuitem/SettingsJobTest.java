/*
 * Signs the seeded user in and works through the settings screen: nickname, password change, cache
 * clearing and a camera avatar. Each step waits on its visible result, such as LoginState's user
 * data, a toast, a deleted file or a saved icon, and sometimes on the backend's recorded
 * parameters. The avatar step feeds a fake camera result into AvatarEditActivity and then checks
 * the cropped bitmap, the upload of request 35 and the icon file written on disk.
 */
package com.android.zkyc.mss.menuitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.android.maqi.lib.config.FileManager;
import com.android.maqi.lib.loader3.FileNameEncoder;
import com.android.zkyc.comic.TabsActivity;
import com.android.zkyc.mss.jsonbean.LoginState;
import com.minolio.maqi.AppHost;
import com.minolio.maqi.AppTestRunner;
import com.minolio.maqi.R;
import com.minolio.maqi.Wait;
import com.minolio.maqi.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The settings screen from the drawer: nickname, password, cache, avatar. */
@RunWith(AppTestRunner.class)
public class SettingsJobTest {

	@Test
	public void nicknamePasswordCacheAndAvatarFromTheDrawer() throws Exception {
		final TabsActivity tabs = AppHost.tabs();
		Screens.signIn(tabs);
		final MenuItemDetailActivity settings = Screens.open(tabs, R.id.ly_app_setting,
				MenuItemDetailActivity.class);

		// Save is tapped once before typing and once after; only the second tap's result is
		// checked.
		settings.findViewById(R.id.save_nick_name).performClick();
		Screens.type(settings, R.id.tv_nickname, "新昵称");
		settings.findViewById(R.id.save_nick_name).performClick();
		// Waits until the shared user data carries the new name, then hands the result back so the
		// drawer shows it.
		Wait.until("nickname synced", () -> "新昵称".equals(LoginState.userData.nickname));
		Screens.back(tabs, settings);
		assertEquals("新昵称", ((TextView) tabs.findViewById(R.id.tv_nickname)).getText().toString());

		final MenuItemDetailActivity password = Screens.open(settings, R.id.change_password,
				MenuItemDetailActivity.class);
		// The old password is the seeded user's, the same one Screens.signIn types.
		Screens.type(password, R.id.edit_old_password, "123456");
		Screens.type(password, R.id.edit_new_password, "654321");
		Screens.type(password, R.id.edit_new_password2, "654321");
		password.findViewById(R.id.btn_sure_change).performClick();
		// Success is shown only as a toast, so the test polls the latest toast's text.
		Wait.until("password changed", () -> "密码修改成功".equals(Screens.toast()));

		// A file placed in the cache directory; confirming the clear dialog must delete it.
		File cached = new File(FileManager.getCacheDir(), "page.bin");
		cached.getParentFile().mkdirs();
		assertTrue(cached.createNewFile());
		settings.findViewById(R.id.clear_cache).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure_clear).performClick();
		Wait.until("cache cleared", () -> !cached.exists());

		final AvatarEditActivity avatar = Screens.open(settings, R.id.change_avatar, AvatarEditActivity.class);
		avatar.findViewById(R.id.btn_opencamera).performClick();
		Intent camera = shadowOf(avatar).getNextStartedActivity();
		// Stands in a 400×300 bitmap under the "data" extra, as a camera result would carry it.
		shadowOf(avatar).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));
		final String oldHead = LoginState.userData.head;
		avatar.findViewById(R.id.btn_Ok).performClick();
		Bitmap picked = shadowOf(avatar).getResultIntent().getParcelableExtra("bitmap");
		// The picked avatar comes back 150×150 although the camera gave 400×300.
		assertEquals(150, picked.getWidth());
		assertEquals(150, picked.getHeight());
		Wait.until("avatar uploaded", () -> !oldHead.equals(LoginState.userData.head));
		// The head image name sent with request 35 is that request's token followed by ".png".
		assertEquals(Backend.lastParams("35").get("token") + ".png", Backend.lastParams("35").get("head_image"));
		Wait.until("avatar saved", () -> new File(FileManager.userIconDir,
				FileNameEncoder.encode(LoginState.userData.head) + ".png").exists());
		// The saved icon is named from the encoded head path, not from the user id.
		assertFalse(new File(FileManager.userIconDir, LoginState.userid + ".png").exists());
	}
}
