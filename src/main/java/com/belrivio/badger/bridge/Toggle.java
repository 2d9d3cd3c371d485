package com.belrivio.badger.bridge;

/**
 * enable takes no argument; isActive reports the resulting state.
 */
public interface Toggle {
	void enable();

	boolean isActive();
}
