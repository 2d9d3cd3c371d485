/*
 * Base callback for a request's lifecycle: each hook records state and forwards to an optional
 * next callback. isDone becomes true on onComplete and false again on onError, and getResult holds
 * the last value.
 */
package com.belrivio.badger.api;

import com.belrivio.badger.common.GameException;

public class Callback<T> {
    private boolean done;
    private T value;
    private Callback<T> next;

    public Callback() {

    }

    public Callback(Callback<T> next) {
        this.next = next;
    }

    public void onStart() {
        if (next != null) {
            next.onStart();
        }
    }

    public void onStop() {
        if (next != null) {
            next.onStop();
        }
    }

    public void onResult(T value) {
        this.value = value;
        if (next != null) {
            next.onResult(value);
        }
    }

    /**
     * Returns true only if some later callback handled the error.
     */
    public boolean onError(GameException e) {
        done = false;
        return (next != null) && next.onError(e);
    }

    public void onComplete() {
        done = true;
        if (next != null) {
            next.onComplete();
        }
    }

    /**
     * Runs the whole lifecycle at once, in order, for a value already at hand.
     */
    public void finish(T value) {
        onStart();
        onStop();
        onResult(value);
        onComplete();
    }

    public T getResult() {
        return value;
    }

    public boolean isDone() {
        return done;
    }
}
