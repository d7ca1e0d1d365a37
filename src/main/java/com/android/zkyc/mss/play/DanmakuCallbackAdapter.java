package com.android.zkyc.mss.play;

/**
 * 弹幕的监听.
 */
class DanmakuCallbackAdapter implements master.flame.danmaku.a.d.a{

    /**
     * Only b() forwards to danmakuView; the other callbacks do nothing.
     */
    final ComicPlayActivity activity;

    DanmakuCallbackAdapter(final ComicPlayActivity activity){
        this.activity = activity;
    }

    @Override
    public void a() {
    }

    @Override
    public void b() {
        activity.danmakuView.a();
    }

    @Override
    public void a(final master.flame.danmaku.b.b.e danmaku) {
    }
}
