package com.android.zkyc.mss.play;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.maqi.lib.config.Settings2;
import com.android.maqi.lib.loader3.BitmapLoader;
import com.android.zkyc.comic.TabsActivity;
import com.android.zkyc.mss.comicdetail.ComicDetailActivity;
import com.minolio.maqi.AppHost;
import com.minolio.maqi.R;
import com.minolio.maqi.Wait;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Opens the reader as the app does: a comic tapped on the home tab, then its read button. */
final class Reader {

	private Reader() {
	}

	/** A network the app has been told of. */
	static void fresh() {
		AppHost.connect(ConnectivityManager.TYPE_WIFI);
	}

	/** The detail screen of the first comic of the home tab's good picks (101). */
	static ComicDetailActivity detail() throws Exception {
		TabsActivity tabs = AppHost.tabs();
		final GridView grid = (GridView) tabs.findViewById(R.id.gv_home_good_recom);
		Wait.until("home lists", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		grid.performItemClick(null, 0, 0);
		final ComicDetailActivity detail = AppHost.next(tabs, ComicDetailActivity.class);
		Wait.until("detail (5)", () -> detail.findViewById(R.id.detail_layout_loading).getVisibility() == View.GONE);
		return detail;
	}

	/** The reader from the detail screen's read button, once its first page is shown. */
	static ComicPlayActivity open() throws Exception {
		return reading(detail()).get();
	}

	static ActivityController<ComicPlayActivity> reading(ComicDetailActivity detail) throws Exception {
		detail.findViewById(R.id.btn_read).performClick();
		ActivityController<ComicPlayActivity> reader = Robolectric.buildActivity(ComicPlayActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup();
		loaded(reader.get());
		return reader;
	}

	/** Draws a view as the display would, and gives what it drew. */
	static Bitmap draw(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** The colour of a page's first picture. */
	static int ground(ComicPlayActivity reader, int page) {
		return BitmapLoader.loadFrames(reader.currentFile.getB().get(page).getMFrames())[0].getPixel(0, 0);
	}

	/** A short tap in the middle of a view. */
	static void tapCentre(View view) {
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** A slow finger drag up the whole view (down it when back), coming to rest before it lifts. */
	static void drag(View view, boolean back) {
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = back ? 10 : view.getHeight() - 10, to = back ? view.getHeight() - 10 : 10;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_MOVE, x, y + (to - y) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, x, to, 0));
	}

	/** Page mode, then the seek bar dragged to a page (0-based). */
	static void seek(final ComicPlayActivity reader, final int page) throws Exception {
		if (!"1".equals(Settings2.version)) {
			reader.findViewById(R.id.btn_watchmode).performClick();
		}
		final View pages = reader.findViewById(R.id.pageView);
		Wait.until("page mode", () -> pages.getVisibility() == View.VISIBLE && pages.getWidth() > 0);
		SeekBar seek = (SeekBar) reader.findViewById(R.id.seekBar1);
		seek.setProgress(page);
		reader.onStopTrackingTouch(seek);
		draw(pages);
		Wait.until("page (501)", () -> reader.startPage == page);
	}

	static ComicPlayActivity loaded(final ComicPlayActivity reader) throws Exception {
		final TextView pages = (TextView) reader.findViewById(R.id.text_pagenum);
		Wait.until("book shown", () -> reader.currentFile != null && pages.getText().toString().equals("1/3"));
		return reader;
	}
}
