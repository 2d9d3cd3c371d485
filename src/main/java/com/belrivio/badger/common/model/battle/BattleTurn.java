/*
 * Damage and survivor tallies for one turn, all as BattleCounts: a single troop damage entry, plus
 * separate attacker and defender lists of survivors and of damage.
 */
package com.belrivio.badger.common.model.battle;

import com.belrivio.badger.common.serialization.ListItem;
import com.belrivio.badger.common.serialization.SerializedName;

import java.util.ArrayList;

public class BattleTurn {
    @SerializedName(value = "td")
    public BattleCounts troopDamage;
    @SerializedName(value = "ad_s")
    @ListItem(value = BattleCounts.class)
    public ArrayList<BattleCounts> attackerSurvivors;
    @SerializedName(value = "dd_s")
    @ListItem(value = BattleCounts.class)
    public ArrayList<BattleCounts> defenderSurvivors;
    @SerializedName(value = "ad")
    @ListItem(value = BattleCounts.class)
    public ArrayList<BattleCounts> attackerDamage;
    @SerializedName(value = "dd")
    @ListItem(value = BattleCounts.class)
    public ArrayList<BattleCounts> defenderDamage;

    public BattleTurn() {
    }
}
