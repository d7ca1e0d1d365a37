/*
 * Checks the rules the reader's user-facing flows depend on. A like counts once per day, and there
 * is one bookmark per chapter. Danmaku are filtered by page and decoded, and none are loaded when
 * they are switched off. Each setting box maps to its flag and preference. The chapter list stops
 * paging at its end, and a missing book file is fetched again. Most tests open the reader with
 * Reader.open. Backend.reset clears the recorded requests, so a null lastParams afterwards proves
 * no new request was sent.
 */
package com.android.zkyc.mss.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.android.maqi.lib.config.Settings2;
import com.android.maqi.lib.loader3.ReaderController;
import com.android.zkyc.comic.AppPreferences;
import com.daltedor.androidprivate.utils.EasySqliteHelper;
import com.minolio.maqi.AppTestRunner;
import com.minolio.maqi.R;
import com.minolio.maqi.Wait;
import com.minolio.maqi.backend.Backend;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The rules the reader's jobs rest on. */
@RunWith(AppTestRunner.class)
public class ReaderRulesTest {

	@Before
	public void fresh() {
		Reader.fresh();
	}

	@Test
	public void aLikeOfAnEarlierDayDoesNotCount() throws Exception {
		ComicPlayActivity reader = Reader.open();
		View footer = reader.nextChapterLayout.getRootView();
		footer.findViewById(R.id.relat_dianzan).performClick();
		// Every like record is moved to an earlier day, so the next tap counts again: 13 becomes
		// 14. A third tap on the same day is refused.
		new EasySqliteHelper(reader, "mss").getWritableDatabase().execSQL("update zan_record set time = ?",
				new Object[] { "2016-01-01" });
		footer.findViewById(R.id.relat_dianzan).performClick();
		assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
		assertEquals("赞 14", ((TextView) footer.findViewById(R.id.tv_dianzan)).getText().toString());
		footer.findViewById(R.id.relat_dianzan).performClick();
		assertEquals("已点过赞了", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aBookmarkIsKeptPerChapter() throws Exception {
		final ComicPlayActivity reader = Reader.open();
		// Two bookmarks are taken in chapter 10101, on pages 0 and 2, and one in chapter 10102 on
		// page 0.
		for (int page : new int[] { 0, 2 }) {
			Reader.seek(reader, page);
			reader.findViewById(R.id.btn_shuqian).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.ly_insert_bookmark).performClick();
		}
		reader.nextChapterLayout.performClick();
		Wait.until("chapter 2", () -> "10102".equals(reader.chapterId) && !reader.loadingDialog.isShowing());
		reader.findViewById(R.id.btn_shuqian).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ly_insert_bookmark).performClick();

		Cursor marks = new EasySqliteHelper(reader, "mss").getReadableDatabase().rawQuery(
				"select xcode, pagenum from tab_shuqian order by xcode", null);
		StringBuilder rows = new StringBuilder();
		while (marks.moveToNext()) {
			rows.append(marks.getString(0)).append(':').append(marks.getString(1)).append(' ');
		}
		marks.close();
		// Only two rows remain and chapter 10101 keeps page 2, so the later bookmark replaced the
		// earlier one in that chapter.
		assertEquals("10110101:2 10110102:0 ", rows.toString());
	}

	@Test
	public void danmakuOfOtherPagesIsLeftOut() throws Exception {
		ComicPlayActivity reader = Reader.open();
		// With page 2 requested, "one" (page 1) is dropped, and the &amp; entity in the last item
		// is decoded to &.
		ComicPlayActivity.callLoadDanmaku(reader, "{\"code\":2000,\"info\":\"\",\"data\":{\"list\":["
				+ "{\"chapter_page\":\"1\",\"content\":\"one\"},{\"chapter_page\":\"2\",\"content\":\"two\"},"
				+ "{\"chapter_page\":\"2\",\"content\":\"a &amp; b\"}]}}", 2);
		assertEquals(Arrays.asList("two", "a & b"), DanmakuJobTest.shown(reader));
	}

	@Test
	public void danmakuTurnedOffIsNotLoaded() throws Exception {
		// This is the flag that the fifth setting box writes, as the settings test below shows.
		Settings2.enableSound = false;
		ComicPlayActivity reader = Reader.open();
		// The sleep and looper idle give any danmaku request time to be sent; none should be
		// recorded.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertNull(Backend.lastParams("63"));
		assertEquals(View.GONE, reader.danmakuLayout.getVisibility());
	}

	@Test
	public void settingsMapToTheirFlagsAndAreSaved() throws Exception {
		ActivityController<PlaySettingActivity> settings = Robolectric.buildActivity(PlaySettingActivity.class).setup();
		int[] boxes = { R.id.checkBox1, R.id.checkBox2, R.id.checkBox3, R.id.checkBox4, R.id.checkBox5 };
		// Every box is flipped from its starting state, so the expected values show the starting
		// state of each box.
		for (int box : boxes) {
			CheckBox c = (CheckBox) settings.get().findViewById(box);
			c.setChecked(!c.isChecked());
		}
		settings.get().findViewById(R.id.radio2).performClick();
		settings.pause().stop();
		PlaySettingActivity s = settings.get();
		assertEquals(Arrays.asList(true, false, true, false, false), Arrays.asList(Settings2.isDebug, Settings2.enableCrop,
				Settings2.enableLog, Settings2.enableCache, Settings2.enableSound));
		assertEquals(Arrays.asList(true, false, true, false), Arrays.asList(AppPreferences.isVolume(s),
				AppPreferences.isStatus(s), AppPreferences.isNight(s), AppPreferences.isDanmaku(s)));
		// radio2 sets the auto-play timeout to 1000.
		assertEquals(1000, Settings2.timeout);
	}

	@Test
	public void chapterListAsksNoMoreAfterItsEnd() throws Exception {
		ComicPlayActivity reader = Reader.open();
		reader.findViewById(R.id.btn_mulu).performClick();
		final ChapterListDialog list = reader.chapterListDialog;
		list.onLoadMore(list.pullLayout);
		Wait.until("end (67)", () -> list.reachedEnd);
		// After three rows the next page asks for items 4 to 50; the empty answer sets reachedEnd.
		assertEquals("4-50", Backend.lastParams("67").get("num_str"));
		Backend.reset();
		list.onLoadMore(list.pullLayout);
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		// Once reachedEnd is set, a further load-more sends no request and the list keeps its
		// three rows.
		assertNull(Backend.lastParams("67"));
		assertEquals(3, ((ListView) list.findViewById(R.id.play_mulu_gridview)).getAdapter().getCount());
	}

	@Test
	public void weiboButtonSharesAndAMissingBookIsFetched() throws Exception {
		final ComicPlayActivity reader = Reader.open();
		reader.findViewById(R.id.btn_fenxiang).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.sina_share).performClick();
		ShadowLooper.idleMainLooper();
		// The share sends exactly one multi-message Weibo request.
		assertEquals(1, WeiboShareSDK.SENT.size());
		assertTrue(WeiboShareSDK.SENT.get(0) instanceof SendMultiMessageToWeiboRequest);

		Backend.reset();
		reader.currentFile = null;
		// With currentFile cleared, opening a file that does not exist makes the reader request
		// the book again and show it.
		ReaderController.getInstance().openBook(reader.getCacheDir() + "/none.macf", "none", 0);
		Wait.until("fetched (6) and shown", () -> Backend.lastParams("6") != null && reader.currentFile != null);
		// The refetch sends no second Weibo request.
		assertEquals(1, WeiboShareSDK.SENT.size());
	}
}
