/*
 * Callback that forwards every hook to a next callback of the same type while also keeping its own
 * state.
 */
package com.belrivio.badger.api;

import com.belrivio.badger.common.GameException;

public class ResultCallback<T> extends Callback<T> {
    /**
     * Shadows the base field; the base one stays null, so each super call only stores the value or
     * done flag and next gets each hook once.
     */
    private Callback<T> next;

    public ResultCallback(Callback<T> next) {
        this.next = next;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (next != null) {
            next.onStart();
        }
    }

    @Override
    public void onResult(T value) {
        super.onResult(value);
        if (next != null) {
            next.onResult(value);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (next != null) {
            next.onStop();
        }
    }

    @Override
    public void onComplete() {
        super.onComplete();
        if (next != null) {
            next.onComplete();
        }
    }

    @Override
    public boolean onError(GameException e) {
        // next gets the first chance; the base call, which clears done, runs only if next did not
        // handle the error.
        return ((next != null) && next.onError(e)) || super.onError(e);
    }
}
