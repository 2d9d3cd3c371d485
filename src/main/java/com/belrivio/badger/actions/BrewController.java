/*
 * Drives brewing for the player: each method changes the local brewing state, sends the matching
 * request to the server, and then dispatches an event so listeners can refresh. Cancelling is
 * refused unless a brew is running and not yet finished, and finishing collects the result and
 * signals an item change instead of a brew update.
 */
package com.belrivio.badger.actions;

import com.belrivio.badger.Game;
import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.model.v.QuestCategory;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.event.GameEvent;

public class BrewController {

    private GameContext provider;

    BrewController(GameContext provider) {
        this.provider = provider;
    }

    private PlayerState getModel() {
        return provider.getPlayer();
    }

    /**
     * Checks and then starts the brew locally and triggers the brew quest; only then are the
     * server and BrewUpdated listeners notified.
     */
    public void startBrew(int id) {
        // validateBeer runs before any change, so if it throws, nothing is started, sent or
        // dispatched.
        getModel().getBrewing().validateBeer(id);
        getModel().getBrewing().start(id);
        getModel().getQuests().advanceQuestsById(QuestCategory.BREW, id);
        com.belrivio.badger.GameContext.getServerApi().sendArgs("brew/start", id);
        com.belrivio.badger.GameContext.getEventDispatcher().dispatch(GameEvent.BrewUpdated);
    }

    public void cancelBrew() {
        // A brew that never started and one already finished are both rejected with
        // RESEARCH_NOT_ON_PROGRESS.
        if (!getModel().getBrewing().isInProgress() || getModel().getBrewing().isFinished()) {
            throw ErrorCode.RESEARCH_NOT_ON_PROGRESS.toException();
        }
        // Cancelling ends the brew with finish(), whereas finishBrew uses collect().
        getModel().getBrewing().finish();
        com.belrivio.badger.GameContext.getServerApi().call("brew/cancel", null, null);
        com.belrivio.badger.GameContext.getEventDispatcher().dispatch(GameEvent.BrewUpdated);
    }

    public void finishBrew() {
        getModel().getBrewing().collect();
        com.belrivio.badger.GameContext.getServerApi().call("brew/finish", null, null);
        // Finishing dispatches ItemChanged rather than BrewUpdated, since the result goes to the
        // player's items.
        com.belrivio.badger.GameContext.getEventDispatcher().dispatch(GameEvent.ItemChanged);
    }

}
