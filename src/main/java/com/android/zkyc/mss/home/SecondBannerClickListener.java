/*
 * Click handler for the second image in the two-banner layout; always opens banner index 1.
 */
package com.android.zkyc.mss.home;

import android.view.View;

class SecondBannerClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    SecondBannerClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openBanner(1);
    }
}
