/*
 * Once a troop request reports success, the wrapped callback is told first, then troops of this
 * troop's type are removed from the player's army and ALLIANCE_TROOP quests advance.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.api.Callback;
import com.belrivio.badger.api.ResultCallback;
import com.belrivio.badger.common.model.v.QuestCategory;
import com.belrivio.badger.common.model.Troop;

class AllianceTroopCallback extends ResultCallback<Void> {
    final AllianceController controller;
    final Troop troop;
    final int slot;

    AllianceTroopCallback(AllianceController controller, Callback<Void> callback, Troop troop, int slot) {
        super(callback);
        this.controller = controller;
        this.troop = troop;
        this.slot = slot;
    }

    @Override
    public void onResult(Void o) {
        super.onResult(o);
        // slot is passed as the second argument of removeTroops; the local army changes only once
        // onResult is reached, not when the request is sent.
        controller.getState().getArmy().removeTroops(troop.getType(), slot);
        controller.getState().getQuests().advanceQuests(QuestCategory.ALLIANCE_TROOP);
    }
}
