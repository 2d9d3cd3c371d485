package com.belrivio.badger.bridge;

/**
 * refresh comes separately from getRate, which looks up a double by int.
 */
public interface RateProvider {
	void refresh();

	double getRate(int i);
}
