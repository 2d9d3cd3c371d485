package com.belrivio.badger.bridge;

/**
 * trackTimed takes an int type, two string keys and a long value.
 */
public interface Tracker {
	void trackStep(int step);

	void clear();

	void trackTimed(int type, String k1, String k2, long v);
}
