/*
 * Applies search, hot-tag and failure messages to a SearchActivity. Code 17 appends a page of
 * results and updates the paging state, 64 fills the hot-tag view, and 404 shows a toast. After
 * every message, the summary line is rebuilt from the keyword and the last total, and the progress
 * bar is hidden.
 */
package com.android.zkyc.mss.discover;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.android.zkyc.mss.jsonbean.SearchResultBean;

import java.util.ArrayList;
import java.util.List;

class SearchResultHandler extends Handler{
	final SearchActivity activity;
	/**
	 * Total match count from the most recent results message; it stays in the summary after later
	 * tag or failure messages.
	 */
	int totalCount;
	private Spanned summary;

	SearchResultHandler(SearchActivity activity){
		this.activity=activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 17:
			SearchResultBean.SearchResultData data = (SearchResultBean.SearchResultData) msg.obj;
			totalCount = data.count;
			if (data.list == null || data.list.size() == 0) {
				// An empty page ends a load-more and leaves nothing more to load; a new search shows
				// its emptied list.
				activity.hasNoMore=true;
				if (activity.loadType == activity.loadMoreType) {
					activity.refreshLayout.loadMoreFinish(2);
				} else {
					activity.showResults(activity.results,0);
				}
			} else {
				// Results accumulate across pages; a new search clears the list before requesting.
				activity.results.addAll(data.list);
				activity.showResults(activity.results,0);
				activity.inputMethodManager.hideSoftInputFromWindow(activity.searchInput.getWindowToken(),0);
				activity.saveHistory();
				if (activity.loadType == activity.loadMoreType) {
					// loadMoreFinish codes used here: 0 after a page with results, 2 after an
					// empty page, 1 after a failure.
					activity.refreshLayout.loadMoreFinish(0);
				}
				// a full page of 8 results means more may follow
				if (data.list.size() == 8) {
					activity.page++;
					activity.hasNoMore = false;
				}else {
					activity.hasNoMore=true;
				}
			}
			activity.resultLayout.setVisibility(View.VISIBLE);
			activity.tagRecordLayout.setVisibility(View.GONE);
			break;
		case 64:
			activity.hotTags = (List) msg.obj;
			if (activity.hotTags != null && activity.hotTags.size() > 0) {
				List<String> tagd = new ArrayList<String>();
				int max = activity.hotTags.size();
				for (int j = 0; j < max; j++) {
					tagd.add(activity.hotTags.get(j).getKeyword());
				}
				activity.tagRecordLayout.setVisibility(View.VISIBLE);
				activity.tagLayout.setTags(tagd);
			}
			break;
		case 404:
			net.sourceforge.simcpux.ToastUtil.show(activity, (String) msg.obj);
			if (activity.loadType == activity.loadMoreType) {
				activity.refreshLayout.loadMoreFinish(1);
			}
			break;
		}
		// Runs for every message code, including codes not handled above.
		summary = Html.fromHtml("搜索关键字<font color=#464646>“" + activity.keyword
				+ "”</font>找到" + totalCount + "个结果");
		activity.resultCount.setText(summary);
		activity.progressBar.setVisibility(View.GONE);
	}
	
}
