/*
 * Each timer run posts message 12348 to the activity's handler, so the work runs on that handler's
 * thread, not the timer's.
 */
package com.android.zkyc.mss.play;

import java.util.TimerTask;

class PlayTimerTask extends TimerTask {
    final ComicPlayActivity activity;

    PlayTimerTask(ComicPlayActivity comicplayactivity) {
        this.activity = comicplayactivity;
    }

    @Override
    public void run() {
        activity.handler.obtainMessage(12348).sendToTarget();
    }
}
