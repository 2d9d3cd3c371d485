/*
 * Identifies a battle participant by user id, alliance id, name and the up value that
 * BattleParticipant reports as power.
 */
package com.belrivio.badger.common.model.battle;

import com.belrivio.badger.common.serialization.SerializedName;

public class BattleUser {
    public BattleUser() {
    }

    @SerializedName(value = "id")
    public int userId;

    @SerializedName(value = "aid")
    public int allianceId;

    @SerializedName(value = "name")
    public String name;

    @SerializedName(value = "up")
    public int upLevel;
}
