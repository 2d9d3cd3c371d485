/*
 * Handles clicks on second-row reinforcement buttons by showing or hiding the troop strip for the
 * clicked slot.
 */
package com.belrivio.badger.capital.defense;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;

class TroopSlotListener extends ClickDetectListener {
    final CapitalDefenseView owner;


    TroopSlotListener(CapitalDefenseView owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(InputEvent inputEvent, float x, float y) {
        // The index comes from the userObject that buildUserGroups stored on the button; it must
        // be an Integer.
        int index = (Integer)inputEvent.getTarget().getUserObject();
        owner.toggleTroopGroup(index);
    }
}
