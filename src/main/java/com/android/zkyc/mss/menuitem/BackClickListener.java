/*
 * Closes the hosting MenuItemDetailActivity when the bookmark screen's finish button is tapped, so
 * the fragment's back button ends the whole activity.
 */
package com.android.zkyc.mss.menuitem;

import android.view.View;
import android.view.View.OnClickListener;

class BackClickListener implements OnClickListener {
	final CollectListFragment collectListFragment;

	BackClickListener(CollectListFragment collectListFragment) {
		this.collectListFragment = collectListFragment;
	}

	@Override
	public void onClick(View v) {
		((MenuItemDetailActivity) collectListFragment.getActivity()).finish();
	}
}
