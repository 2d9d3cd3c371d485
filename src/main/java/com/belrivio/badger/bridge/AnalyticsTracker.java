/*
 * Receives AdjustEvent values to track, and a double value paired with a token.
 */
package com.belrivio.badger.bridge;

public interface AnalyticsTracker {

	void trackEvent(AdjustEvent adjustEvent);

	void trackValue(double value, String token);
}
