/*
 * Passes an exception from the download thread to ErrorHandler once the runnable is posted to the
 * application's main loop.
 */
package com.belrivio.badger.content;

import com.belrivio.badger.flow.ErrorHandler;

class ErrorRunnable implements Runnable {
    final DownloadRunnable owner;
    final Exception error;

    ErrorRunnable(final DownloadRunnable owner, final Exception error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void run() {
        ErrorHandler.handleException(error);
    }
}
