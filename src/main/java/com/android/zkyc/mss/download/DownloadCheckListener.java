/*
 * Keeps a download task's selected flag in step with its row's delete checkbox and redraws the
 * list, so that select-all and delete see the same state.
 */
package com.android.zkyc.mss.download;

import android.widget.CompoundButton;

class DownloadCheckListener implements CompoundButton.OnCheckedChangeListener {

	final DownloadListAdapter outer;
	final DownloadFileInfo item;
	
	DownloadCheckListener(DownloadListAdapter downloadListAdapter, DownloadFileInfo downloadFileInfo) {
		super();
		outer = downloadListAdapter;
		item = downloadFileInfo;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		item.setSelected(isChecked);
		outer.notifyDataSetChanged();
	}

}
