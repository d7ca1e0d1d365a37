/*
 * On a shake, starts the activity's animation, stops shake detection so that one shake triggers
 * one search, and vibrates.
 */
package com.android.zkyc.mss.discover;

class YaoYaoShakeListener implements ShakeDetector.OnShakeListener{
	final YaoYaoActivity activity;
	
	YaoYaoShakeListener(YaoYaoActivity activity){
		this.activity=activity;
	}

	@Override
	public void onShake() {
		activity.startShakeAnimation();
		activity.shakeDetector.stop();
		activity.vibrate();
	}
	
}
