/*
 * Click listener that hides the activity's guide image by setting it to GONE, which also takes it
 * out of the layout.
 */
package com.android.zkyc.mss.play;

import android.view.View;

class DismissOverlayClickListener implements View.OnClickListener {
    final ComicPlayActivity activity;

    DismissOverlayClickListener(ComicPlayActivity comicplayactivity) {
        super();
        this.activity = comicplayactivity;
    }

    @Override
    public void onClick(View view) {
        activity.guideImage.setVisibility(View.GONE);
    }
}
