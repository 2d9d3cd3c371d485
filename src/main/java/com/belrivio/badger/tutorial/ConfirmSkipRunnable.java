/*
 * Confirm action of the skip dialog: stores acceptance of the first-time experience as true and
 * marks the listener's view approved.
 */
package com.belrivio.badger.tutorial;

import com.belrivio.badger.GameContext;

class ConfirmSkipRunnable implements Runnable {

    final CancelSkipListener listener;

    ConfirmSkipRunnable(CancelSkipListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        GameContext.getPreferences().getGamePrefs().setAcceptFte(true);
        listener.view.approved = true;
    }

}
