/*
 * Clears the connected GPGS flag after a successful sign-out and dispatches GPGSStatusUpdated; a
 * false or null result changes nothing.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.Callback;
import com.belrivio.badger.event.GameEvent;

class GpgsSignOutCallback implements Callback<Boolean> {
    final AccountController controller;

    GpgsSignOutCallback(AccountController controller) {
        this.controller = controller;
    }

    @Override
    public void accept(Boolean result) {
        if (result != null && result) {
            // The first-sign-in mark set on sign-in is left as it is.
            GameContext.getPreferences().getContextPrefs().setConnectedGpgs(false);
            GameContext.getEventDispatcher().dispatch(GameEvent.GPGSStatusUpdated);
        }
    }
}
