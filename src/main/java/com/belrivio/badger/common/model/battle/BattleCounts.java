/*
 * Per-side tallies for one battle step: attack rounds, defense rounds, damage and recoveries.
 */
package com.belrivio.badger.common.model.battle;

import com.belrivio.badger.common.serialization.SerializedName;

public class BattleCounts {
    public BattleCounts() {
    }

    @SerializedName(value = "ar")
    public int attackRounds;
    @SerializedName(value = "dr")
    public int defenseRounds;
    @SerializedName(value = "d")
    public int damage;
    @SerializedName(value = "rc")
    public int recoverCount;
}
