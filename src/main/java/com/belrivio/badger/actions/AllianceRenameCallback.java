/*
 * When a request reports success, stores name as the alliance description, calls spendHonorPoint
 * with zero, and only then hands the reply to the wrapped callback.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.api.Callback;
import com.belrivio.badger.api.ResultCallback;
import com.belrivio.badger.common.model.alliance.Alliance;

class AllianceRenameCallback extends ResultCallback<Void> {
    final AllianceController controller;
    final Alliance alliance;
    final String name;

    AllianceRenameCallback(AllianceController controller, Callback<Void> callback, Alliance alliance, String name) {
        super(callback);
        this.controller = controller;
        this.alliance = alliance;
        this.name = name;
    }

    @Override
    public void onResult(Void o) {
        // Both model updates happen before super.onResult, so the wrapped callback sees the new
        // description.
        alliance.setDescription(name);
        alliance.spendHonorPoint(0);
        super.onResult(o);
    }
}
