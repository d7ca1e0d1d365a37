/*
 * Does the delayed opening of the quick-comment list. It calls ViewAnimator.toggleWithAnimation
 * with the in animation and 1, where the closing paths pass the out animation and 0, and reaches
 * the fragment through the listener's owner field.
 */
package com.android.zkyc.mss.comicdetail;

import com.android.zkyc.mss.util.ViewAnimator;
import com.minolio.maqi.R;

class ShowQuickCommentRunnable implements Runnable {
    private final QuickCommentToggleListener parent;

    ShowQuickCommentRunnable(QuickCommentToggleListener quickCommentToggleListener) {
        this.parent = quickCommentToggleListener;
    }

    public void run() {
        ViewAnimator.toggleWithAnimation(parent.owner.getActivity(),parent.owner.handler, parent.owner.quickCommentList, R.anim.playactivity_menu_y_in2, 1);
    }
}
