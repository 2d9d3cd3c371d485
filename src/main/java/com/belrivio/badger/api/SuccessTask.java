package com.belrivio.badger.api;

import com.belrivio.badger.common.GameException;

final class SuccessTask implements Runnable
{
    final Callback callback;

    SuccessTask(Callback callback) {
        this.callback = callback;
    }

    public void run() {
        try {
            callback.onComplete();
        } catch (GameException e) {
        }
    }
}
