/*
 * Mirrors a work's delete checkbox into its checked flag and redraws the list; setAllSelected and
 * deleteSelected in OpusListAdapter read that flag.
 */
package com.android.zkyc.mss.download;

import android.widget.CompoundButton;

class OpusCheckListener implements CompoundButton.OnCheckedChangeListener {

	final OpusListAdapter outer;
	final OpusInfo item;
	
	OpusCheckListener(OpusListAdapter opusListAdapter, OpusInfo opusInfo) {
		super();
		outer = opusListAdapter;
		item = opusInfo;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		item.setChecked(isChecked);
		outer.notifyDataSetChanged();
	}

}
