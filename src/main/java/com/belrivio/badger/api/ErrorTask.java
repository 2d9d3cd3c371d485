/*
 * Delivers an error to a callback on the app thread, falling back to ErrorHandler when there is no
 * callback or its onError returns false.
 */
package com.belrivio.badger.api;

import com.belrivio.badger.common.GameException;
import com.belrivio.badger.flow.ErrorHandler;

final class ErrorTask implements Runnable
{
    final Callback callback;
    final GameException error;

    ErrorTask(Callback callback, GameException error) {
        this.callback = callback;
        this.error = error;
    }

    public void run() {
        if (callback == null || !callback.onError(error)) {
            ErrorHandler.handleServerError(error);
        }
    }
}
