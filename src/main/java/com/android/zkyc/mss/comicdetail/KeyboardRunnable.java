/*
 * Shows or hides the soft keyboard for the comment box; setInputVisible posts it with a 100 ms
 * delay.
 */
package com.android.zkyc.mss.comicdetail;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class KeyboardRunnable implements Runnable {
    final boolean showInput;
    final CommentFragment owner;

    KeyboardRunnable(CommentFragment fragment, boolean showInput) {
        this.owner = fragment;
        this.showInput = showInput;
    }

    public void run() {
        if (showInput) {
        	// toggleSoftInput flips the keyboard's current state, so this shows it only if it is
        	// hidden now; the emoji panel is also closed.
        	owner.inputMethodManager.toggleSoftInput(0,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        	owner.emotionView.setVisibility(View.GONE);
        } else {
        	// Hiding uses the edit box's window token, so commentEdit must be attached to a
        	// window.
        	owner.inputMethodManager.hideSoftInputFromWindow(
        			owner.commentEdit.getWindowToken(), 0);
        }

    }
}
