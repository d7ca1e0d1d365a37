/*
 * Handles the dialog's clear-all button. It drops the bookmark table, empties the fragment's
 * shared collects list, pushes the empty list to the adapter, shows the empty tip and closes the
 * dialog.
 */
package com.android.zkyc.mss.menuitem;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class ClearAllClickListener implements OnClickListener {
	final CollectListFragment collectListFragment;
	final Dialog dialog;

	ClearAllClickListener(CollectListFragment collectListFragment,
			Dialog dialog) {
		this.collectListFragment = collectListFragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Only the table name is passed, with none of the bookid filter that loadCollects uses
		// when it reads rows.
		collectListFragment.dbHelper.deleteTable("tab_shuqian");
		collectListFragment.collects.clear();
		collectListFragment.adapter
				.setItems(collectListFragment.collects);
		if (collectListFragment.collects.size() == 0) {
			collectListFragment.emptyTip.setVisibility(View.VISIBLE);
		}
		dialog.dismiss();
	}
}
