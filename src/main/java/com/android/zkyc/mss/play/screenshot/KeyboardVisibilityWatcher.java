/*
 * Watches one activity's decor view for keyboard show and hide events. The layout listener reads
 * and updates this object's package-private fields.
 */
package com.android.zkyc.mss.play.screenshot;

import android.app.Activity;
import android.view.View;

/**
 * A class to notify when the keyboard is shown/hidden
 */
public class KeyboardVisibilityWatcher {
    /**
     * These fields are shared with KeyboardLayoutListener, which reads decorView and updates
     * visibleHeight.
     */
    View decorView;
    int visibleHeight;
    KeyboardListener listener;

    public interface KeyboardListener {
        public void onKeyboardShown(int delta);

        public void onKeyboardHidden(int delta);
    }

    public KeyboardVisibilityWatcher(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        // The layout listener is registered here and is not removed anywhere in this class.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
    }

    private void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    public static void watch(Activity activity, KeyboardListener listener) {
        // The listener is assigned after registration. The null checks in onGlobalLayout cover
        // passes that run before it is set.
        new KeyboardVisibilityWatcher(activity).setListener(listener);
    }
}
