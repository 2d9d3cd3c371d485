/*
 * Passes an alliance result to the wrapped callback, then records the same alliance on the
 * controller through setAlliance, so the controller's copy is updated after the caller sees it.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.api.Callback;
import com.belrivio.badger.api.ResultCallback;
import com.belrivio.badger.common.model.alliance.Alliance;

class AllianceChangeCallback extends ResultCallback<Alliance> {
    final AllianceController controller;

    AllianceChangeCallback(AllianceController controller, Callback<Alliance> callback) {
        super(callback);
        this.controller = controller;
    }

    @Override
    public void onResult(Alliance o) {
        super.onResult(o);
        controller.setAlliance(o);
    }
}
