/*
 * Listens for the end of an animation on a YaoYaoActivity; the start and repeat callbacks do
 * nothing.
 */
package com.android.zkyc.mss.discover;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener{
	final YaoYaoActivity activity;
	
	AnimationEndListener(YaoYaoActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.bottomView.setVisibility(View.GONE);
		activity.upView.setVisibility(View.GONE);
		activity.tipText.setText("正在搜索漫画...");
		// After 500 ms, DelayedSearchStarter cancels vibration, re-arms shake detection and
		// requests a random comic; new Handler() posts to the calling thread's looper.
		new Handler().postDelayed(new DelayedSearchStarter(this), 500);
	}
	
}
