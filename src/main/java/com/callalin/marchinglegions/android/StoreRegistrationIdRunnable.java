/*
 * Runs on the libGDX application thread and registers a freshly obtained GCM ID with the account
 * controller. The ID carries the app version code captured when it was obtained.
 */
package com.callalin.marchinglegions.android;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.u.PushService;

class StoreRegistrationIdRunnable implements Runnable {
    final String registrationId;
    final int appVersion;
    final GcmRegistrar owner;

    StoreRegistrationIdRunnable(GcmRegistrar owner, String registrationId, int appVersion) {
        this.owner = owner;
        this.registrationId = registrationId;
        this.appVersion = appVersion;
    }

    @Override
    public void run() {
        GameContext.getSession().getAccountController().registerPushReceiver(PushService.GOOGLE_CLOUD_MESSAGE, registrationId, appVersion);
    }
}
