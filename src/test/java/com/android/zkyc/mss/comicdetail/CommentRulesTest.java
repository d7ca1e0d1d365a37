/*
 * Signed in as 13800000002, the test replies twice on the first comment: once from its reply
 * button and once by tapping the first reply in its reply list. Each reply goes out as request 61
 * with comment_id 1. The second reply also carries to_user_id 1002, and the edit box hint names
 * whom the next reply goes to. reply() and replies() rebuild the first comment's row, so each wait
 * ends only when the new reply shows there.
 */
package com.android.zkyc.mss.comicdetail;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.minolio.maqi.AppHost;
import com.minolio.maqi.AppTestRunner;
import com.minolio.maqi.R;
import com.minolio.maqi.Wait;
import com.minolio.maqi.backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Whom a reply goes to: the comment's author from the reply button, a reply's author from that reply. */
@RunWith(AppTestRunner.class)
public class CommentRulesTest {

	@Before
	public void fresh() {
		Detail.fresh();
	}

	@Test
	public void replyGoesToTheCommentOrToTheReplyTapped() throws Exception {
		AppHost.signIn("13800000002");
		final ComicDetailActivity detail = Detail.open(R.id.gv_home_good_recom);
		detail.findViewById(R.id.tv_detail_comment).performClick();
		Wait.until("comments (62)", () -> detail.findViewById(R.id.comment_list_view) != null
				&& ((ListView) detail.findViewById(R.id.comment_list_view)).getAdapter() != null);
		ListView comments = (ListView) detail.findViewById(R.id.comment_list_view);

		View row = comments.getAdapter().getView(0, null, comments);
		row.findViewById(R.id.reply_btn).performClick();
		reply(detail, "Glad you like it");
		assertEquals("1", Backend.lastParams("61").get("comment_id"));
		assertEquals("Reader", ((TextView) detail.findViewById(R.id.commentEdit)).getHint().toString());

		// The row is rebuilt from the adapter because the earlier view was made before the reply
		// was added.
		row = comments.getAdapter().getView(0, null, comments);
		((ListView) row.findViewById(R.id.replyList)).performItemClick(null, 0, 0);
		reply(detail, "Me again");
		assertEquals("1", Backend.lastParams("61").get("comment_id"));
		assertEquals("1002", Backend.lastParams("61").get("to_user_id"));
		assertEquals("Mori Studio", ((TextView) detail.findViewById(R.id.commentEdit)).getHint().toString());
		ListView replies = (ListView) comments.getAdapter().getView(0, null, comments).findViewById(R.id.replyList);
		// Two replies were added here, so three rows mean one reply was there before.
		assertEquals(3, replies.getAdapter().getCount());
	}

	/** Replies on the first comment and waits until its answer has added the reply there. */
	private static void reply(final ComicDetailActivity detail, final String text) throws Exception {
		Wait.until("reply box", () -> detail.findViewById(R.id.commentLinear).getVisibility() == View.VISIBLE);
		// This count taken before sending is the baseline. Waiting for it to grow keeps an older
		// request 61 with the same text from ending the wait early.
		final int shown = replies(detail);
		((TextView) detail.findViewById(R.id.commentEdit)).setText(text);
		detail.findViewById(R.id.commentButton).performClick();
		Wait.until("reply (61)", () -> Backend.lastParams("61") != null && text.equals(Backend.lastParams("61").get("content"))
				&& replies(detail) > shown);
	}

	private static int replies(ComicDetailActivity detail) {
		ListView comments = (ListView) detail.findViewById(R.id.comment_list_view);
		// A fresh row view is built on each call because only the adapter's data, not an old view,
		// holds the current replies.
		return ((ListView) comments.getAdapter().getView(0, null, comments).findViewById(R.id.replyList)).getAdapter().getCount();
	}
}
