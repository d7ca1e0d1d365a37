/*
 * Handles Send. When logged in, it takes the trimmed text and posts it as a new comment or a
 * reply, chosen by isReplying, then hides the keyboard; when not logged in, it opens
 * LoginActivity.
 */
package com.android.zkyc.mss.comicdetail;

import android.content.Intent;
import android.view.View;

import com.android.zkyc.mss.jsonbean.LoginState;
import com.android.zkyc.mss.menuitem.LoginActivity;

class CommentSubmitListener implements android.view.View.OnClickListener {
    final CommentFragment owner;

    CommentSubmitListener(CommentFragment fragment) {
        this.owner = fragment;
    }

    public void onClick(View view) {
        if(LoginState.isLogin){
            // For empty input this stops with a toast and the keyboard is left as it is.
            if (owner.takeCommentText()) {

                if (!owner.isReplying)
                    owner.postComment(LoginState.userid, owner.opusId, owner.commentText,LoginState.token);
                else {
                    // The reply target fields come from the handler's case 11, and "" goes out as
                    // float_flush_time.
                    owner.postReply(LoginState.userid, owner.replyCommentId, owner.commentText,LoginState.token ,"",owner.opusId, owner.replyUserId);
                }
                owner.setInputVisible(false);
            }
        }else{
            Intent intent = new Intent(owner.getActivity(), LoginActivity.class);
            owner.startActivity(intent);
        }

    }
}
