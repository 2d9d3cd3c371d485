/*
 * One hero entry in a battle report: hero id, rank, level, troops led and an on count. Entries
 * appear in a participant's reinforcement and group lists.
 */
package com.belrivio.badger.common.model.battle;

import com.belrivio.badger.common.serialization.SerializedName;

public class BattleHeroInfo {
    public BattleHeroInfo() {
    }

    @SerializedName(value = "hero") // HeroId
    public int heroId;
    @SerializedName(value = "rn")
    public int rank;
    @SerializedName(value = "lv")
    public int level;


    @SerializedName(value = "tr")
    public int troops;

    @SerializedName(value = "on")
    public int onCount;
}
