/*
 * Resumes the shared ReaderController whenever the menu dialog this listener is attached to is
 * dismissed, whatever caused the dismissal.
 */
package com.android.zkyc.mss.play;

import android.content.DialogInterface;

import com.android.maqi.lib.loader3.ReaderController;

/**
 * 菜单弹出框消失的监听.
 */
class MenuDismissListener implements DialogInterface.OnDismissListener{

    final ComicPlayActivity activity;

    MenuDismissListener(final ComicPlayActivity activity){
        this.activity = activity;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        ReaderController.getInstance().resume();
    }
}
