/*
 * When a request reports success, hands the reply to the wrapped callback and then sets the
 * alliance's badge id to the requested level and spends 50000 honor points.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.api.Callback;
import com.belrivio.badger.api.ResultCallback;
import com.belrivio.badger.common.model.alliance.Alliance;

class AllianceGrantCallback extends ResultCallback<Void> {
    final AllianceController controller;
    final Alliance alliance;
    final int level;

    AllianceGrantCallback(AllianceController controller, Callback<Void> callback, Alliance alliance, int level) {
        super(callback);
        this.controller = controller;
        this.alliance = alliance;
        this.level = level;
    }

    @Override
    public void onResult(Void o) {
        // Unlike the flag and rename callbacks, the wrapped callback runs before the alliance
        // changes, so it still sees the old badge and honor points.
        super.onResult(o);
        alliance.setBadgeID(level);
        alliance.spendHonorPoint(50000);
    }
}
