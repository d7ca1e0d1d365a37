package com.android.zkyc.mss.util;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Shows or hides a menu view with an animation.
 */
public class ViewAnimator {

	/**
	 * @param mode 1 shows the view, 0 hides it; when a hide animation ends, message 1 goes to
	 *             handler (if any)
	 */
	public static void toggleWithAnimation(Context context, final Handler handler, View view, int animRes, int mode) {
		Animation animation = AnimationUtils.loadAnimation(context, animRes);
		if (mode == 1) {
			view.setVisibility(View.VISIBLE);
			view.startAnimation(animation);
		} else {
			if (handler != null) {
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation a) {
					}

					@Override
					public void onAnimationRepeat(Animation a) {
					}

					@Override
					public void onAnimationEnd(Animation a) {
						handler.sendEmptyMessage(1);
					}
				});
			}
			// Started before hiding, so the parent still draws the view until the animation ends.
			view.startAnimation(animation);
			view.setVisibility(View.GONE);
		}
	}
}
