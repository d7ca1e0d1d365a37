package com.minolio.maqi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.android.zkyc.comic.ComicService;
import com.android.zkyc.comic.TabsActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the Android host does for the app in a test: binds its service and starts its screens. */
public final class AppHost {

	private AppHost() {
	}

	/** Makes bindService(ComicService) hand TabsActivity the real service's binder. */
	public static void bindComicService() {
		Application app = RuntimeEnvironment.getApplication();
		ComicService service = Robolectric.buildService(ComicService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ComicService.class),
				service.onBind(new Intent(app, ComicService.class)));
	}

	/** TabsActivity as the splash starts it. */
	public static TabsActivity tabs() {
		bindComicService();
		return Robolectric.buildActivity(TabsActivity.class).setup().get();
	}
}
