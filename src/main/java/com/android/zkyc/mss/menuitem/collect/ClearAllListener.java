/*
 * Click listener for the dialog's clear-all button: it drops the whole tab_history table, empties
 * the shared history list, gives the adapter the empty list, and closes the dialog.
 */
package com.android.zkyc.mss.menuitem.collect;

import android.app.Dialog;
import android.view.View;

import com.daltedor.androidprivate.utils.EasySqliteHelper;

class ClearAllListener implements View.OnClickListener {
    final ClearHistoryDialog outer;
    final EasySqliteHelper helper;
    final Dialog dialog;

    ClearAllListener(ClearHistoryDialog clearHistoryDialog,EasySqliteHelper helper,Dialog dialog) {
        this.outer=clearHistoryDialog;
        this.helper=helper;
        this.dialog=dialog;
    }

    @Override
    public void onClick(View v) {
        helper.deleteTable("tab_history");
        // items is the same list object the history fragment displays, so clearing it here empties
        // that screen too.
        outer.items.clear();
        outer.adapter.setItems(outer.items);
        dialog.dismiss();
    }
}
