/*
 * Pairs a hero with a troop count and converts them into a TroopStack, using the troop that the
 * current player's army resolves for the hero's type.
 */
package com.belrivio.badger.march.unit;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.Troop;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.army.TroopStack;

public class TroopEntry {

    public int count;

    public Hero source;

    public TroopEntry(Hero hero) {
        this.source = hero;
    }

    public TroopStack toMarchUnit() {
        Troop troop = GameContext.getSession().getPlayer().getArmy().resolveBuilding(source.getData().getType());
        return new TroopStack(source, troop.getId(), count);
    }
}
