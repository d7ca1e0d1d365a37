/*
 * Handles a tap on the gift grid. It highlights the tapped gift, marks the choice as confirmed and
 * records its position in the activity's selectedGiftIndex.
 */
package com.android.zkyc.mss.comicdetail;

import android.view.View;
import android.widget.AdapterView;

class ComicDetailItemClickListener implements AdapterView.OnItemClickListener {
	final ComicDetailActivity activity;

	ComicDetailItemClickListener(final ComicDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(final AdapterView<?> gridviewUnused, final View viewUnused, final int posUnused, final long idUnused) {
		activity.giftAdapter.setSelected(posUnused);
		activity.giftAdapter.notifyDataSetChanged();
		activity.giftConfirmed = true;
		activity.selectedGiftIndex = posUnused;
	}
}
