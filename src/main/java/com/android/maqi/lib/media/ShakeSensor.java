/*
 * Turns accelerometer readings into gesture codes for a listener: 10 for a shake, and 15 or 14 for
 * returning flat after tilting right or left. The sensor registers itself on construction.
 * Readings are handled at most once every 100 ms. Mode 10 turns off tilt detection. A listener
 * must be set before the first handled reading, since it is called without a check.
 */
package com.android.maqi.lib.media;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeSensor implements SensorEventListener {

	private SensorManager sensorManager;
	private Sensor sensor;
	private Context context;
	private ShakeListener listener;
	private float lastX, lastY, lastZ;
	private long lastTime;
	private boolean tiltedLeft, tiltedRight;
	private int mode;

	public ShakeSensor(Context context) {
		super();
		this.context = context;
		register();
	}

	public void register() {
		sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null) {
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
		if (sensor != null) {
			sensorManager.registerListener(this, sensor,
					SensorManager.SENSOR_DELAY_GAME);
		}
	}

	/**
	 * Only the value 10 has an effect, which is to skip tilt detection.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	public void unregister() {
		sensorManager.unregisterListener(this);
	}

	public void setListener(ShakeListener listener) {

		this.listener = listener;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long currentTime = System.currentTimeMillis();
		long timeDiff = currentTime - lastTime;
		// Throttle: readings closer than 100 ms apart are ignored.
		if (timeDiff >= 100) {
			lastTime = currentTime;
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];
			float offsetX = x - lastX;
			float offsetY = y - lastY;
			float offsetZ = z - lastZ;
			lastX = x;
			lastY = y;
			lastZ = z;
			// Size of the change divided by elapsed ms, times 10000. A change of 12 over 100 ms
			// gives 12/100*10000 = 1200, which is exactly the shake threshold. The first reading
			// measures from time zero, so its speed is tiny.
			double speed = Math.sqrt(offsetX * offsetX + offsetY * offsetY
					+ offsetZ * offsetZ)
					/ timeDiff * 10000;
			if (speed >= 1200) {
				listener.onGesture(10);
			} else {
				if (mode == 10) {
					return;
				}
				// A strong tilt arms one side and disarms the other.
				if (x > 5) {
					tiltedRight = true;
					tiltedLeft = false;
				} else if (x < -5) {
					tiltedLeft = true;
					tiltedRight = false;
				}
				// 放平
				if (x < 2 && tiltedRight) {
					listener.onGesture(15);
					tiltedRight = false;
				} else if (x > -2 && tiltedLeft) {
					tiltedLeft = false;
					listener.onGesture(14);
				}
			}
		}

	}

	public interface ShakeListener {
		public void onGesture(int gesture);
	}

}
