package com.shake;

/**
 * Receives the accelerometer readings that ShakeDetector passes on (small replacement for the
 * shake library's listener).
 */
public interface ShakeListener {

	/**
	 * Each reading of the accelerometer, in m/s².
	 */
	void onAccelerometerChanged(float x, float y, float z);

	/**
	 * A movement beyond gravity; strength is how far the reading exceeds gravity, in m/s².
	 */
	void onShake(float strength);
}
