/*
 * Drives the reader's controls the way a user does. The chapter list opens chapter 2, and the paid
 * chapter after it sends a signed-out reader to the login screen. A bookmark and a like are added,
 * and the bookmark list leads back to its page. The settings screen's danmaku switch is applied,
 * and the reading record is checked once the reader is destroyed. The activity result flows are
 * wired by hand: the started Intent is peeked, the target activity is built from it, and its
 * result is passed back with receiveResult.
 */
package com.android.zkyc.mss.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.android.zkyc.comic.AppPreferences;
import com.android.zkyc.mss.comicdetail.ComicDetailActivity;
import com.android.zkyc.mss.menuitem.LoginActivity;
import com.android.zkyc.mss.menuitem.MenuItemDetailActivity;
import com.daltedor.androidprivate.utils.EasySqliteHelper;
import com.minolio.maqi.AppHost;
import com.minolio.maqi.AppTestRunner;
import com.minolio.maqi.R;
import com.minolio.maqi.Wait;
import com.minolio.maqi.backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The reader's chapter list, prev/next gate, bookmark, like, settings, and the record on exit. */
@RunWith(AppTestRunner.class)
public class ControlsJobTest {

	@Before
	public void fresh() {
		Reader.fresh();
	}

	@Test
	public void chapterListThenNextPaidChapterAsksToSignIn() throws Exception {
		final ComicPlayActivity reader = Reader.open();
		reader.findViewById(R.id.btn_mulu).performClick();
		Dialog list = ShadowDialog.getLatestDialog();
		assertTrue(list.isShowing());
		ListView rows = (ListView) list.findViewById(R.id.play_mulu_gridview);
		assertEquals(3, rows.getAdapter().getCount());
		// Row 1 of the three-row list is chapter 2, counted from 0.
		rows.performItemClick(null, 1, 0);
		Wait.until("chapter 2", () -> reader.currentFile != null && "10102".equals(Backend.lastParams("6").get("chapter_id"))
				&& "第2话".equals(((TextView) reader.findViewById(R.id.tv_charpter_num)).getText().toString()));
		assertFalse(list.isShowing());
		// the free chapter picked plays its pages and reports them, so page 3 is reached
		final View pages = reader.findViewById(R.id.readerView1);
		// The drag is repeated until page 3 (startPage 2, counted from 0) is current. Each draw
		// makes the list render what the drag moved into view.
		Wait.until("page 3 (501)", () -> {
			Reader.drag(pages, false);
			return Reader.draw(pages) != null && reader.startPage == 2;
		});
		assertEquals("3/3", ((TextView) reader.findViewById(R.id.text_pagenum)).getText().toString());

		// No user signed in during this test, so the paid next chapter opens LoginActivity and the
		// chapter stays at 10102.
		reader.nextChapterLayout.performClick();
		ShadowLooper.idleMainLooper();
		AppHost.next(reader, LoginActivity.class);
		assertEquals("10102", reader.chapterId);
	}

	@Test
	public void bookmarkAndLike() throws Exception {
		final ComicPlayActivity reader = Reader.open();
		// The bookmark is taken on page 3 (index 2), so the later jump back from page 1 is a
		// visible change.
		Reader.seek(reader, 2);
		reader.findViewById(R.id.btn_shuqian).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ly_insert_bookmark).performClick();
		assertEquals("添加书签成功~", ShadowToast.getTextOfLatestToast());

		View footer = reader.nextChapterLayout.getRootView();
		footer.findViewById(R.id.relat_dianzan).performClick();
		assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
		// The first like raises the count shown to 13.
		assertEquals("赞 13", ((TextView) footer.findViewById(R.id.tv_dianzan)).getText().toString());
		// The like request has to reach the backend before the second tap, which is then refused
		// for the same day.
		Wait.until("like (66)", () -> Backend.lastParams("66") != null);
		footer.findViewById(R.id.relat_dianzan).performClick();
		assertEquals("已点过赞了", ShadowToast.getTextOfLatestToast());

