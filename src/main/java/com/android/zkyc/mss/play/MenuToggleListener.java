/*
 * Hides the main menu, then slides the danmaku send panel in or out depending on whether it is
 * GONE. When opening, it makes the comment box focusable and focuses it. Both branches end with
 * callToggleMenuDelayed(false); the opening branch also calls it with true first.
 */
package com.android.zkyc.mss.play;

import android.view.View;

import com.android.zkyc.mss.util.ViewAnimator;
import com.minolio.maqi.R;

/**
 * 切换发弹幕界面的监听.
 */
class MenuToggleListener implements View.OnClickListener{

    final ComicPlayActivity activity;

    MenuToggleListener(final ComicPlayActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.toggleMenu(false);
        if (activity.danmakuSendLayout.getVisibility() == View.GONE) {
            ViewAnimator.toggleWithAnimation(activity, activity.handler, activity.danmakuSendLayout, R.anim.playactivity_menu_y_in2, 1);
            ComicPlayActivity.callToggleMenuDelayed(activity, true);
            // Focus is enabled before requestFocus because a view that is not focusable refuses
            // the request.
            activity.commentEdit.setFocusable(true);
            activity.commentEdit.setFocusableInTouchMode(true);
            activity.commentEdit.requestFocus();
            activity.commentEdit.findFocus();
        } else {
            ViewAnimator.toggleWithAnimation(activity, activity.handler, activity.danmakuSendLayout, R.anim.playactivity_menu_y_out2, 0);
        }
        ComicPlayActivity.callToggleMenuDelayed(activity, false);
    }
}
