/*
 * Click listener for the clear-history dialog's cancel button; it only dismisses the dialog and
 * leaves the list and database unchanged.
 */
package com.android.zkyc.mss.menuitem.collect;

import android.app.Dialog;
import android.view.View;

class CancelListener implements View.OnClickListener {
    final ClearHistoryDialog outer;
    final Dialog dialog;
     CancelListener(ClearHistoryDialog clearHistoryDialog, Dialog dialog2) {
        this.outer=clearHistoryDialog;
        this.dialog=dialog2;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
