/*
 * On each global layout pass, measures the window's visible height and compares it with the height
 * the watcher stored last. A change of more than 200 px is reported to the watcher's listener: a
 * drop means the keyboard was shown, a rise means it was hidden.
 */
package com.android.zkyc.mss.play.screenshot;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final KeyboardVisibilityWatcher owner;

    KeyboardLayoutListener(KeyboardVisibilityWatcher keyboardVisibilityWatcher) {
        super();
        owner = keyboardVisibilityWatcher;
    }

    @Override
    public void onGlobalLayout() {
        // Compare the visible window height with the last one seen
        Rect r = new Rect();
        owner.decorView.getWindowVisibleDisplayFrame(r);

        int height = r.height();
        // The first layout pass only records a baseline height and reports nothing.
        if (owner.visibleHeight == 0) {
            owner.visibleHeight = height;
        } else {
            if (owner.visibleHeight != height) {
                int delta = ((owner.visibleHeight - height));
                // Example: a baseline of 1800 and a new height of 1000 give a delta of 800, which
                // is reported as shown. The baseline moves only when a report is made, so smaller
                // changes are measured against the old baseline.
                if (delta > 200) {
                    // Notify listener
                    if (owner.listener != null)
                        owner.listener.onKeyboardShown(delta);
                    owner.visibleHeight = height;
                } else {
                    delta = (int) (height - owner.visibleHeight);
                    if (delta > 200) {
                        // Notify listener
                        if (owner.listener != null)
                            owner.listener.onKeyboardHidden(delta);
                        owner.visibleHeight = height;
                    }
                }
            }
        }
    }
}
