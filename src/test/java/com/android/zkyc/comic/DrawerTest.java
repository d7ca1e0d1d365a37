/*
 * Signs in a user, opens the drawer of the tabs screen and checks the user's name, coin count and
 * downloaded avatar. It then clicks each drawer entry and reads which screen would start and with
 * which type extra. Finally it presses back and confirms the exit dialog. Helper open consumes the
 * next started activity, so each check sees only the intent from its own click.
 */
package com.android.zkyc.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.DrawerLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.maqi.lib.config.FileManager;
import com.android.maqi.lib.loader3.FileNameEncoder;
import com.android.zkyc.mss.download.DownloadActivity;
import com.android.zkyc.mss.menuitem.AvatarEditActivity;
import com.android.zkyc.mss.menuitem.MenuItemDetailActivity;
import com.minolio.maqi.AppHost;
import com.minolio.maqi.AppTestRunner;
import com.minolio.maqi.R;
import com.minolio.maqi.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** The drawer of TabsActivity and leaving the app. Native graphics: no picture is there until downloaded. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(AppTestRunner.class)
public class DrawerTest {

	@Test
	public void drawerShowsTheUserOpensEachScreenAndBackQuits() throws Exception {
		// The signed-in user supplies the nickname and coin count checked below.
		AppHost.signIn("13800000001");
		TabsActivity tabs = AppHost.tabs();
		tabs.findViewById(R.id.img_top_mine).performClick();
		// One second of looper time lets the drawer's open animation run.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		((DrawerLayout) tabs.findViewById(R.id.drawer_layout)).computeScroll();
		ShadowLooper.idleMainLooper();
		assertEquals("Reader", text(tabs, R.id.tv_nickname));
		assertEquals("0", text(tabs, R.id.tv_user_coin));
		// The avatar is cached under the encoded server path with ".png" appended.
		final File avatar = new File(FileManager.userIconDir + FileNameEncoder.encode("img/head/1001.png") + ".png");
		final ImageView avatarView = (ImageView) tabs.findViewById(R.id.img_avatar);
		// A width of 96 shows that the downloaded file, not a placeholder, was decoded into the
		// view.
		Wait.until("avatar downloaded and shown", () -> avatar.length() > 0
				&& avatarView.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) avatarView.getDrawable()).getBitmap().getWidth() == 96);

		// A type of 0 also matches an intent that carries no type extra, because getIntExtra falls
		// back to 0.
		open(tabs, R.id.ly_my_download, DownloadActivity.class, 0);
		open(tabs, R.id.img_avatar, AvatarEditActivity.class, 0);
		// Each pair is a drawer entry id and the type extra that MenuItemDetailActivity must
		// receive.
		int[][] entries = {{R.id.ly_app_setting, 5}, {R.id.ly_about_us, 6}, {R.id.img_message, 9},
				{R.id.ly_my_collect, 3}, {R.id.ly_my_account, 7}, {R.id.message_notific, 16}};
		for (int[] entry : entries) {
			open(tabs, entry[0], MenuItemDetailActivity.class, entry[1]);
		}

		// Back does not close the screen at once. It shows a dialog whose confirm button finishes
		// the activity.
		tabs.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure_exit).performClick();
		assertTrue(tabs.isFinishing());
	}

	static void open(Activity tabs, int entry, Class<?> screen, int type) {
		tabs.findViewById(entry).performClick();
		// getNextStartedActivity removes the intent it returns, so a click that starts nothing
		// yields null and fails here.
		Intent next = shadowOf(tabs).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		assertEquals(type, next.getIntExtra("type", 0));
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
