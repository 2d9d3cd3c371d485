/*
 * When a request reports success, sets the stored alliance's publicness to the requested flag and
 * then hands the reply to the wrapped callback.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.api.Callback;
import com.belrivio.badger.api.ResultCallback;
import com.belrivio.badger.common.model.alliance.Alliance;

class AllianceFlagCallback extends ResultCallback<Void> {
    final AllianceController controller;
    final Alliance alliance;
    final boolean flag;

    AllianceFlagCallback(AllianceController controller, Callback<Void> callback, Alliance alliance, boolean flag) {
        super(callback);
        this.controller = controller;
        this.alliance = alliance;
        this.flag = flag;
    }

    @Override
    public void onResult(Void o) {
        // The model changes before super.onResult, so the wrapped callback already sees the new
        // publicness.
        alliance.setPublicness(flag);
        super.onResult(o);
    }
}
