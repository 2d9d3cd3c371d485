/*
 * Hide action of the guest warning dialog; it does the same as confirming, reporting registration
 * and finishing the login task.
 */
package com.belrivio.badger.startup;

class GuestContinueAction implements Runnable {
    final GuestWarningCallback owner;

    GuestContinueAction(GuestWarningCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.screen.trackRegistration();
        owner.owner.finish();
    }
}
