/*
 * Shows the Play Services error dialog for the given code on the UI thread, using 9000 as the
 * dialog's request code.
 */
package com.callalin.marchinglegions.android;

import com.google.android.gms.common.GooglePlayServicesUtil;

class ShowPlayServicesErrorRunnable implements Runnable {
    final int errorCode;
    final GcmRegistrar owner;

    ShowPlayServicesErrorRunnable(GcmRegistrar owner, int errorCode) {
        this.owner = owner;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        GooglePlayServicesUtil.getErrorDialog(errorCode, owner.activity, 9000).show();
    }
}
