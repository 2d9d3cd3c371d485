/*
 * After an account is created, stores the returned token in account preferences and logs in again
 * with the same store target and callback.
 */
package com.belrivio.badger.api;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.t.StoreType;

class AccountCreateCallback extends Callback<String> {
    final GameApi owner;
    final StoreType target;
    /**
     * Passed on unchanged to loginAccount; this class never calls it itself.
     */
    final Callback callback;

    AccountCreateCallback(GameApi owner, StoreType target, Callback callback) {
        this.owner = owner;
        this.target = target;
        this.callback = callback;
    }

    @Override
    public void onResult(String rs) {
        GameContext.getPreferences().getAccountPrefs().saveToken(rs);
        owner.loginAccount(target, callback);
    }
}
