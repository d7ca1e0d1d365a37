/*
 * Posted by DownloadCallback.showPageView to show the book in pageView. It rebuilds the shared
 * page items once after new data arrives and normalizes the start page. It then selects that page,
 * hands over the items and shows the view.
 */
package com.android.maqi.lib.loader3;

import android.view.View;

import com.android.maqi.lib.loader3.ReaderController.DownloadCallback;
import com.android.maqi.lib.view.CartoonDataBuilder;

class PageViewTask implements Runnable {

	final DownloadCallback owner;
	final int startPage;

	PageViewTask(DownloadCallback owner, int startPage) {
		this.owner = owner;
		this.startPage = startPage;
	}

	@Override
	public void run() {
		if (owner.pending) {
			owner.pending = false;
			owner.pageItems = CartoonDataBuilder.buildDrawDataList(owner.structure);
		}
		owner.normalizeState(owner.pageItems.get(startPage));
		owner.controller.pageView.setSelection(startPage);//从数据项startPage开始
		owner.controller.pageView.setViewData(owner.pageItems);
		owner.controller.pageView.setVisibility(View.VISIBLE);
	}
}
