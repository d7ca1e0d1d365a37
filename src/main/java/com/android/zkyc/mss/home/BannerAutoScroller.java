/*
 * Advances the home banner pager one page every three seconds unless a touch is in progress,
 * reposting itself on the pager until the fragment's paused flag is set.
 */
package com.android.zkyc.mss.home;

import com.android.maqi.lib.loader3.Logger;

class BannerAutoScroller implements Runnable {
    final HomeFragment fragment;

    BannerAutoScroller(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!fragment.touching) {
            int postion = fragment.bannerPager.getCurrentItem();
            fragment.updateBannerIndicator(postion + 1);
            fragment.bannerPager.setCurrentItem(postion + 1);
        }
        // Checked only after the step, so a run already queued when paused turns true still moves
        // one page before the chain stops.
        if (fragment.paused) {
            Logger.log("stop to cycle play");
            return;
        } else {
            fragment.bannerPager.postDelayed(this, 3000L);
        }
    }
}
