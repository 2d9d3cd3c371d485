/*
 * Handles a login reply: it stores the returned token, forwards it, and flushes account
 * preferences once the request completes.
 */
package com.belrivio.badger.api;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.GameException;
import com.belrivio.badger.common.model.t.StoreType;
import com.belrivio.badger.flow.ErrorHandler;

class AccountLoginCallback extends ResultCallback<String> {
    final GameApi owner;
    final StoreType target;
    final Callback callback;

    AccountLoginCallback(GameApi owner, Callback callback2, StoreType target, Callback callback) {
        super(callback2);
        this.owner = owner;
        this.target = target;
        this.callback = callback;
    }

    @Override
    public void onResult(String resp) {
        // A reply such as "@->abc" carries the token "abc": it is saved and login runs again with
        // the stored target and callback, and callback2 gets no result from this reply.
        if (resp.startsWith("@->")) {
            String token = resp.substring(3);
            GameContext.getPreferences().getAccountPrefs().saveToken(token);
            owner.loginAccount(target, callback);
        }
        else {
            GameContext.getPreferences().getAccountPrefs().saveToken(resp);
            super.onResult(resp);
        }
    }

    @Override
    public void onComplete() {
        GameContext.getPreferences().getAccountPrefs().flush();
        super.onComplete();
    }

    @Override
    public boolean onError(GameException e) {
        // An invalid-server error goes straight to the global handler and returns true, so the
        // wrapped callbacks never see it.
        if (e.getErrorCode() == ErrorCode.USER_INVALID_SERVER) {
            ErrorHandler.handleServerError(e);
            return true;
        }
        return super.onError(e);
    }
}
