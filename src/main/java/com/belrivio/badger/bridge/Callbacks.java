package com.belrivio.badger.bridge;

/**
 * setOnDone registers a Runnable; processQueue and setEnabled control the queue.
 */
public interface Callbacks {
	void processQueue();
	void setEnabled(boolean enabled);
	void setOnDone(Runnable runnable);
}
