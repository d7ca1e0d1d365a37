/*
 * Ends the hide half of ToggleClickListener's danmaku menu: when the slide-down animation
 * finishes, the comment and close buttons are set GONE, so the next toggle click finds them GONE
 * and shows them again.
 */
package com.android.zkyc.mss.play;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideAnimatorListener extends AnimatorListenerAdapter {
    final ToggleClickListener toggleListener;

    HideAnimatorListener(ToggleClickListener toggleListener) {
        this.toggleListener = toggleListener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        toggleListener.activity.danmakuCommentButton.setVisibility(View.GONE);
        toggleListener.activity.danmakuCloseButton.setVisibility(View.GONE);
    }
}
