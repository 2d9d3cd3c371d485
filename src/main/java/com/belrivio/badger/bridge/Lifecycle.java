package com.belrivio.badger.bridge;

/**
 * Start and stop hooks with no arguments and no return value.
 */
public interface Lifecycle {
	void start();

	void stop();
}
