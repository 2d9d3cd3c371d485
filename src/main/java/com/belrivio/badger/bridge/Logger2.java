package com.belrivio.badger.bridge;

/**
 * Crash reporting: handled errors, breadcrumbs, and the user's name and metadata.
 */
public interface Logger2 {

	void setUserMetadata(int userId, String userName, String versionCode, String protocolVersion);

	void logError(Throwable mgs);

	void setUsername(String name);

	void logInfo(String s);

}
