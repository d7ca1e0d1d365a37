/*
 * Dialog dismiss listener that calls resume on the shared ReaderController singleton, letting
 * reading continue once the dialog closes.
 */
package com.android.zkyc.mss.play;

import android.content.DialogInterface;

import com.android.maqi.lib.loader3.ReaderController;

class ReleaseOnDismissListener implements DialogInterface.OnDismissListener {
    final ComicPlayActivity activity;

    ReleaseOnDismissListener(ComicPlayActivity comicplayactivity) {
        super();
        this.activity = comicplayactivity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Unlike AutoPlayDismissListener, this calls resume on every dismiss, whatever
        // isFreeRead is.
        ReaderController.getInstance().resume();
    }
}
