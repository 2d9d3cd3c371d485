/*
 * After the wrapped callback receives a successful application reply, advances the player's quests
 * in the APPLY_ALLIANCE category.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.api.Callback;
import com.belrivio.badger.api.ResultCallback;
import com.belrivio.badger.common.model.v.QuestCategory;

class ApplyAllianceCallback extends ResultCallback<Void> {
    final AllianceController controller;

    ApplyAllianceCallback(AllianceController controller, Callback<Void> callback) {
        super(callback);
        this.controller = controller;
    }

    @Override
    public void onResult(Void o) {
        super.onResult(o);
        // Quests advance only after the wrapped callback has run.
        controller.getState().getQuests().advanceQuests(QuestCategory.APPLY_ALLIANCE);
    }
}
