package com.android.zkyc.mss.play;

import master.flame.danmaku.b.c.a_2;

/**
 * 弹幕Parser.
 */
class DanmakuParserFactory extends a_2{

    final ComicPlayActivity activity;

    DanmakuParserFactory(final ComicPlayActivity activity){
        this.activity = activity;
    }

    @Override
    protected master.flame.danmaku.b.b.k b() {
        // A new instance is built on every call; override createDisplayer to supply another.
        return createDisplayer();
    }

    protected master.flame.danmaku.b.b.a.d createDisplayer() {
        return new master.flame.danmaku.b.b.a.d();
    }
}
