/*
 * Starts a fresh search when the keyboard's search action fires. It stores the trimmed keyword,
 * empties the results, resets paging to page 1 with load type 0, calls doSearch and shows the
 * progress bar.
 */
package com.android.zkyc.mss.discover;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener{
	final SearchActivity activity;
	
	SearchEditorActionListener(SearchActivity activity){
		this.activity=activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Action id 3 is EditorInfo.IME_ACTION_SEARCH; other actions fall through.
		if (actionId == 3) {
			String word = activity.searchInput.getText().toString().trim();
			// Blank input is ignored, leaving the previous results and keyword.
			if (word == null || word.equals("")) {
				return false;
			}
			activity.keyword = word;
			activity.results.clear();
			activity.page = 1;
			activity.loadType = 0;
			activity.doSearch();
			activity.progressBar.setVisibility(View.VISIBLE);
		}
		return false;
	}

}
