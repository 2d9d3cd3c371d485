/*
 * Records a Play Services error code as cohort variable 2 on the message sink, but only if the
 * game session is active when the queued task finally runs.
 */
package com.callalin.marchinglegions.android;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.bridge.Services;

class ReportPlayServicesErrorRunnable implements Runnable {
    final int errorCode;
    final GcmRegistrar owner;

    ReportPlayServicesErrorRunnable(GcmRegistrar owner, int errorCode) {
        this.owner = owner;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        if (GameContext.getSession().isActive()) {
            Services.messageSink.setCohortVariable(2, String.valueOf(errorCode));
        }
    }
}
