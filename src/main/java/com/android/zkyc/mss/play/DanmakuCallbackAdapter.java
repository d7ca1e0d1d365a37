/*
 * Receives the danmaku DrawHandler's callbacks for ComicPlayActivity and starts the activity's
 * danmakuView as soon as the handler reports it is prepared.
 */
package com.android.zkyc.mss.play;

/**
 * 弹幕的监听.
 */
class DanmakuCallbackAdapter implements master.flame.danmaku.controller.DrawHandler.Callback{

    /**
     * Only prepared() forwards to danmakuView; the other callbacks do nothing.
     */
    final ComicPlayActivity activity;

    DanmakuCallbackAdapter(final ComicPlayActivity activity){
        this.activity = activity;
    }

    @Override
    public void drawingFinished() {
    }

    @Override
    public void prepared() {
        activity.danmakuView.start();
    }

    @Override
    public void updateTimer(final master.flame.danmaku.danmaku.model.DanmakuTimer danmaku) {
    }
}
