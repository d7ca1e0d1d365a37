/*
 * Item click listener for the comment list; onItemClick has an empty body, so tapping a row does
 * nothing here.
 */
package com.android.zkyc.mss.comicdetail;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final CommentFragment owner;
	ItemClickListener(CommentFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		
	}

}
