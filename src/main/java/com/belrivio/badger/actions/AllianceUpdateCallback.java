/*
 * Receives an alliance and, if its id equals the id of the player's own alliance, replaces the
 * player's stored alliance before passing it to the wrapped callback.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.api.Callback;
import com.belrivio.badger.common.model.alliance.Alliance;

class AllianceUpdateCallback extends Callback<Alliance> {
    final AllianceController controller;

    AllianceUpdateCallback(AllianceController controller, Callback<Alliance> callback) {
        super(callback);
        this.controller = controller;
    }

    @Override
    public void onResult(Alliance alliance) {
        // Alliances with any other id pass through without touching the player's state.
        if (controller.getState().getAlliance().getAllianceId() == alliance.getId()) {
            controller.getState().getAlliance().setAlliance(alliance);
        }
        super.onResult(alliance);
    }
}
