/*
 * One-shot stage action run when the tutorial reaches the city. It records the CITY trigger
 * ordinal in the loader's preferences and disables server API calls. Only when the saved tutorial
 * step comes before ENTER_LOBBY_TUTORIAL does it grant a starting hero, 50 footmen, resources and
 * crystals.
 */
package com.belrivio.badger.tutorial;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.Resources;
import com.belrivio.badger.common.model.TroopType;
import com.belrivio.badger.common.model.modifier.Hero;

class CityStartAction extends Action {
    final TutorialFlow owner;

    CityStartAction(TutorialFlow tutorialSequence) {
        this.owner = tutorialSequence;
    }

    @Override
    public boolean act(float delta) {
        owner.assetLoader.getPreferences().add(TutorialTrigger.CITY.ordinal());
        GameContext.getServerApi().setDisabled(true);

        // The saved step is compared by ordinal, so steps NONE through CREATE_ACCOUNT get the
        // starter grants, while players saved at ENTER_LOBBY_TUTORIAL or later do not get them
        // again.
        if (GameContext.getPreferences().getContextPrefs().loadTutorialSaveStep() < TutorialStage.ENTER_LOBBY_TUTORIAL.ordinal()) {
            owner.assetLoader.getArmy().addHero(new Hero(1, 53025));
            owner.assetLoader.getArmy().addTroops(TroopType.FOOTMAN, 50);
            owner.assetLoader.getInventory().grantResources(new Resources(10000, 0, 0, 0, 0));
            owner.assetLoader.getInventory().addCrystal(50);
            // Spends the 50 crystals just added.
            owner.assetLoader.getInventory().spendCrystal(50);
        }

        // Returning true tells the enclosing sequence that this action finished on its first act
        // call.
        return true;
    }
}
