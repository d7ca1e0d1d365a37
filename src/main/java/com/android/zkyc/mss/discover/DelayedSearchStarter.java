/*
 * Runs after the end-animation delay: stops the vibration, restarts shake detection and starts a
 * RandomComicThread whose result goes to the activity's handler.
 */
package com.android.zkyc.mss.discover;

class DelayedSearchStarter implements Runnable {
	final AnimationEndListener listener;
	
	DelayedSearchStarter(AnimationEndListener listener){
		this.listener=listener;
	}
	
	@Override
	public void run() {
		listener.activity.vibrator.cancel();
		listener.activity.shakeDetector.start();
		new RandomComicThread(listener.activity.handler).start();
	}
	
}
