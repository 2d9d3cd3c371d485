package com.belrivio.badger.bridge;

/**
 * vibrate gives a short vibration; getRate looks up a double by int.
 */
public interface Haptics {
	void vibrate();

	double getRate(int i);
}
