/*
 * Starts a chapter purchase for user 1001 that the test name calls too costly for the user's
 * coins. RecordingHandler keeps every message the thread posts. The test checks that exactly one
 * message comes back, with what 14, arg1 -2005 and the bought chapter as obj, and that the user
 * still has zero coins.
 */
package com.android.zkyc.mss.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Message;

import com.android.zkyc.mss.jsonbean.ComicChapterList;
import com.minolio.maqi.backend.Backend;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.minolio.maqi.AppTestRunner;

@RunWith(AppTestRunner.class)
public class BuyChapterThreadTest {

	@Test
	public void tooFewCoinsBuysNothingAndAnswersOnce() throws Exception {
		ComicChapterList chapter = new ComicChapterList(3, "The Locked Roof", "10103", 3, "", 30, 0, 1, 0, 0);
		ArrayList<ComicChapterList> selected = new ArrayList<ComicChapterList>();
		selected.add(chapter);
		// The handler is bound to the main looper, so the thread's messages wait there until
		// after() idles it.
		RecordingHandler handler = new RecordingHandler();
		// the order dialog passes the chapter and the selection together
		BuyChapterThread buy = new BuyChapterThread(handler, chapter, selected);
		buy.addParam("user_id", "1001");
		buy.addParam("opus_id", "101");
		buy.addParam("chapter_id", "10103");
		buy.start();

		// after() joins the thread for up to 20 seconds and then idles the main looper, so every
		// message it posted is delivered before they are counted.
		List<Message> got = handler.after(buy);
		// Exactly one message shows the failure is answered once, not once per step.
		assertEquals(1, got.size());
		assertEquals(14, got.get(0).what);
		assertEquals(-2005, got.get(0).arg1);
		assertSame(chapter, got.get(0).obj);
		// A zero balance afterwards shows no coins were taken.
		assertEquals(0, Backend.coins("1001"));
	}
}
