/*
 * Registers a fake accelerometer, then opens the discover tab and checks its banners. Request 19
 * must carry identy app_find_banner. Then three pager turns each record which comic the shown
 * banner opens. Next it opens the shake screen and sends two readings that count as a shake.
 * Finally it waits for the random comic card and checks that tapping it opens that comic's detail
 * with matching title and id.
 */
package com.android.zkyc.mss.discover;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.android.zkyc.comic.TabsActivity;
import com.android.zkyc.mss.comicdetail.ComicDetailActivity;
import com.minolio.maqi.AppHost;
import com.minolio.maqi.AppTestRunner;
import com.minolio.maqi.R;
import com.minolio.maqi.Wait;
import com.minolio.maqi.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.SensorEventBuilder;

import java.util.concurrent.TimeUnit;

/** The discover tab's banners and the shake screen. */
@RunWith(AppTestRunner.class)
public class DiscoverTabTest {

	@Test
	public void bannersOpenTheirComicAndAShakeFindsOne() throws Exception {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager device = shadowOf(sensors);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The sensor is added before the tabs open, so it is already registered when the shake
		// screen looks for an accelerometer.
		device.addSensor(accelerometer);

		TabsActivity tabs = AppHost.tabs();
		tabs.findViewById(R.id.relat_discover).performClick();
		ShadowLooper.idleMainLooper();
		final ViewPager pager = (ViewPager) tabs.findViewById(R.id.viewpager_adv);
		// The wait ends once the current item passes 1000, which the test takes as the banners
		// having loaded.
		Wait.until("banners (19)", () -> pager.getCurrentItem() > 1000);
		assertEquals("app_find_banner", Backend.lastParams("19").get("identy"));
		// three banners turn every 3 s; a tap opens the comic of the one shown (the third is a web page)
		String[] opened = new String[3];
		for (int turn = 0; turn < 3; turn++) {
			// The pager's last child is tapped as the banner on show.
			pager.getChildAt(pager.getChildCount() - 1).performClick();
			Intent detail = shadowOf(tabs).getNextStartedActivity();
			// Indexing by current item mod 3 fills each banner's slot whatever the start position.
			// A banner that starts no activity, the web page, is recorded as "-".
			opened[pager.getCurrentItem() % 3] = detail == null ? "-" : detail.getStringExtra("opusid");
			// Advancing the clock 3 s turns the pager to the next banner.
			ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		}
		assertEquals("102,103,-", String.join(",", opened));

		tabs.findViewById(R.id.btn_shark).performClick();
		final YaoYaoActivity shake = AppHost.next(tabs, YaoYaoActivity.class);
		shakeDevice(device, accelerometer);
		final View card = shake.findViewById(R.id.linear_comic_info);
		Wait.until("random comic (28)", () -> {
			// Idling inside the wait lets the card's delayed main-thread work run while polling.
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			return card.getVisibility() == View.VISIBLE;
		});
		String name = ((TextView) shake.findViewById(R.id.tv_title)).getText().toString();
		card.performClick();
		Intent detail = shadowOf(shake).getNextStartedActivity();
		assertEquals(ComicDetailActivity.class.getName(), detail.getComponent().getClassName());
		String title = detail.getStringExtra("title");
		assertEquals(name, "《" + title + "》");
		assertEquals(idOf(title), detail.getStringExtra("opusid"));
	}

	/** Two accelerometer readings 100 ms apart that differ as much as a shaken phone's. */
	static void shakeDevice(ShadowSensorManager device, Sensor accelerometer) throws Exception {
		device.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] {0, 0, 9.8f}).build());
		// Both the looper clock and the wall clock move 150 ms, so the two readings are more than
		// 100 ms apart on either clock.
		ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
		Thread.sleep(150);
		device.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] {25, 25, 9.8f}).build());
	}

	static String idOf(String title) {
		// Maps a shown title to its comic id; any title other than the two named gives 103.
		return "Cat Detective".equals(title) ? "101" : "Star Runner".equals(title) ? "102" : "103";
	}
}
