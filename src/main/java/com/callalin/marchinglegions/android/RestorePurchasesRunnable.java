/*
 * Lets resetSession run reportOwnedPurchases on the UI thread, which sends each owned purchase to
 * the transaction service.
 */
package com.callalin.marchinglegions.android;

class RestorePurchasesRunnable implements Runnable {
    final GooglePlayBilling billing;

    RestorePurchasesRunnable(GooglePlayBilling billing) {
        this.billing = billing;
    }

    @Override
    public void run() {
        billing.reportOwnedPurchases();
    }
}
