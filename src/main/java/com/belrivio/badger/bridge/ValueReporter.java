package com.belrivio.badger.bridge;

/**
 * logEvent logs a named event; reportValue pairs a double amount with a string, like
 * AnalyticsTracker.trackValue.
 */
public interface ValueReporter {
	void logEvent(String name);

	void reportValue(double value, String name);
}
