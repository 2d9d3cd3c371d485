/*
 * Handles clicks on first-row reinforcement buttons by showing or hiding the troop strip for the
 * clicked slot.
 */
package com.belrivio.badger.capital.defense;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.belrivio.badger.anim.ClickDetectListener;

class TroopToggleListener extends ClickDetectListener {
    final CapitalDefenseView owner;


    TroopToggleListener(CapitalDefenseView owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(InputEvent inputEvent, float x, float y) {
        // The cast relies on buildUserGroups having stored the slot index as the button's
        // userObject.
        int index = (Integer)inputEvent.getTarget().getUserObject();
        owner.toggleTroopGroup(index);
    }
}
