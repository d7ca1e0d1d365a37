/*
 * Long-press listener for comment rows. It returns true, which marks the long press as handled so
 * no item click follows, and it does nothing else.
 */
package com.android.zkyc.mss.comicdetail;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final CommentFragment owner;
	ItemLongClickListener(CommentFragment fragment) {
        this.owner = fragment;
    }

    public boolean onItemLongClick(AdapterView<?> parent,
            View view, int position, long id) {
        return true;
    }


}
