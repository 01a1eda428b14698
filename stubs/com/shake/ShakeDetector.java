package com.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Small replacement for the shake library: listens to the device's accelerometer through the
 * SensorManager and tells one ShakeListener about each reading and how strong the movement was.
 * isSupported must be called first: it keeps the sensor manager of the context it is given.
 */
public class ShakeDetector {

	private static SensorManager sensorManager;
	private static ShakeListener listener;
	private static boolean listening = false;

	private static final SensorEventListener sensorListener = new SensorEventListener() {
		@Override
		public void onSensorChanged(SensorEvent event) {
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];
			listener.onAccelerometerChanged(x, y, z);
			float strength = (float) Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
			if (strength > 0) {
				listener.onShake(strength);
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	public static boolean isSupported(Context ctx) {
		sensorManager = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
		return sensorManager != null
				&& !sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).isEmpty();
	}

	public static boolean isListening() {
		return listening;
	}

	public static void startListening(ShakeListener shakeListener) {
		if (listening) {
			sensorManager.unregisterListener(sensorListener);
		}
		listener = shakeListener;
		Sensor sensor = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).get(0);
		listening = sensorManager.registerListener(sensorListener, sensor,
				SensorManager.SENSOR_DELAY_GAME);
	}

	public static void stopListening() {
		listening = false;
		if (sensorManager != null) {
			sensorManager.unregisterListener(sensorListener);
		}
	}
}
