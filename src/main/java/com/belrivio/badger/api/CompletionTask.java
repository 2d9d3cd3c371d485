/*
 * Wraps a callback's onComplete step as a Runnable; a GameException thrown by onComplete ends the
 * run there.
 */
package com.belrivio.badger.api;

import com.belrivio.badger.common.GameException;

final class CompletionTask implements Runnable
{
    final Callback callback;

    CompletionTask(Callback callback) {
        this.callback = callback;
    }

    public void run() {
        try {
            callback.onComplete();
        } catch (GameException e) {
        }
    }
}
