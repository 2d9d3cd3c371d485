package com.belrivio.badger.tutorial;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.Resources2;
import com.belrivio.badger.common.model.TroopType;
import com.belrivio.badger.common.model.modifier.Hero;

/**
 * Marks the city trigger, sets the API busy, and grants starter assets when entering the city.
 */
class CityStartAction extends Action {
    final TutorialFlow owner;

    CityStartAction(TutorialFlow tutorialSequence) {
        this.owner = tutorialSequence;
    }

    @Override
    public boolean act(float delta) {
        owner.assetLoader.getPreferences().add(TutorialTrigger.CITY.ordinal());
        GameContext.getServerApi().setBusy(true);

        // Assets are granted only before ENTER_LOBBY_TUTORIAL, so reaching this again later grants
        // nothing.
        if (GameContext.getProgress().getStageProgress().getStageIndex() < TutorialStage.ENTER_LOBBY_TUTORIAL.ordinal()) {
            owner.assetLoader.getArmy().add(new Hero(1, 53025));
            owner.assetLoader.getArmy().addTroops(TroopType.FOOTMAN, 50);
            owner.assetLoader.getInventory().add(new Resources2(10000, 0, 0, 0, 0));
            owner.assetLoader.getInventory().add(50);
            owner.assetLoader.getInventory().consume(50);
        }

        // Returning true ends the action in a single call.
        return true;
    }
}
