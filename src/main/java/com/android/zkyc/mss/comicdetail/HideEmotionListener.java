/*
 * Closes the emoji panel when the comment box is tapped, so the panel and the keyboard do not both
 * show.
 */
package com.android.zkyc.mss.comicdetail;

import android.view.View;

class HideEmotionListener implements android.view.View.OnClickListener {

    HideEmotionListener(CommentFragment fragment) {
        this.owner = fragment;
    }

    final CommentFragment owner;

    public void onClick(View view) {
    	owner.emotionView.setVisibility(View.GONE);
    }
}
