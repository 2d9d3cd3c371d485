/*
 * Keeps the billing object's service handle in step with the binding: the handle is set from the
 * binder when the service connects and cleared to null when it disconnects, so code that uses it
 * must test for null first.
 */
package com.callalin.marchinglegions.android;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

class BillingServiceConnection implements ServiceConnection {
    final GooglePlayBilling billing;

    BillingServiceConnection(GooglePlayBilling billing) {
        this.billing = billing;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Wraps the raw binder in the billing interface that the purchase runnables call through
        // billing.billingService.
        billing.billingService = IInAppBillingService.Stub.asInterface(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        billing.billingService = null;
    }
}
