/*
 * Runs on the looper thread, handing one queued task to the pool per message.
 */
package com.android.maqi.lib.loader2;

import android.os.Handler;
import android.os.Message;

import com.android.maqi.lib.loader3.Logger;

class TaskHandler extends Handler {

    final LooperThread thread;

    TaskHandler(LooperThread thread) {
        this.thread = thread;
    }


    @Override
    public void handleMessage(Message msg) {

        Runnable r = thread.engine.takeTask();

        Logger.log("BitmapLoaderEngine--getTask():" + r);
        thread.engine.threadPool.execute(r);
        try {
            // The permit is taken after execute; when none are left, this blocks the looper until
            // a running task releases one, which holds back further dispatching.
            thread.engine.poolSemaphore.acquire();
        } catch (InterruptedException e1) {

        }
    }
}
