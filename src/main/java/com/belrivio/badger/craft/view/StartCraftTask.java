/*
 * Runnable installed by CraftIngredientController as its start action; when the selected count is
 * positive it starts a timed craft with the owner's ingredient, count, advisors and start cost,
 * plays the start sound, and goes back.
 */
package com.belrivio.badger.craft.view;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.sound.SoundManager;
import com.belrivio.badger.sound.SoundType;

class StartCraftTask implements Runnable {

    final CraftIngredientController owner;

    StartCraftTask(CraftIngredientController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // With a count of 0 nothing happens: no craft, no sound, no navigation.
        if (owner.selectedCount > 0) {
            GameContext.getSession().getCraft().startCraft(owner.ingredient, owner.selectedCount, owner.advisors, owner.startCost);
            SoundManager.playSound(SoundType.START_CRAFT);
            owner.handleBack();
        }
    }
}
