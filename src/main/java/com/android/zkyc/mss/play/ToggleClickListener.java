/*
 * Toggles ComicPlayActivity's danmaku button stack. When the comment and close buttons are hidden
 * it shows them and slides them up into place; otherwise it slides them down and lets
 * HideAnimatorListener hide them.
 */
package com.android.zkyc.mss.play;

import android.animation.ObjectAnimator;
import android.view.View;

import com.minolio.maqi.R;

class ToggleClickListener implements View.OnClickListener {
    final ComicPlayActivity activity;

    ToggleClickListener(ComicPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A GONE comment button is taken as the closed state.
        if (activity.danmakuCommentButton.getVisibility() == View.GONE) {
            activity.danmakuCommentButton.setVisibility(View.VISIBLE);
            activity.danmakuCloseButton.setVisibility(View.VISIBLE);
            activity.danmakuCancelButton.setBackgroundResource(R.drawable.danmuku_ex);
            // Each button starts offset by the heights of the buttons below it and slides up to 0;
            // opening takes 500 ms for the comment button and 300 ms for the close button.
            ObjectAnimator.ofFloat(activity.danmakuCommentButton, "TranslationY", activity.danmakuButton.getHeight() + activity.danmakuCancelButton.getHeight(), 0).setDuration(500).start();
            ObjectAnimator.ofFloat(activity.danmakuCloseButton, "TranslationY", activity.danmakuButton.getHeight() + activity.danmakuCommentButton.getHeight() + activity.danmakuCancelButton.getHeight(), 0).setDuration(300).start();
            return;
        }
        activity.danmakuCancelButton.setBackgroundResource(R.drawable.danmuku_cancle);
        // Closing runs in reverse, 300 ms for the comment button and 500 ms for the close button,
        // and the buttons stay VISIBLE until the longer animation ends.
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(activity.danmakuCommentButton, "TranslationY", 0, activity.danmakuButton.getHeight() + activity.danmakuCancelButton.getHeight());
        animator2.setDuration(300);
        animator2.start();
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(activity.danmakuCloseButton, "TranslationY", 0, activity.danmakuButton.getHeight() + activity.danmakuCommentButton.getHeight() + activity.danmakuCancelButton.getHeight());
        animator3.setDuration(500);
        // Attached to the 500 ms animation, the longer one, so both buttons have finished moving
        // before they are set GONE.
        animator3.addListener(new HideAnimatorListener(this));
        animator3.start();
    }
}
