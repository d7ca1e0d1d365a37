/*
 * Switches the activity's danmaku overlay between shown and hidden on each click, and swaps the
 * close button's background to match the new state.
 */
package com.android.zkyc.mss.play;

import android.view.View;

import com.minolio.maqi.R;

/**
 * 切换弹幕的监听.
 */
class DanmakuToggleListener implements View.OnClickListener{

    final ComicPlayActivity activity;

    DanmakuToggleListener(final ComicPlayActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // The view's own isShown() decides the branch; no separate flag is kept.
        if (activity.danmakuView.isShown()) {
            activity.danmakuView.hide();
            activity.danmakuCloseButton.setBackgroundResource(R.drawable.danmaku_show_close);
        } else {
            activity.danmakuView.show();
            activity.danmakuCloseButton.setBackgroundResource(R.drawable.danmaku_show_open);
        }
    }
}
