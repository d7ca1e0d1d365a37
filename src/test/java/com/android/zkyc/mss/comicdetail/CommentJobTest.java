/*
 * Drives the detail's comments tab while signed in. The first test waits for the comments and
 * quick phrases and builds a comment from a phrase plus an emoji. It then posts the comment and
 * reports a comment through the report screen. The second test pages through the comments of the
 * foreign grid's first comic and checks that posting resets the list to page 1, so the next
 * load-more fetches page 2 with the new comment counted. count() reads adapter sizes so the waits
 * can poll lists that may not be built yet.
 */
package com.android.zkyc.mss.comicdetail;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.zkyc.mss.menuitem.JuBaoActivity;
import com.daltedor.pulltorefresh.PullToRefreshLayout;
import com.minolio.maqi.AppHost;
import com.minolio.maqi.AppTestRunner;
import com.minolio.maqi.R;
import com.minolio.maqi.Wait;
import com.minolio.maqi.backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The comments tab: list, quick phrase, emoji, post, report. */
@RunWith(AppTestRunner.class)
public class CommentJobTest {

	@Before
	public void fresh() {
		Detail.fresh();
	}

	@Test
	public void commentWithPhraseAndEmojiIsPostedAndACommentIsReported() throws Exception {
		AppHost.signIn("13800000001");
		final ComicDetailActivity detail = Detail.open(R.id.gv_home_good_recom);
		detail.findViewById(R.id.tv_detail_comment).performClick();
		// One comment and three quick phrases show that both requests have been answered.
		Wait.until("comments (62) and phrases (76)", () -> count(detail, R.id.comment_list_view) == 1
				&& count(detail, R.id.lv_quick_comment) == 3);

		detail.findViewById(R.id.comment_add_btn).performClick();
		((ListView) detail.findViewById(R.id.lv_quick_comment)).performItemClick(null, 0, 0);
		detail.findViewById(R.id.biaoqing).performClick();
		((GridView) detail.findViewById(R.id.Emoji_GridView)).performItemClick(null, 1, 0);
		TextView edit = (TextView) detail.findViewById(R.id.commentEdit);
		assertEquals("Great![OK]", edit.getText().toString());
		// Exactly one ImageSpan shows the emoji tag is rendered as an image, not left as plain
		// text.
		assertEquals(1, ((Spanned) edit.getText()).getSpans(0, edit.length(), ImageSpan.class).length);
		detail.findViewById(R.id.commentButton).performClick();
		Wait.until("posted (60) and list reloaded", () -> count(detail, R.id.comment_list_view) == 2);
		assertEquals("Great![OK]", Backend.lastParams("60").get("content"));

		ListView list = (ListView) detail.findViewById(R.id.comment_list_view);
		// Row 1's report button is tapped, and request 57 must then carry comment_id 1.
		list.getAdapter().getView(1, null, list).findViewById(R.id.jubao).performClick();
		Wait.until("report screen", () -> org.robolectric.Shadows.shadowOf(detail).peekNextStartedActivity() != null);
		JuBaoActivity report = Detail.started(detail, JuBaoActivity.class);
		report.findViewById(R.id.jubao_type1).performClick();
		report.findViewById(R.id.btn_jubao_commit).performClick();
		Wait.until("report (57)", () -> Backend.lastParams("57") != null);
		assertEquals("1", Backend.lastParams("57").get("comment_id"));
	}

	@Test
	public void afterACommentIsPostedLoadMoreReachesTheLastPage() throws Exception {
		AppHost.signIn("13800000001");
		final ComicDetailActivity detail = Detail.open(R.id.gv_foreign_comic);
		detail.findViewById(R.id.tv_detail_comment).performClick();
		// Ten rows are a full first page of two.
		Wait.until("comments page 1 of 2 (62)", () -> count(detail, R.id.comment_list_view) == 10);
		PullToRefreshLayout pull = (PullToRefreshLayout) detail.findViewById(R.id.comment_list_view).getParent();
		pull.autoLoad();
		Wait.until("page 2", () -> count(detail, R.id.comment_list_view) == 11);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the foot shows its result for a second

		detail.findViewById(R.id.comment_add_btn).performClick();
		((TextView) detail.findViewById(R.id.commentEdit)).setText("Twelve");
		detail.findViewById(R.id.commentButton).performClick();
		// After posting, the list is back to page 1's ten rows. The next pull must bring the count
		// to 12, so page 2 now holds two rows including the new comment.
		Wait.until("posted (60) and page 1 reloaded", () -> count(detail, R.id.comment_list_view) == 10);
		pull.autoLoad();
		Wait.until("page 2 again", () -> count(detail, R.id.comment_list_view) == 12);
	}

	private static int count(ComicDetailActivity detail, int listId) {
		ListView list = (ListView) detail.findViewById(listId);
		// Returning -1 for a missing list or adapter keeps the waits polling instead of throwing
		// before the tab is built.
		return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getCount();
	}
}
