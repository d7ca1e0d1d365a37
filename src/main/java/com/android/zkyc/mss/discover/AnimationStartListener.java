/*
 * Hides the activity's comic info panel as soon as an animation starts, so the previous result is
 * gone before YaoYaoResultHandler shows a new one; the other callbacks are empty.
 */
package com.android.zkyc.mss.discover;

import android.view.View;
import android.view.animation.Animation;

class AnimationStartListener implements Animation.AnimationListener{
	final YaoYaoActivity activity;
	
	AnimationStartListener(YaoYaoActivity activity){
		this.activity=activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.comicInfoLayout.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {

	}
}
