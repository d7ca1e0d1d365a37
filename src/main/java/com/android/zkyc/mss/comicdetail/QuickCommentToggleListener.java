/*
 * Opens or closes the quick-comment list from its button. Opening first hides the keyboard and
 * emoji panel, then shows the list 200 ms later through ShowQuickCommentRunnable, posted on the
 * button. Closing runs the out animation at once.
 */
package com.android.zkyc.mss.comicdetail;

import android.view.View;
import android.widget.ImageView;

import com.android.zkyc.mss.util.ViewAnimator;
import com.minolio.maqi.R;

class QuickCommentToggleListener implements android.view.View.OnClickListener {
    final CommentFragment owner;
    /**
     * View that the delayed show is posted on.
     */
    final ImageView quickButton;
    QuickCommentToggleListener(CommentFragment commentFragment, ImageView imageView) {
        this.owner = commentFragment;
        this.quickButton = imageView;
    }

    public void onClick(View view) {
        if (owner.quickCommentList.getVisibility() == View.GONE){
            owner.setInputVisible(false);
            owner.emotionView.setVisibility(View.GONE);
            quickButton.postDelayed(new ShowQuickCommentRunnable(this), 200);
        }else{
            ViewAnimator.toggleWithAnimation(owner.getActivity(),owner.handler, owner.quickCommentList, R.anim.playactivity_menu_y_out2, 0);
        }
    }

}
