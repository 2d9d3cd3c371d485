package com.belrivio.badger.bridge;

/**
 * Reports whether Wi-Fi is connected, and the app's version code as a string.
 */
public interface DeviceStatus {
	boolean isWifiConnected();

	String getVersionCode();
}
