/*
 * Moves callback invocations onto the libGDX application thread by posting tasks.
 */
package com.belrivio.badger.api;

import com.badlogic.gdx.Gdx;
import com.belrivio.badger.common.GameException;

class CallbackDispatcher
{
    private CallbackDispatcher() {
    }

    public static void postCompletion(Callback callback) {
        if (callback != null) {
            Gdx.app.postRunnable(new CompletionTask(callback));
        }
    }

    public static <T> void postResult(Callback<T> callback, T result) {
        if (callback != null) {
            Gdx.app.postRunnable(new ValueTask(callback, result));
        }
    }

    /**
     * Unlike the other two methods, this posts even for a null callback, so the error then reaches
     * ErrorHandler through ErrorTask.
     */
    public static void postError(Callback callback, GameException e) {
        Gdx.app.postRunnable(new ErrorTask(callback, e));
    }
}
