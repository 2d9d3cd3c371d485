/*
 * Stored result of one battle at a map position: battle id, both participants, a winner flag,
 * resources and items. The tile is not held directly but is looked up from the inherited
 * tileSubId.
 */
package com.belrivio.badger.common.model.battle;

import com.belrivio.badger.common.model.Resources;
import com.belrivio.badger.common.model.mapobject.MapPosition;
import com.belrivio.badger.common.model.map.tile.TileRecord;
import com.belrivio.badger.common.serialization.Dictionary;
import com.belrivio.badger.common.serialization.SerializedName;

import java.util.HashMap;

public class BattleRecord extends MapPosition {
    public BattleRecord() {
    }

    public long getBattleId() {
        return battleId;
    }

    @SerializedName(value = "bid")
    public long battleId;

    /**
     * Resolves the tile through TileRecord.findById on each call; nothing is cached.
     */
    @Override
    public TileRecord getTile() {
        return TileRecord.findById(tileSubId);
    }

    @SerializedName(value = "att")
    public BattleParticipant attacker;
    @SerializedName(value = "def")
    public BattleParticipant defender;

    @SerializedName(value = "win")
    public boolean attackerWon;

    @SerializedName(value = "res")
    public Resources result;

    @SerializedName(value = "item")
    @Dictionary(value = {Integer.class, Integer.class})
    public HashMap<Integer, Integer> items;

    /**
     * Assumes attacker is present and returns 0 only when that participant has no user.
     */
    public int getAttackerId() {
        return attacker.user != null ? attacker.user.userId : 0;
    }

    public int getDefenderId() {
        return defender.user != null ? defender.user.userId : 0;
    }
}
