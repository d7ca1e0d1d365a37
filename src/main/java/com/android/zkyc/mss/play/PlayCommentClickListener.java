/*
 * Sends a reader comment from the play screen. A logged-in user with non-blank text submits it
 * with the opus, the chapter and the current page. The input is then cleared and hidden, and
 * ComicPlayActivity.callToggleMenuDelayed is called with false. A logged-out user is sent to
 * LoginActivity instead.
 */
package com.android.zkyc.mss.play;

import android.content.Intent;
import android.view.View;

import com.android.zkyc.mss.jsonbean.LoginState;
import com.android.zkyc.mss.menuitem.LoginActivity;

class PlayCommentClickListener implements View.OnClickListener {
    final ComicPlayActivity activity;

    PlayCommentClickListener(ComicPlayActivity comicplayactivity) {
        super();
        this.activity = comicplayactivity;
    }

    @Override
    public void onClick(View v) {
        if (LoginState.isLogin) {
            // Blank or whitespace-only text does nothing and leaves the input open.
            if (!activity.commentEdit.getText().toString().trim().isEmpty()) {
                // The page sent is startPage plus one as a string; e.g. startPage 4 sends "5".
                // Only the blank check trims, so the submitted text keeps its surrounding spaces.
                activity.submitComment(LoginState.userid, activity.opusId, activity.commentEdit.getText().toString(), LoginState.token, activity.chapterId, String.valueOf(activity.startPage + 1));
                activity.commentEdit.setText("");
                activity.danmakuSendLayout.setVisibility(View.GONE);
                ComicPlayActivity.callToggleMenuDelayed(activity, false);
            }
        } else {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivityWithAnim(intent, 2);
        }
    }
}
