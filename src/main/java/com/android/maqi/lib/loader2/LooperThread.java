/*
 * Dispatcher thread: prepares a looper, publishes the TaskHandler, then signals waiting
 * submitters.
 */
package com.android.maqi.lib.loader2;

import android.os.Looper;

/**
 * 分发线程 创建Handler后通知任务队列可以分发
 */
class LooperThread extends Thread {

    final BitmapLoaderEngine engine;

    LooperThread(BitmapLoaderEngine engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        Looper.prepare();
        engine.uiHandler = new TaskHandler(this);
        // Released only after uiHandler is assigned, so a submitter woken by this permit sees a
        // non-null handler.
        engine.startSignal.release();
        Looper.loop();
    }
}
