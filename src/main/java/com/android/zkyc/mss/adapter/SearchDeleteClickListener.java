/*
 * Click handler for a search-record delete icon. It keeps the adapter and the row position, and on
 * click passes that position to the adapter's deleteListener.
 */
package com.android.zkyc.mss.adapter;

import android.view.View;

class SearchDeleteClickListener implements View.OnClickListener {
	final SearchResultAdapter adapter;
	final int position;

	SearchDeleteClickListener(SearchResultAdapter searchResultAdapter, int position) {
		this.adapter = searchResultAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.deleteListener.onItemDelete(position);
	}
}
