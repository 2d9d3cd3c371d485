/*
 * Finishes the platform login task once the account controller's sign-in flow runs it.
 */
package com.belrivio.badger.startup;

class PlatformLoginDoneAction implements Runnable {
    final PlatformLoginTask owner;

    PlatformLoginDoneAction(PlatformLoginTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.finish();
    }
}
