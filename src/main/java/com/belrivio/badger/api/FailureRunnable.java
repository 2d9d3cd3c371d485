/*
 * Logs the throwable from a failed request and shows the connection-failed message on the app
 * thread.
 */
package com.belrivio.badger.api;

import com.belrivio.badger.bridge.Services;
import com.belrivio.badger.flow.ErrorHandler;

class FailureRunnable implements Runnable {
    final GameApiResponseListener request;
    final Throwable error;

    FailureRunnable(GameApiResponseListener request, Throwable error) {
        this.request = request;
        this.error = error;
    }

    public void run() {
        Services.logger.logError(error);
        ErrorHandler.showConnectionFailed();
    }
}
