/*
 * Keeps one sent request's result type and callback until its reply arrives; RequestDispatcher
 * calls onException for a "resp" reply and onResponse for an "excp" reply, and each posts its
 * outcome and then a completion to the app thread.
 */
package com.belrivio.badger.api;

import com.badlogic.gdx.Gdx;
import com.belrivio.badger.common.GameException;
import com.belrivio.badger.common.serialization.JsonSerializer;

public class PendingRequest<T> {
    private Class<T> type;
    private Callback<T>  callback;
    private boolean logging;

    public PendingRequest(Class<T> type, Callback<T> callback) {
        this.type = type;
        this.callback = callback;
    }

    /**
     * The finally block posts the completion even if building the exception throws.
     */
    public void onResponse(String response) {
        try {
            GameException ex = GameException.fromResponse(response);
            CallbackDispatcher.postError(callback, ex);
        } finally {
            CallbackDispatcher.postCompletion(callback);
        }
    }

    public void onException(String response) {
        try {
            if (logging) {
                Gdx.app.log("response", response);
            }
            // With a null type the callback receives null as its result.
            T result = null;
            if (type != null) {
                try {
                    result = JsonSerializer.fromJson(response, type);
                } catch (Exception rex) {
                    rex.printStackTrace();

                    CallbackDispatcher.postError(callback, new GameException(rex));
                    // Returning skips the result, but the finally block still queues onComplete
                    // after the error.
                    return;
                }
            }
            CallbackDispatcher.postResult(callback, result);
        } finally {
            CallbackDispatcher.postCompletion(callback);
        }
    }
}
