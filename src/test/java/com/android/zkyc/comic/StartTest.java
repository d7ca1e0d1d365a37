package com.android.zkyc.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.minolio.maqi.AppHost;
import com.minolio.maqi.AppTestRunner;
import com.minolio.maqi.Wait;
import com.minolio.maqi.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(AppTestRunner.class)
public class StartTest {

	@Test
	public void guideLeadsToTabsWithTheHomeTabFilled() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Wait.until("device bind", () -> Backend.lastParams("71") != null);
		final GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		Wait.until("start image fetched", () -> Backend.lastParams("1") != null);
		Thread.sleep(3100);
		Wait.until("tabs started", () -> guide.isFinishing());
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(TabsActivity.class.getName(), next.getComponent().getClassName());
		AppHost.bindComicService();
		final TabsActivity tabs = Robolectric.buildActivity(TabsActivity.class, next).setup().get();
		Wait.until("home lists", () -> Backend.lastParams("4") != null && Backend.lastParams("19") != null);
	}
}
