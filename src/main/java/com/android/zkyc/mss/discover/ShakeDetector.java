/*
 * Adapts the ShakeSensor base class to one OnShakeListener: the constructor sets mode 10 and
 * registers itself as the base's listener. start and stop bracket register and unregister, and
 * each onGesture call is forwarded as onShake.
 */
package com.android.zkyc.mss.discover;

import android.content.Context;

import com.android.maqi.lib.media.ShakeSensor;

/**
 * Accelerometer shake detector: listens from construction, reports shakes only.
 */
public class ShakeDetector extends ShakeSensor implements ShakeSensor.ShakeListener {
	private OnShakeListener onShakeListener;

	public ShakeDetector(Context context) {
		super(context);
		setMode(10);
		setListener(this);
	}

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	public void start() {
		register();
	}

	public void stop() {
		unregister();
	}

	@Override
	public void onGesture(int gesture) {
		if (onShakeListener != null) {
			onShakeListener.onShake();
		}
	}

	public interface OnShakeListener {
		void onShake();
	}
}
