/*
 * Holds one battle's outcome as read from short JSON keys: turn count, kills, deaths, wounded,
 * bounty and a reward March.
 */
package com.belrivio.badger.common.model.mail;

import com.belrivio.badger.common.model.army.March;
import com.belrivio.badger.common.serialization.SerializedName;

public class BattleResult {
    @SerializedName("t")
    private int turns;
    @SerializedName("k")
    private int kills;
    @SerializedName("d")
    private int deaths;
    @SerializedName("w")
    private int wounded;
    @SerializedName("b")
    private int bounty;
    @SerializedName("m")
    private March reward;

    public boolean hasBounty() {
        // Any positive bounty counts, while zero or a negative value means none.
        return bounty > 0;
    }

    public boolean isEmpty() {
        // Emptiness is judged by turns alone, so a zero-turn result still reports empty even when
        // kills or bounty are set.
        return turns == 0;
    }

    public int getWounded() {
        return wounded;
    }

    public int getBounty() {
        return bounty;
    }

    public int getTurns() {
        return turns;
    }

    public int getKills() {
        return kills;
    }

    public int getDeaths() {
        return deaths;
    }

    public March getReward() {
        return reward;
    }
}
