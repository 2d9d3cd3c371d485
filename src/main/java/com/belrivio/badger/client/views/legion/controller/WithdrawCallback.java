/*
 * Runs the paid withdrawal of a march that is still underway, once the item popup confirms it, and
 * then closes the info screen.
 */
package com.belrivio.badger.client.views.legion.controller;

import com.belrivio.badger.GameContext;

class WithdrawCallback implements Runnable {
    final WithdrawClickListener listener;

    WithdrawCallback(WithdrawClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // The id is read from the owning view, which is reached through the listener that created
        // this callback.
        GameContext.getSession().getMarch().withdrawOngoing(listener.view.marchId);
        listener.view.handleBack();
    }
}
