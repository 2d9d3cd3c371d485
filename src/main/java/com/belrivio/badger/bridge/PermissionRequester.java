package com.belrivio.badger.bridge;

/**
 * Requests the game's permissions; the activity hands the results to onRequestPermissionsResult.
 */
public interface PermissionRequester {

	void setListener(PermissionListener listener);

	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

	void request();
}
