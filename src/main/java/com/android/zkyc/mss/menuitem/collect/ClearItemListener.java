/*
 * Click listener for the delete-one button: it removes the tab_history rows whose bookid equals
 * the entry's opus_id, then removes that entry from the shared list at the captured position,
 * refreshes the adapter and closes the dialog.
 */
package com.android.zkyc.mss.menuitem.collect;

import android.app.Dialog;
import android.view.View;

import com.android.zkyc.mss.jsonbean.CollectInfo;
import com.daltedor.androidprivate.utils.EasySqliteHelper;

class ClearItemListener implements View.OnClickListener {
     final ClearHistoryDialog outer;
     final Dialog dialog;
     final EasySqliteHelper helper;
     final int position;
     ClearItemListener(ClearHistoryDialog outer, EasySqliteHelper helper, int position, Dialog dialog) {
         this.outer=outer;
         this.helper=helper;
         this.position=position;
         this.dialog=dialog;
     }

    @Override
    public void onClick(View v) {
        // The entry is read before the list removal below; swapping the two steps would delete the
        // database row of the next entry instead.
        helper.delete("tab_history", "bookid",((CollectInfo.CollectList) outer.items.get(position)).opus_id);
        outer.items.remove(position);
        outer.adapter.setItems(outer.items);
        dialog.dismiss();
    }
}
