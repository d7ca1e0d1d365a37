/*
 * Toggles the comment input panel from the add button and always resets it for a new top-level
 * comment, not a reply. It clears the reply flag, hint and text, shows or hides the panel and
 * keyboard through CommentFragment, then gives the edit field focus.
 */
package com.android.zkyc.mss.comicdetail;

import android.view.View;

import com.android.zkyc.mss.util.ViewAnimator;
import com.minolio.maqi.R;

class CommentAddListener implements android.view.View.OnClickListener {
    final CommentFragment owner;

    CommentAddListener(CommentFragment fragment) {
        this.owner = fragment;
    }

    public void onClick(View view) {

        ((ComicDetailActivity)owner.getActivity()).resetPinnedScroll();
        // With isReplying false, CommentSubmitListener sends the next text through postComment
        // instead of postReply.
        owner.isReplying = false;
        owner.commentEdit.setHint("");
        owner.commentEdit.setText("");
        if (owner.commentLinearLayout.getVisibility() == View.GONE) {
        	owner.commentLinearLayout.setVisibility(View.VISIBLE);
            owner.setInputVisible(true);
        } else {
        	owner.commentLinearLayout.setVisibility(View.GONE);
            owner.setInputVisible(false);
            ViewAnimator.toggleWithAnimation(owner.getActivity(),owner.handler, owner.quickCommentList, R.anim.playactivity_menu_y_out2, 0);
        }
        
        try {
			// Blocks the calling thread for 300 ms before focus is requested; an interrupt is only
			// printed.
			Thread.sleep(300);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
        owner.commentEdit.setFocusable(true);
        owner.commentEdit.setFocusableInTouchMode(true);
        owner.commentEdit.requestFocus();
        owner.commentEdit.findFocus();

    }

}
