package com.callalin.marchinglegions.android;

import android.support.v4.app.ActivityCompat;

/**
 * Shows the system permission dialog when run through showRationale. The result comes back through
 * onRequestPermissionsResult.
 */
class PermissionRequestTask implements Runnable {

    final StoragePermissions owner;
    final String[] permissions;

    PermissionRequestTask(StoragePermissions owner, String[] permissions) {
        this.owner = owner;
        this.permissions = permissions;
    }

    @Override
    public void run() {
        // Keep 120001 in step with the check in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(owner.activity, permissions, 120001);
    }
}
