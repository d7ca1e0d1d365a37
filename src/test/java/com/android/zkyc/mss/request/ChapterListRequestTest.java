package com.android.zkyc.mss.request;

import static org.junit.Assert.assertEquals;

import android.os.Message;

import com.android.zkyc.mss.comicdetail.ChapterListRequest;
import com.android.zkyc.mss.jsonbean.ComicChapterList;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.minolio.maqi.AppTestRunner;

@RunWith(AppTestRunner.class)
public class ChapterListRequestTest {

	@Test
	public void numStrAsksForAPageStartingAtAChapter() throws Exception {
		RecordingHandler handler = new RecordingHandler();
		ChapterListRequest request = new ChapterListRequest(handler);
		request.addParam("opus_id", "101");
		// "start-count", as the chapter list asks for the next page
		request.addParam("num_str", "2-2");
		request.start();

		List<Message> got = handler.after(request);
		assertEquals(1, got.size());
		assertEquals(67, got.get(0).what);
		@SuppressWarnings("unchecked")
		List<ComicChapterList> chapters = (List<ComicChapterList>) got.get(0).obj;
		assertEquals(2, chapters.size());
		assertEquals(2, chapters.get(0).chapter_number);
		assertEquals("10103", chapters.get(1).chapter_id);
	}
}
