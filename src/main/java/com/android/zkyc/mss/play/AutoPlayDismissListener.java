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
        // Free reading only stops sound on dismiss; otherwise resume is called instead,
        // never both.
        if (!activity.isFreeRead)
            ReaderController.getInstance().resume();
        else { ReaderController.getInstance().stopSound(); }
    }
}
