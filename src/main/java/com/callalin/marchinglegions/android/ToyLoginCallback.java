/*
 * Wraps the game's callback for server account creation and saves TOY as the account environment
 * when creation succeeds or the server forces a relogin.
 */
package com.callalin.marchinglegions.android;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.api.ResultCallback;
import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.GameException;
import com.belrivio.badger.common.model.player.Environment;

class ToyLoginCallback extends ResultCallback<String> {
    final NexonToyManager owner;

    private boolean loggedIn;

    ToyLoginCallback(NexonToyManager owner, com.belrivio.badger.api.Callback callback) {
        super(callback);
        this.owner = owner;
    }

    @Override
    public void onResult(String s) {
        super.onResult(s);
        // Read in onComplete to decide whether to save the account.
        loggedIn = true;
    }

    @Override
    public void onComplete() {
        super.onComplete();
        if(loggedIn) {
            GameContext.getPreferences().getAccountPrefs().saveAccount(Environment.TOY);
        }
    }

    @Override
    public boolean onError(GameException e) {
        if(e.getErrorCode() == ErrorCode.SERVER_FORCE_RELOGIN) {
            GameContext.getPreferences().getAccountPrefs().saveAccount(Environment.TOY);
        }
        // The error still goes to the base handling, whose result is returned.
        return super.onError(e);
    }
}
