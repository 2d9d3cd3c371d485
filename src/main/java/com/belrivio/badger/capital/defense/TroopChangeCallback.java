/*
 * Handles the reply for one legion-increasing village tile by adding its effect value to the
 * defense view's unlocked slot count and rebuilding the view.
 */
package com.belrivio.badger.capital.defense;

import com.belrivio.badger.api.SpinnerCallback;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.screen.stack.ViewController;

class TroopChangeCallback extends SpinnerCallback<Tile> {
    /**
     * The defense view whose slot limit is raised; the onResult parameter named owner is the
     * returned tile.
     */
    final CapitalDefenseView owner;


    TroopChangeCallback(CapitalDefenseView owner, ViewController aController) {
        super(aController);
        this.owner = owner;
    }


    @Override
    public void onResult(Tile owner) {
        super.onResult(owner);
        // Each village adds its effect value once per reply. For example, a base of 3 and two
        // villages with value 1 give 5 unlocked slots after both replies.
        this.owner.unlockedSlots += owner.getRecord().getVillage().getEffectValue1();
        // The rebuild re-runs buildUserGroups so the new limit changes which empty slots are
        // marked disabled.
        this.owner.rebuild();
    }
}