		// the bookmark list, opened from the start of the chapter, leads back to page 3
		Reader.seek(reader, 0);
		reader.findViewById(R.id.btn_shuqian).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ly_query_bookmark).performClick();
		// Peeking leaves the Intent in Robolectric's queue for AppHost.next, and the copy kept
		// here is what receiveResult needs later.
		Intent opened = shadowOf(reader).peekNextStartedActivity();
		MenuItemDetailActivity marks = AppHost.next(reader, MenuItemDetailActivity.class);
		ListView rows = (ListView) marks.findViewById(R.id.lv_bookmark);
		assertEquals(1, rows.getAdapter().getCount());
		rows.performItemClick(null, 0, 0);
		// Tapping the bookmark row ends that screen with result code 2222, which the reader takes
		// as a jump.
		assertEquals(2222, shadowOf(marks).getResultCode());
		// Page 1's danmaku must be shown first, so that their disappearance after the jump proves
		// page 3 became current.
		Wait.until("page 1's danmaku", () -> DanmakuJobTest.shown(reader).contains("Here we go"));
		shadowOf(reader).receiveResult(opened, 2222, shadowOf(marks).getResultIntent());
		// the page shown becomes current (501), so page 1's danmaku give way to its own
		Reader.draw(reader.findViewById(R.id.pageView));
		Wait.until("page 3's danmaku", () -> reader.startPage == 2 && !DanmakuJobTest.shown(reader).contains("Here we go"));
		assertEquals("3/3", ((TextView) reader.findViewById(R.id.text_pagenum)).getText().toString());
	}

	@Test
	public void settingsAreAppliedAndTheRecordIsSavedOnExit() throws Exception {
		ComicDetailActivity detail = Reader.detail();
		ActivityController<ComicPlayActivity> controller = Reader.reading(detail);
		final ComicPlayActivity reader = controller.get();
		Wait.until("danmaku shown", () -> reader.danmakuLayout.getVisibility() == View.VISIBLE);

		reader.findViewById(R.id.btn_setting).performClick();
		Intent opened = shadowOf(reader).peekNextStartedActivity();
		ActivityController<PlaySettingActivity> settings = Robolectric.buildActivity(PlaySettingActivity.class, opened).setup();
		CheckBox danmaku = (CheckBox) settings.get().findViewById(R.id.checkBox5);
		assertTrue(danmaku.isChecked());
		// Unchecking the fifth box turns danmaku off; the preference is written by the time the
		// settings screen has stopped.
		danmaku.setChecked(false);
		settings.get().findViewById(com.minolio.mss.R.id.btn_finish).performClick();
		settings.pause().stop().destroy();
		assertFalse(AppPreferences.isDanmaku(reader));
		// Only the result code is passed back. The reader then hides its danmaku layout without
		// any data Intent.
		shadowOf(reader).receiveResult(opened, shadowOf(settings.get()).getResultCode(), null);
		assertEquals(View.GONE, reader.danmakuLayout.getVisibility());

		Reader.seek(reader, 2);
		reader.findViewById(R.id.btn_comicname).performClick();
		// Destroying the reader saves the record: chapter 10101 at page index 2, plus a history
		// row for book 101.
		controller.pause().stop().destroy();
		Cursor record = PlayRecordStore.queryPlayRecord(reader, "101");
		assertEquals("10101", record.getString(record.getColumnIndex("chapter_id")));
		assertEquals(2, record.getInt(record.getColumnIndex("page_num")));
		record.close();
		Cursor history = new EasySqliteHelper(reader, "mss").getReadableDatabase().rawQuery(
				"select charpterid from tab_history where bookid = ?", new String[] { "101" });
		assertTrue(history.moveToFirst());
		assertEquals("10101", history.getString(0));
		history.close();
		detail.findViewById(R.id.btn_read).performClick();
		// The detail screen's read button then resumes at the saved page through the startPage
		// extra.
		assertEquals(2, shadowOf(detail).getNextStartedActivity().getIntExtra("startPage", 0));
	}
}
