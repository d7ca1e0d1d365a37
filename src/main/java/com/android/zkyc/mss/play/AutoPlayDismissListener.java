package com.android.zkyc.mss.play;

import android.content.DialogInterface;

import com.android.maqi.lib.loader3.ReaderController;

class AutoPlayDismissListener implements DialogInterface.OnDismissListener {
    final ComicPlayActivity activity;

    AutoPlayDismissListener(ComicPlayActivity comicplayactivity) {
        super();
        this.activity = comicplayactivity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Free reading only stops sound on dismiss; otherwise onLocalMissing is called instead,
        // never both.
        if (!activity.isFreeRead)
            ReaderController.onCacheCleared().onLocalMissing();
        else { ReaderController.onCacheCleared().stopSound(); }
    }
}
