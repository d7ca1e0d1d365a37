/*
 * Toggles the emoji panel. Opening it hides the keyboard and runs ViewAnimator.toggleWithAnimation
 * on the quick-comment list with the out animation.
 */
package com.android.zkyc.mss.comicdetail;

import android.view.View;

import com.android.zkyc.mss.util.ViewAnimator;
import com.minolio.maqi.R;

class EmotionToggleListener implements android.view.View.OnClickListener {
    final CommentFragment owner;

    EmotionToggleListener(CommentFragment fragment) {
        this.owner = fragment;
    }

    public void onClick(View view) {
        if(owner.emotionView.getVisibility() == View.GONE){
            owner.emotionView.setVisibility(View.VISIBLE);
            owner.setInputVisible(false);
            ViewAnimator.toggleWithAnimation(owner.getActivity(),owner.handler, owner.quickCommentList, R.anim.playactivity_menu_y_out2, 0);
        }else{
            // Closing leaves the keyboard and the quick-comment list as they are.
            owner.emotionView.setVisibility(View.GONE);
        }
    }

}
