package com.belrivio.badger.actions;

import com.belrivio.badger.Game;
import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.model.Quest.QuestCategory;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.event.types.GameEvent;

public class BrewController {

    private GameContext provider;

    BrewController(GameContext provider) {
        this.provider = provider;
    }

    private PlayerState getModel() {
        return provider.getPlayerState();
    }

    /**
     * Reserves and then starts the brew locally and triggers the brew quest; only then are the
     * server and BrewUpdated listeners notified.
     */
    public void startBrew(int id) {
        getModel().getBarracks().reserve(id);
        getModel().getBarracks().start(id);
        getModel().getQuests().trigger(QuestCategory.BREW, id);
        Game.getApi().send("brew/start", id);
        Game.getEventBus().post(GameEvent.BrewUpdated);
    }

    public void cancelBrew() {
        // A brew that is not running, or is already done, cannot be cancelled; this throws before
        // any state changes.
        if (!getModel().getBarracks().isInProgress() || getModel().getBarracks().isDone()) {
            throw ErrorCode.RESEARCH_NOT_ON_PROGRESS.toException();
        }
        getModel().getBarracks().cancel();
        Game.getApi().send("brew/cancel");
        Game.getEventBus().post(GameEvent.BrewUpdated);
    }

    public void finishBrew() {
        getModel().getBarracks().complete();
        Game.getApi().send("brew/finish");
        Game.getEventBus().post(GameEvent.ItemChanged);
    }

}
