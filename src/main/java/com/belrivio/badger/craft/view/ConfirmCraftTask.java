/*
 * Runnable installed by CraftIngredientController as its instant action; when the selected count
 * is positive it passes the owner's ingredient, count, advisors and instant cost to instantCraft,
 * then goes back.
 */
package com.belrivio.badger.craft.view;

import com.belrivio.badger.GameContext;

class ConfirmCraftTask implements Runnable {

    final CraftIngredientController owner;

    ConfirmCraftTask(CraftIngredientController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // A count of 0, which the slider allows, skips both the craft call and handleBack.
        if (owner.selectedCount > 0) {
            GameContext.getSession().getCraft().instantCraft(owner.ingredient, owner.selectedCount, owner.advisors, owner.instantCost);
            owner.handleBack();
        }
    }
}
