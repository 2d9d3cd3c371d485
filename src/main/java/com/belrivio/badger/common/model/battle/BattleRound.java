/*
 * One round of a battle log: its turns, the hits made by each side and a stored phase index.
 */
package com.belrivio.badger.common.model.battle;

import com.belrivio.badger.common.serialization.ListItem;
import com.belrivio.badger.common.serialization.SerializedName;

import java.util.ArrayList;

public class BattleRound {
    @SerializedName(value = "t")
    @ListItem(value = BattleTurn.class)
    public ArrayList<BattleTurn> turns;
    @SerializedName(value = "a")
    @ListItem(value = BattleHit.class)
    public ArrayList<BattleHit> attackHits;
    @SerializedName(value = "d")
    @ListItem(value = BattleHit.class)
    public ArrayList<BattleHit> defenseHits;
    @SerializedName(value = "b")
    private int phaseType;

    public BattleRound() {
    }

    /**
     * Converts the stored index through BattleType.fromIndex on every call.
     */
    public BattleType getPhase() {
        return BattleType.fromIndex(phaseType);
    }
}
