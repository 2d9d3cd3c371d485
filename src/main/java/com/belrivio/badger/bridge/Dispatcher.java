package com.belrivio.badger.bridge;

/**
 * dispatchBatch takes a string array and an int array under one batch type.
 */
public interface Dispatcher {

	void attach(Callbacks callbacks);

	void dispatchBatch(int batchType, String[] fields, int[] counts);

	void flush();
}
