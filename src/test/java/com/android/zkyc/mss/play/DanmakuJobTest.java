/*
 * A danmaku sent on the first page is shown at once, and it comes back from the backend when a
 * second reader opens the same chapter. Closing hides the danmaku view. shown is shared with the
 * other reader tests to read the texts on screen.
 */
package com.android.zkyc.mss.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.minolio.maqi.AppHost;
import com.minolio.maqi.AppTestRunner;
import com.minolio.maqi.R;
import com.minolio.maqi.Wait;
import com.minolio.maqi.backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

/** Danmaku sent on a page, then loaded (63) and shown when the chapter is read again; show/hide. */
@RunWith(AppTestRunner.class)
public class DanmakuJobTest {

	@Before
	public void fresh() {
		Reader.fresh();
	}

	/**
	 * Reads the danmaku view's private danmakus collection by reflection. String.valueOf turns a
	 * null text into "null" rather than failing.
	 */
	static List<String> shown(ComicPlayActivity reader) {
		List<String> texts = new ArrayList<String>();
		IDanmakus all = ReflectionHelpers.getField(reader.danmakuView, "danmakus");
		for (BaseDanmaku d : all.getCollection()) {
			texts.add(String.valueOf(d.text));
		}
		return texts;
	}

	@Test
	public void sentDanmakuIsShownAndLoadedAgain() throws Exception {
		AppHost.signIn("13800000001");
		final ComicPlayActivity reader = Reader.open();
		Wait.until("danmaku (63)", () -> reader.danmakuLayout.getVisibility() == View.VISIBLE);
		reader.findViewById(R.id.danmakuButton).performClick();
		reader.findViewById(R.id.danmukuComment).performClick();
		((EditText) reader.findViewById(R.id.commentEdit)).setText("Nice page");
		reader.findViewById(R.id.danmakuSend).performClick();
		Wait.until("sent (69)", () -> shown(reader).contains("Nice page"));
		// The danmaku was sent from the first page, reported as page "1".
		assertEquals("1", Backend.lastParams("69").get("chapter_page"));

		// A new reader built from the first one's Intent has to fetch the danmaku again rather
		// than reuse what was on screen.
		final ComicPlayActivity again = Reader.loaded(Robolectric.buildActivity(ComicPlayActivity.class, reader.getIntent()).setup().get());
		Wait.until("loaded (63)", () -> shown(again).contains("Nice page"));
		assertTrue(again.danmakuView.isShown());
		again.findViewById(R.id.danmukuClose).performClick();
		assertFalse(again.danmakuView.isShown());
	}
}
