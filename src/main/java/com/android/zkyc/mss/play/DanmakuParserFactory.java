/*
 * Supplies the danmaku view with an empty Danmakus collection: parse() reads no input and returns
 * whatever createDisplayer builds.
 */
package com.android.zkyc.mss.play;

import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * 弹幕Parser.
 */
class DanmakuParserFactory extends BaseDanmakuParser{

    final ComicPlayActivity activity;

    DanmakuParserFactory(final ComicPlayActivity activity){
        this.activity = activity;
    }

    @Override
    protected master.flame.danmaku.danmaku.model.IDanmakus parse() {
        return createDisplayer();
    }

    protected master.flame.danmaku.danmaku.model.android.Danmakus createDisplayer() {
        return new master.flame.danmaku.danmaku.model.android.Danmakus();
    }
}
