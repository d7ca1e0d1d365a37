/*
 * Resumes the shared ReaderController every time the dialog this listener is attached to is
 * dismissed, whatever the reason.
 */
package com.android.zkyc.mss.play;

import android.content.DialogInterface;

import com.android.maqi.lib.loader3.ReaderController;

class DismissListener implements DialogInterface.OnDismissListener {
    final ComicPlayActivity activity;

    DismissListener(ComicPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ReaderController.getInstance().resume();
    }
}
