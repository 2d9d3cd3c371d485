/*
 * Dismiss callback of the skip dialog: stores acceptance as false, yet still sets the view's
 * approved flag, so a decision is recorded either way.
 */
package com.belrivio.badger.tutorial;

import com.belrivio.badger.GameContext;

class DeclineSkipRunnable implements Runnable {

    final CancelSkipListener listener;

    DeclineSkipRunnable(CancelSkipListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        GameContext.getPreferences().getGamePrefs().setAcceptFte(false);
        listener.view.approved = true;
    }
}
