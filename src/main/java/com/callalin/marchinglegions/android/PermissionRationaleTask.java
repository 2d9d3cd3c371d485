/*
 * Handed to the listener's showRationale on a repeat request; running it shows the system
 * permission dialog under request code 120001, which onRequestPermissionsResult checks.
 */
package com.callalin.marchinglegions.android;

import android.support.v4.app.ActivityCompat;

class PermissionRationaleTask implements Runnable {
    final StoragePermissions owner;
    final String[] permissions;

    PermissionRationaleTask(StoragePermissions owner, String[] permissions) {
        this.owner = owner;
        this.permissions = permissions;
    }

    @Override
    public void run() {
        ActivityCompat.requestPermissions(owner.activity, permissions, 120001);
    }
}
