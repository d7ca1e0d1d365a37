/*
 * Seeds a downloaded chapter and a reading record for comic 101, signs in, and walks the detail
 * screen. It checks the title and three chapters, and a download mark on the second chapter. It
 * then checks favourite add and remove, the intro tab with its gift-records request, and the read
 * button resuming at the saved chapter and page. The second test switches tabs intro, chapter,
 * intro and checks the intro still shows its description.
 */
package com.android.zkyc.mss.comicdetail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.zkyc.mss.download.DownloadFileInfo;
import com.android.zkyc.mss.download.SqliteFileInfoDao;
import com.android.zkyc.mss.play.ComicPlayActivity;
import com.android.zkyc.mss.play.PlayRecordStore;
import com.minolio.maqi.AppHost;
import com.minolio.maqi.AppTestRunner;
import com.minolio.maqi.R;
import com.minolio.maqi.Wait;
import com.minolio.maqi.backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Hashtable;

/** The detail screen from a home tap: chapters, intro with gift records, favourite, continue reading. */
@RunWith(AppTestRunner.class)
public class DetailJobTest {

	@Before
	public void fresh() {
		Detail.fresh();
	}

	@Test
	public void detailShowsChaptersIntroFavouriteAndContinuesReading() throws Exception {
		// A download record for chapter 10102 is what makes row 1 show its download-state view.
		new SqliteFileInfoDao(RuntimeEnvironment.getApplication()).insert(new DownloadFileInfo("101", "10102", "10102",
				1, "", "10102.macf", "", 1, 1, 3, 0, 0, 0));
		// This play record, chapter 10102 at page 2, is what the read button resumes: the reader
		// gets chapter_id 10102 and startPage 2.
		Hashtable<String, String> record = new Hashtable<String, String>();
		record.put("opus_id", "101");
		record.put("chapter_id", "10102");
		record.put("chapter_num", "2");
		record.put("page_num", "2");
		record.put("varChar", "1");
		PlayRecordStore.savePlayRecord(RuntimeEnvironment.getApplication(), record);
		AppHost.signIn("13800000001");

		final ComicDetailActivity detail = Detail.open(R.id.gv_home_good_recom);
		assertEquals("Cat Detective", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
		ListView chapters = (ListView) detail.findViewById(R.id.lv_chapterlist);
		assertEquals(3, chapters.getAdapter().getCount());
		assertEquals(View.VISIBLE, chapters.getAdapter().getView(1, null, chapters).findViewById(R.id.tv_down_state)
				.getVisibility());

		// The first tap adds the favourite (request 30 and its toast) and the second removes it
		// (request 53), so the button toggles.
		detail.findViewById(R.id.relat_bookshelf).performClick();
		Wait.until("favourite added (30)", () -> Backend.lastParams("30") != null
				&& "成功收藏".equals(ShadowToast.getTextOfLatestToast()));
		detail.findViewById(R.id.relat_bookshelf).performClick();
		Wait.until("favourite removed (53)", () -> Backend.lastParams("53") != null);

		detail.findViewById(R.id.tv_detail_intro).performClick();
		Wait.until("gift records (79)", () -> Backend.lastParams("79") != null);
		assertEquals("A cat solves small mysteries in a big city.",
				((TextView) detail.findViewById(R.id.tv_opus_des)).getText().toString());

		detail.findViewById(R.id.btn_read).performClick();
		Intent read = shadowOf(detail).getNextStartedActivity();
		assertEquals(ComicPlayActivity.class.getName(), read.getComponent().getClassName());
		assertEquals("10102", read.getStringExtra("chapter_id"));
		assertEquals(2, read.getIntExtra("startPage", 0));
		// The reader also receives the whole chapter list, all three chapters.
		assertEquals(3, read.getParcelableArrayListExtra("chapter_list").size());
	}

	@Test
	public void introTabOpensAgainAfterChapterTab() throws Exception {
		final ComicDetailActivity detail = Detail.open(R.id.gv_home_good_recom);
		// each tab's transaction runs before the next tap: the intro's kept view comes back detached
		for (int tab : new int[] { R.id.tv_detail_intro, R.id.tv_detail_chapter, R.id.tv_detail_intro }) {
			detail.findViewById(tab).performClick();
			// Idling after each tap runs that tab's transaction before the next tap.
			ShadowLooper.idleMainLooper();
		}
		assertEquals("A cat solves small mysteries in a big city.",
				((TextView) detail.findViewById(R.id.tv_opus_des)).getText().toString());
	}
}
