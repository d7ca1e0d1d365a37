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
        // Free reading first stops the old chapter's sound; the reader resumes either way.
        if (activity.isFreeRead)
            ReaderController.getInstance().stopSound();
        ReaderController.getInstance().resume();
    }
}
