/*
 * Click listener that sets the activity's guide image to GONE, so one tap removes the overlay from
 * the layout.
 */
package com.android.zkyc.mss.play;

import android.view.View;

class HideOverlayClickListener implements View.OnClickListener {
    final ComicPlayActivity activity;

    HideOverlayClickListener(ComicPlayActivity comicplayactivity) {
        super();
        this.activity = comicplayactivity;
    }

    @Override
    public void onClick(View view) {
        activity.guideImage.setVisibility(View.GONE);
    }
}
