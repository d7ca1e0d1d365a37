/*
 * Forwards a chapter-list click to the handler given to ChapterListDialog.show.
 */
package com.android.zkyc.mss.play;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final ChapterListDialog dialog;

    final Handler handler;

    ItemClickListener(ChapterListDialog dialog, Handler handler) {
        this.dialog = dialog;
        this.handler = handler;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Message 901 carries the clicked position in arg1 and the dialog's current list, with any
        // appended pages, as obj.
        handler.obtainMessage(901, position, 0, dialog.chapters).sendToTarget();
    }
}
