/*
 * Shows or hides the soft keyboard for the activity's comment box, as chosen by the flag fixed at
 * construction; being a Runnable, it can be posted to run later.
 */
package com.android.zkyc.mss.play;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * 切换键盘的任务.
 */
class KeyboardToggleRunnable implements Runnable{

    final ComicPlayActivity activity;
    final boolean show;

    KeyboardToggleRunnable(final ComicPlayActivity activity, final boolean show){
        this.activity = activity;
        this.show = show;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) activity.commentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            // toggleSoftInput flips the current keyboard state rather than forcing it on, so if
            // the keyboard is already up this call hides it.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            // Hiding needs the comment box's window token.
            imm.hideSoftInputFromWindow(activity.commentEdit.getWindowToken(), 0);
        }
    }
}
