/*
 * Runs a callback's onStart step as a Runnable, so a SpinnerCallback attaches its spinner then; a
 * GameException thrown there is handed to ErrorHandler.handleServerError.
 */
package com.belrivio.badger.api;

import com.belrivio.badger.common.GameException;
import com.belrivio.badger.flow.ErrorHandler;

class StartNotifyTask implements Runnable {
    final RequestDispatcher client;
    final Callback callback;

    StartNotifyTask(RequestDispatcher client, Callback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            callback.onStart();
        } catch (GameException e) {
            ErrorHandler.handleServerError(e);
        }
    }
}
