/*
 * A self-reposting Runnable that moves the fragment's banner pager one page forward every three
 * seconds, skipping the step while the user is touching the pager.
 */
package com.android.zkyc.mss.discover;

import com.android.maqi.lib.loader3.Logger;

class AutoScrollTask implements Runnable {
	final DiscoverFragment fragment;
	
	AutoScrollTask(DiscoverFragment fragment){
		this.fragment=fragment;
	}
	
	@Override
	public void run() {
		if (!this.fragment.touching) {
			int maxPage = this.fragment.bannerPager.getCurrentItem();
			this.fragment.bannerPager.setCurrentItem(maxPage + 1);
		}
		// Once stopped is set, the chain ends because the task is not posted again.
		if (this.fragment.stopped) {
			Logger.log("stop to play brand");
		} else {
			this.fragment.bannerPager.postDelayed(this, 3 * 1000);
		}

	}
	
}
