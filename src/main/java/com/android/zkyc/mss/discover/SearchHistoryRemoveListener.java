/*
 * Deletes one search-history entry when the adapter reports a delete. The row goes from the
 * tab_search table first, then from the in-memory history and the list, and the history section
 * hides once empty.
 */
package com.android.zkyc.mss.discover;

import android.view.View;

import com.android.zkyc.mss.adapter.SearchResultAdapter;
import com.android.zkyc.mss.jsonbean.SearchResultBean;

class SearchHistoryRemoveListener implements SearchResultAdapter.OnItemDeleteListener{
	final SearchActivity activity;
	final SearchResultAdapter adapter;
	
	SearchHistoryRemoveListener(SearchActivity activity,SearchResultAdapter adapter){
		this.activity=activity;
		this.adapter=adapter;
	}

	@Override
	public void onItemDelete(int position) {
		// The item is read before removal because its opus_des is the database key.
		SearchResultBean.SearchResultList itemToRemove = activity.history.get(position);
		activity.dbHelper.delete("tab_search", "searchtext",itemToRemove.opus_des);
		activity.history.remove(itemToRemove);
		adapter.notifyDataSetChanged();
		if (activity.history.size() == 0) {
			activity.recordLayout.setVisibility(View.GONE);
		}
	}
	
}
