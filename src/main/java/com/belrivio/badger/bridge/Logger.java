package com.belrivio.badger.bridge;

/**
 * Logging sink; logDetailed takes an int system plus category, method and action.
 */
public interface Logger {

	void logDetailed(int system, String category, String method, String action);

	void logError(Throwable error);

	void logWarning(String value);

	void logInfo(String value);

}
