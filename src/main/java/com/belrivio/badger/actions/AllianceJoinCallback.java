/*
 * Completes a create or join request once the server returns the alliance. It takes the creation
 * cost if one was due, enters the alliance, advances APPLY_ALLIANCE quests, empties the badge slot
 * cache and restarts chat. Only then does it pass the alliance on.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.api.Callback;
import com.belrivio.badger.api.ResultCallback;
import com.belrivio.badger.common.model.alliance.Alliance;
import com.belrivio.badger.common.model.alliance.AllianceValidator;
import com.belrivio.badger.common.model.v.QuestCategory;

class AllianceJoinCallback extends ResultCallback<Alliance> {
    final AllianceController controller;
    /**
     * True only for a creation the validator did not allow for free; joins pass false.
     */
    final boolean shouldPayGem;

    AllianceJoinCallback(AllianceController controller, Callback<Alliance> callback, boolean shouldPayGem) {
        super(callback);
        this.controller = controller;
        this.shouldPayGem = shouldPayGem;
    }

    @Override
    public void onResult(Alliance result) {
        // The cost is taken here, on the answer, not when the request is sent.
        if (shouldPayGem)
            controller.getState().getInventory().consumeResources(AllianceValidator.creationCost);
        controller.getState().getAlliance().joinAlliance(result);
        controller.getState().getQuests().advanceQuests(QuestCategory.APPLY_ALLIANCE);
        // Slots cached under the previous alliance must not outlive the change.
        controller.primaryCache.clear();
        // the chat starts again with the alliance's channel and the alliance's lines so far (the join's among them)
        GameContext.getChat().start();
        super.onResult(result);
    }
}
