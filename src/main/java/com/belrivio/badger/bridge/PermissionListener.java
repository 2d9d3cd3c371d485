package com.belrivio.badger.bridge;

/**
 * Hears how a permission request ends: granted, denied, or a rationale to confirm before asking.
 */
public interface PermissionListener {
	void onGranted();
	void onDenied(boolean dontAskAgain);
	void showRationale(Runnable onConfirm);
}
