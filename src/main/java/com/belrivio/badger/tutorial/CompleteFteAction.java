/*
 * Last action of the tutorial flow. It records the COMPLETE_FTE trigger, turns the server API back
 * on after CityStartAction disabled it, and deactivates the tutorial overlay. It then reports
 * completion to the server with a callback tied to the stage's top controller.
 */
package com.belrivio.badger.tutorial;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.belrivio.badger.GameContext;

class CompleteFteAction extends Action {
    final TutorialFlow owner;

    CompleteFteAction(TutorialFlow tutorialSequence) {
        this.owner = tutorialSequence;
    }

    @Override
    public boolean act(float delta) {
        owner.assetLoader.getPreferences().add(TutorialTrigger.COMPLETE_FTE.ordinal());
        GameContext.getServerApi().setDisabled(false);
        TutorialManager.getState().setActive(false);
        GameContext.getServerApi().completeFte(true, new CompleteFteCallback(this, owner.stage.peekController()));
        return true;
    }
}
