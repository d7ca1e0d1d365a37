/*
 * Click handler bound to one banner page; opens the banner at the index it was built with.
 */
package com.android.zkyc.mss.home;

import android.view.View;

class BannerItemClickListener implements View.OnClickListener {
    final HomeFragment fragment;
    final int position;

    BannerItemClickListener(HomeFragment fragment, int position) {
        super();
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        fragment.openBanner(position);
    }
}
