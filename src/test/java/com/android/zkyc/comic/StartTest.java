/*
 * Starts the app from the guide screen and follows it to the tabs screen with the home lists
 * loaded. The guide first binds the device and downloads a start image. A second guide is built to
 * check that the downloaded image is shown and left unchanged. The first guide is then followed to
 * the tabs screen, whose home requests must arrive. Backend.lastParams reports the parameters last
 * received for a request code, and Wait.until polls for them. At the end, show prints the visible
 * texts and writes a PNG of the screen for anyone running the start command.
 */
package com.android.zkyc.comic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.maqi.lib.config.FileManager;
import com.android.maqi.lib.loader3.FileNameEncoder;
import com.minolio.maqi.AppHost;
import com.minolio.maqi.AppTestRunner;
import com.minolio.maqi.R;
import com.minolio.maqi.Wait;
import com.minolio.maqi.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start. Also the start command: it prints what the first screen shows and writes a
 * picture of it to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(AppTestRunner.class)
public class StartTest {

	@Test
	public void guideLeadsToTabsWithTheHomeTabFilled() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Request code 71 must reach the backend before any guide is built.
		Wait.until("device bind", () -> Backend.lastParams("71") != null);
		final GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		Wait.until("start image fetched", () -> Backend.lastParams("1") != null);
		// The start image is stored under the encoded server path in the guide pager folder.
		final File startImage = new File(FileManager.guidePagerDir + FileNameEncoder.encode("img/start/1.png"));
		Wait.until("start image downloaded", () -> startImage.length() > 0);
		// the next start shows the downloaded image (180 x 240) and keeps it
		GuideActivity next = Robolectric.buildActivity(GuideActivity.class).setup().get();
		ImageView splash = (ImageView) next.findViewById(R.id.img_startpage);
		// The 180-pixel width identifies the downloaded image, not the bundled one.
		assertEquals(180, ((BitmapDrawable) splash.getDrawable()).getBitmap().getWidth());
		// The timestamp is kept so that it can be shown later that the image was not rewritten.
		long saved = startImage.lastModified();

		// This waits just over three seconds of real time before waiting for the first guide to
		// finish.
		Thread.sleep(3100);
		Wait.until("tabs started", () -> guide.isFinishing());
		// The tabs intent is taken from the application's started activities and reused to build
		// the real screen.
		Intent tabsIntent = shadowOf(app).getNextStartedActivity();
		assertEquals(TabsActivity.class.getName(), tabsIntent.getComponent().getClassName());
		// The same timestamp means the image was kept and not downloaded again.
		assertEquals(saved, startImage.lastModified());
		// The comic service is bound before TabsActivity is created.
		AppHost.bindComicService();
		final TabsActivity tabs = Robolectric.buildActivity(TabsActivity.class, tabsIntent).setup().get();
		// Requests 4 and 19 must both have arrived and the recommendation grid must have an
		// adapter before the screen is drawn.
		Wait.until("home lists", () -> Backend.lastParams("4") != null && Backend.lastParams("19") != null
				&& ((GridView) tabs.findViewById(R.id.gv_home_good_recom)).getAdapter() != null);
		ShadowLooper.idleMainLooper();
		show(tabs);
	}

	/** Prints the screen's name and visible texts, and draws it into target/start.png. */
	static void show(TabsActivity screen) throws Exception {
		// The decor view covers the whole window, so both the texts and the picture include every
		// part of the screen.
		View decor = screen.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collectTexts(decor, texts);
		System.out.println("Screen: " + screen.getClass().getName() + texts);
		// The decor view must already have a size from setup; otherwise a bitmap cannot be
		// created.
		Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(shot));
		// The path is relative to the working directory. The parent directory is created if it is
		// missing.
		File png = new File("target", "start.png");
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: " + png.getAbsolutePath());
	}

	static void collectTexts(View view, StringBuilder texts) {
		// Only shown TextViews with text are printed. Buttons count too, since they are TextViews.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			texts.append("\n  ").append(((TextView) view).getText());
		}
		// The walk is depth-first in child order, so texts print in layout order.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
