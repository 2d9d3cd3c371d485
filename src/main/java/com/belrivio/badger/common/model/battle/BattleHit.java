/*
 * One unit's hit in a battle round, with troop id, hero id, hero level and amount; getType turns
 * the troop id into a troop category.
 */
package com.belrivio.badger.common.model.battle;

import com.belrivio.badger.common.model.Troop;
import com.belrivio.badger.common.model.TroopType;
import com.belrivio.badger.common.serialization.Flags;
import com.belrivio.badger.common.serialization.SerializedName;

public class BattleHit {
    public BattleHit() {
    }

    public Troop getTroopType() {
        return Troop.fromId(troopId);
    }

    @Flags
    private TroopType wallType;

    /**
     * Troop id 0 returns WALL without a Troop lookup; any other id resolves once through
     * Troop.fromId, and later calls reuse the cached type.
     */
    public TroopType getType() {
        if (troopId == 0) {
            return TroopType.WALL;
        }
        if (wallType == null) {
            wallType = getTroopType().getType();
        }
        return wallType;
    }

    @SerializedName(value = "t_id")
    public int troopId;
    @SerializedName(value = "h_id")
    public int heroId;

    @SerializedName(value = "h_lv")
    public int heroLevel;
    @SerializedName(value = "amt")
    public int amount;
}
