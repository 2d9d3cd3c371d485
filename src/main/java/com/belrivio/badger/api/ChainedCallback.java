/*
 * Callback that receives T but reports a value of another type U to its next callback; subclasses
 * call complete with the converted value.
 */
package com.belrivio.badger.api;

import com.belrivio.badger.common.GameException;

public class ChainedCallback<T, U> extends Callback<T> {
    /**
     * Hides the base field, which stays null, so the base hooks only record state and onResult
     * alone never forwards.
     */
    private Callback<U> next;

    public ChainedCallback(Callback<U> next) {
        this.next = next;
    }

    public void complete(U value) {
        next.onResult(value);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (next != null) {
            next.onStart();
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
        // If next handles the error, the base is not called and isDone is left unchanged.
        return ((next != null) && next.onError(e)) || super.onError(e);
    }
}
