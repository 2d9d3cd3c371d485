/*
 * Applies a progress response. The player's reward progresses are replaced, and the alliance's are
 * replaced only if the player is in an alliance. The manager's score is then rebuilt as the sum of
 * the player's progress over every loaded carnival before listeners are told.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.carnival.CarnivalEvent;
import com.belrivio.badger.common.model.carnival.CarnivalProgressSet;
import com.belrivio.badger.event.GameEvent;
import com.belrivio.badger.api.Callback;

class CarnivalProgressCallback extends Callback<CarnivalProgressSet> {
    final CarnivalManager carnivalManager;

    CarnivalProgressCallback(CarnivalManager outer) {
        this.carnivalManager = outer;
    }

    @Override
    public void onResult(CarnivalProgressSet msg) {
        this.carnivalManager.getModel().getCarnival().setRewardProgresses(msg.getUserProgress());

        if (this.carnivalManager.getModel().getAlliance().hasAlliance()) {
            this.carnivalManager.getModel().getAlliance().getAlliance().getCarnival().setProgresses(msg.getAllianceProgress());
        }

        // Reset before summing, so repeated responses do not accumulate. Only the player's own
        // progress feeds the score.
        this.carnivalManager.score = 0;
        for (CarnivalEvent carnivalEvent : this.carnivalManager.carnivals) {
            this.carnivalManager.score += this.carnivalManager.getModel().getCarnival().getProgressFor(carnivalEvent);
        }
        GameContext.getEventDispatcher().dispatch(GameEvent.CarnivalProgressesUpdated);
        super.onResult(msg);
    }
}
