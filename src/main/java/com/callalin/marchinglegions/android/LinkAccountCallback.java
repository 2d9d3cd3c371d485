/*
 * Finishes account linking by reporting to the callback of the originating
 * LinkAccountLoginListener, two outer levels up.
 */
package com.callalin.marchinglegions.android;

import android.util.Log;

import com.belrivio.badger.common.GameException;

class LinkAccountCallback extends com.belrivio.badger.api.Callback<Boolean> {
    final LinkAccountUserInfoListener outer;

    LinkAccountCallback(LinkAccountUserInfoListener outer) {
        this.outer = outer;
    }

    @Override
    public boolean onError(GameException exception) {
        Log.d("AndroidToyManager", exception.getErrorCode().toString());
        return super.onError(exception);
    }

    @Override
    public void onComplete() {
        super.onComplete();
        if (isDone()) {
            // The server's boolean is inverted: a false result reports true and a true result
            // reports false, while an unfinished call reports false.
            outer.outer.callback.accept(!getResult().booleanValue());
        } else {
            outer.outer.callback.accept(false);
        }

    }
}
