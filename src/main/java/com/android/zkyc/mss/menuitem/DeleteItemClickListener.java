/*
 * Handles the dialog's delete-one button. It removes the matching database row and the same entry
 * from collects, refreshes the adapter, shows the empty tip when nothing is left, and closes the
 * dialog.
 */
package com.android.zkyc.mss.menuitem;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class DeleteItemClickListener implements OnClickListener {
	final CollectListFragment collectListFragment;
	/**
	 * Captured when the dialog was built, so it names the row that was long-pressed.
	 */
	final int position;
	final Dialog dialog;

	DeleteItemClickListener(CollectListFragment collectListFragment,
			int position, Dialog dialog) {
		this.collectListFragment = collectListFragment;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The row key is opus_id and chapter_id joined as strings: opus "12" with chapter "5"
		// deletes the row whose xcode is "125".
		collectListFragment.dbHelper.delete("tab_shuqian", "xcode",
				(collectListFragment.collects.get(position).opus_id
						+ collectListFragment.collects.get(position).chapter_id));
		// The database row is deleted first, then the in-memory entry at the same index, so the
		// screen and the table stay in step.
		collectListFragment.collects.remove(position);
		collectListFragment.adapter
				.setItems(collectListFragment.collects);
		if (collectListFragment.collects.size() == 0) {
			collectListFragment.emptyTip.setVisibility(View.VISIBLE);
		}
		dialog.dismiss();
	}
}
