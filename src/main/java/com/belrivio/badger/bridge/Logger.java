package com.belrivio.badger.bridge;

/**
 * Crash reporting: handled errors, breadcrumbs, and the user's name and metadata.
 */
public interface Logger {

	void setUserMetadata(int userId, String userName, String versionCode, String protocolVersion);

	void logError(Throwable error);

	void setUsername(String name);

	void logInfo(String value);

}
