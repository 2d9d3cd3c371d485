package com.belrivio.badger.actions;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.ValueListener;
import com.belrivio.badger.client.event.GameEvent;

class GpgsSignInCallback implements ValueListener<Boolean> {
    final AccountController controller;

    GpgsSignInCallback(AccountController controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(Boolean result) {
        // Only a true result changes state. The UI is refreshed before GPGSStatusUpdated is
        // posted; null or false do nothing.
        if (result != null && result) {
            GameContext.getAuth().getGpgs().setSignedIn(true);
            GameContext.getUi().getRefresher().refresh();
            GameContext.getEvents().post(GameEvent.GPGSStatusUpdated);
        }
    }
}
