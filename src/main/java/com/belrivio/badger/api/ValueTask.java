/*
 * Delivers a result to its callback on the app thread; a GameException thrown while handling it is
 * passed to ErrorHandler.
 */
package com.belrivio.badger.api;

import com.belrivio.badger.common.GameException;
import com.belrivio.badger.flow.ErrorHandler;

final class ValueTask implements Runnable
{
    final Callback callback;
    final Object value;

    ValueTask(Callback callback, Object value) {
        this.callback = callback;
        this.value = value;
    }

    public void run() {
        try {
            callback.onResult(value);
        } catch (GameException e) {
            ErrorHandler.handleServerError(e);
        }
    }
}
