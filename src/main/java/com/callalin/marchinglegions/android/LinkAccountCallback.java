package com.callalin.marchinglegions.android;

import android.util.Log;

import com.belrivio.badger.common.GameException;

/**
 * Final linking step, turning the server's Boolean response into the chain's callback result.
 */
class LinkAccountCallback extends com.belrivio.badger.api.RequestCallback<Boolean> {
    final LinkAccountUserInfoListener outer;

    LinkAccountCallback(LinkAccountUserInfoListener outer) {
        this.outer = outer;
    }

    @Override
    public boolean onError(GameException exception) {
        Log.d("AndroidToyManager", exception.getErrorCode().toString());
        // The base class's return value is kept unchanged.
        return super.onError(exception);
    }

    @Override
    public void onFinish() {
        // Base handling finishes before the result is read.
        super.onFinish();
        if (isSuccess()) {
            // On success getResult() must be non-null, since it is unboxed here.
            outer.outer.callback.onComplete(!getResult().booleanValue());
        } else {
            outer.outer.callback.onComplete(false);
        }

    }
}
