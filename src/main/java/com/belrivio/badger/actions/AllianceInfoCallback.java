/*
 * Applies the honor points from an alliance shop snapshot to the player's current alliance, then
 * passes the snapshot on.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.api.Callback;
import com.belrivio.badger.api.ResultCallback;
import com.belrivio.badger.common.model.alliance.Alliance;
import com.belrivio.badger.common.model.alliance.AllianceShopSnapshot;

class AllianceInfoCallback extends ResultCallback<AllianceShopSnapshot> {
    final AllianceController controller;

    AllianceInfoCallback(AllianceController controller, Callback<AllianceShopSnapshot> callback) {
        super(callback);
        this.controller = controller;
    }

    @Override
    public void onResult(AllianceShopSnapshot data) {
        Alliance current = controller.getState().getAlliance().getAlliance();
        // Without an alliance the snapshot is still passed on, only not applied.
        if (current != null)
            current.applyHonorPoint(data);
        super.onResult(data);
    }
}
