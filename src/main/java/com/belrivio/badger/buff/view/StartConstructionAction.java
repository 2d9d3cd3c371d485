/*
 * Start action of BuildingConstructionScreen: starts construction of nextLevel on the screen's
 * field with the chosen advisors and start cost, plays the start sound, then pops the screen.
 */
package com.belrivio.badger.buff.view;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.sound.SoundManager;
import com.belrivio.badger.sound.SoundType;

class StartConstructionAction implements Runnable {
    final BuildingConstructionScreen owner;

    StartConstructionAction(BuildingConstructionScreen owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        int fieldId = owner.slot.getId();
        // All values are read when the action runs, not when it was created, so a level replaced
        // by onEvent is the one that gets built.
        GameContext.getSession().getConstruction().startConstruction(fieldId, owner.nextLevel, owner.advisors, owner.startCost);
        SoundManager.playSound(SoundType.START_CONSTRUCTION);
        owner.getTransitionHandler().pop();
    }
}
