/*
 * Holds a deferred bulk summon that BulkGachaListener passes to the premium cash confirmation.
 * Running it asks the listener's controller for the bulk summon.
 */
package com.belrivio.badger.gacha;

class BulkGachaRunnable implements Runnable {

    final BulkGachaListener listener;

    BulkGachaRunnable(final BulkGachaListener item) {
        listener = item;
    }

    @Override
    public void run() {
        this.listener.controller.requestBulkGacha();
    }
}
