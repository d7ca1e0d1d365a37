/*
 * Click handler for the first image in the two-banner layout; always opens banner index 0.
 */
package com.android.zkyc.mss.home;

import android.view.View;

class FirstBannerClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    FirstBannerClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openBanner(0);
    }
}
