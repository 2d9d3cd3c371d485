/*
 * Finishes the toy init task when the platform reports that toy entry completed.
 */
package com.belrivio.badger.startup;

class ToyInitDoneAction implements Runnable {
    final ToyInitTask owner;

    ToyInitDoneAction(ToyInitTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.finish();
    }
}
