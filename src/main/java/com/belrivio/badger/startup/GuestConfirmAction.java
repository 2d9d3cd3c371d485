/*
 * Confirm action of the guest warning dialog: reports registration, then finishes the LoginTask
 * behind the callback.
 */
package com.belrivio.badger.startup;

class GuestConfirmAction implements Runnable {
    final GuestWarningCallback owner;

    GuestConfirmAction(GuestWarningCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.screen.trackRegistration();
        owner.owner.finish();
    }
}
