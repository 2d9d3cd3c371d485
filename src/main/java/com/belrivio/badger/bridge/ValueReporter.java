package com.belrivio.badger.bridge;

/**
 * reportValue pairs a double amount with a string, like AnalyticsTracker.trackValue.
 */
public interface ValueReporter {
	void reportName(String name);

	void reportValue(double value, String name);
}
