/*
 * Carries the outcome of an attack on the player's city and replays it onto a PlayerState. Dead
 * troops leave the army, trap counts change in defense, and a matching hero's level is updated.
 * The wounded count, the returning reinforcements and the spent resources are then passed on to
 * defense and inventory.
 */
package com.belrivio.badger.common.model.mail;

import com.belrivio.badger.common.model.Resources;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.serialization.Dictionary;
import com.belrivio.badger.common.serialization.ListItem;
import com.belrivio.badger.common.serialization.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

public class CityAttackReport {
    @SerializedName("hero")
    public Hero hero;
    @SerializedName("w")
    public int wounded;
    @ListItem(Integer.class)
    @SerializedName("r")
    public ArrayList<Integer> returns;
    @Dictionary({Integer.class, Integer.class})
    @SerializedName("dead")
    public HashMap<Integer, Integer> deadTroops;
    @Dictionary({Integer.class, Integer.class})
    @SerializedName("t")
    public HashMap<Integer, Integer> troops;
    @SerializedName("res")
    public Resources resources;

    /**
     * The three null checks guard only the two maps and the hero; wounded, returns and resources
     * are passed on even when null or zero, so the receiving methods decide how to handle that.
     */
    public void applyTo(PlayerState onto) {
        if (deadTroops != null) {
            onto.getArmy().removeTroopMap(deadTroops);
        }
        if (troops != null) {
            onto.getDefense().applyTrapChanges(troops);
        }
        if (hero != null) {
            // The hero is matched by id in the player's own army, and a hero the player does not
            // hold is ignored rather than added.
            Hero existing = onto.getArmy().getHero(hero.getHeroId());
            if (existing != null)
                existing.copyLevelFrom(hero);
        }
        onto.getDefense().onEvent(wounded);
        onto.getDefense().updateReinforcements(returns);
        onto.getInventory().consumeResources(resources);
    }
}
