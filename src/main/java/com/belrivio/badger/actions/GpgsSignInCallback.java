/*
 * Records a successful GPGS sign-in in the preferences and dispatches GPGSStatusUpdated; a false
 * or null result changes nothing.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.Callback;
import com.belrivio.badger.event.GameEvent;

class GpgsSignInCallback implements Callback<Boolean> {
    final AccountController controller;

    GpgsSignInCallback(AccountController controller) {
        this.controller = controller;
    }

    @Override
    public void accept(Boolean result) {
        if (result != null && result) {
            GameContext.getPreferences().getContextPrefs().setConnectedGpgs(true);
            // The first-sign-in mark is set here too, and GpgsSignOutCallback does not reset it.
            GameContext.getPreferences().getAccountPrefs().markFirstGpgsDone();
            GameContext.getEventDispatcher().dispatch(GameEvent.GPGSStatusUpdated);
        }
    }
}
