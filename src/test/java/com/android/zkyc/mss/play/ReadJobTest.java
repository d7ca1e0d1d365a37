package com.android.zkyc.mss.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.maqi.lib.config.Settings2;
import com.android.maqi.lib.view.CartoonView;
import com.android.maqi.lib.view.PageView;
import com.android.maqi.lib.view.ReaderView;
import com.minolio.maqi.AppTestRunner;
import com.minolio.maqi.R;
import com.minolio.maqi.Wait;
import com.minolio.maqi.backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** A chapter read from the detail screen's read button, in scroll mode and in page mode. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadJobTest {

	@Before
	public void fresh() {
		Reader.fresh();
	}

	@Test
	public void readButtonShowsTheChapterInBothModes() throws Exception {
		ComicPlayActivity reader = Reader.open();
		assertEquals("10101", Backend.lastParams("6").get("chapter_id"));
		final ReaderView list = (ReaderView) reader.findViewById(R.id.readerView1);
		Wait.until("first page drawn", () -> list.getChildAt(0) instanceof CartoonView);
		assertEquals("第1话", ((TextView) reader.findViewById(R.id.tv_charpter_num)).getText().toString());

		// a tap in the middle shows the menus
		Reader.tapCentre(list);
		Wait.until("menu", () -> reader.findViewById(R.id.bottommenu).getVisibility() == View.VISIBLE);

		reader.findViewById(R.id.btn_watchmode).performClick();
		assertEquals("1", Settings2.version);
		final PageView pages = (PageView) reader.findViewById(R.id.pageView);
		Wait.until("page mode", () -> pages.getVisibility() == View.VISIBLE && pages.getWidth() > 0
				&& list.getVisibility() != View.VISIBLE);
		// auto-play turns to the next page
		reader.findViewById(R.id.btn_auto_play).performClick();
		assertTrue(Settings2.enableNet);
		Wait.until("page 2 (501)", () -> {
			Reader.draw(pages);
			return reader.startPage == 1;
		});
		reader.findViewById(R.id.btn_auto_play).performClick();
		Reader.seek(reader, 2);
		assertEquals("3/3页", ((TextView) reader.findViewById(R.id.tv_pager_num)).getText().toString());
		assertEquals(View.VISIBLE, reader.findViewById(R.id.layout_status).getVisibility());
		// the seek shows page 3's own picture
		Wait.until("page 3 drawn", () -> Reader.draw(pages).getPixel(pages.getWidth() / 2, pages.getHeight() - 60) == Reader.ground(reader, 2));
	}

	@Test
	public void scrollModePlaysEachPageAsItIsShownAndSeekKeepsThePage() throws Exception {
		final ComicPlayActivity reader = Reader.open();
		final ReaderView list = (ReaderView) reader.findViewById(R.id.readerView1);
		Wait.until("page 1 drawn", () -> list.getChildAt(1) instanceof CartoonView && Reader.draw(list).getPixel(5, 5) == Reader.ground(reader, 0));
		// dragged into view, page 2 plays its own pictures; once played, page 3 can be reached
		Reader.drag(list, false);
		Wait.until("page 2 drawn", () -> reader.startPage == 1 && Reader.draw(list).getPixel(5, list.getHeight() - 5) == Reader.ground(reader, 1));
		Wait.until("page 3 (501)", () -> {
			Reader.drag(list, false);
			return Reader.draw(list) != null && reader.startPage == 2;
		});
		// the seek bar takes the list back to page 1, and the page shown with it
		SeekBar seek = (SeekBar) reader.findViewById(R.id.seekBar1);
		seek.setProgress(0);
		reader.onStopTrackingTouch(seek);
		Wait.until("page 1 (501)", () -> reader.startPage == 0);
	}

	@Test
	public void scrollModeSeekSettlesOnItsPageAndAutoPlayEndsOnTheFooter() throws Exception {
		final ComicPlayActivity reader = Reader.open();
		final ReaderView list = (ReaderView) reader.findViewById(R.id.readerView1);
		Wait.until("page 1 drawn", () -> list.getChildAt(1) instanceof CartoonView && Reader.draw(list).getPixel(5, 5) == Reader.ground(reader, 0));
		// a seek to page 2 plays its own pictures, as a drag coming to rest there does
		SeekBar seek = (SeekBar) reader.findViewById(R.id.seekBar1);
		seek.setProgress(1);
		reader.onStopTrackingTouch(seek);
		Wait.until("page 2 drawn", () -> reader.startPage == 1 && Reader.draw(list).getPixel(5, list.getHeight() - 5) == Reader.ground(reader, 1));
		// a drag back to page 1 is reported
		Wait.until("page 1 (501)", () -> {
			Reader.drag(list, true);
			return Reader.draw(list) != null && reader.startPage == 0;
		});
		// auto-play reads on to the chapter's end and brings the footer in
		reader.findViewById(R.id.btn_auto_play).performClick();
		Wait.until("footer shown", () -> {
			// each page waits Settings2.timeout before the next scroll
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Reader.draw(list);
			View next = reader.findViewById(R.id.ly_chapter_next);
			return next != null && next.isShown() && list.getChildAt(list.getChildCount() - 1).getBottom() <= list.getHeight();
		});
	}
}
