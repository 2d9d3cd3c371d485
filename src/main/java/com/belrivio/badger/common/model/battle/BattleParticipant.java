/*
 * One side of a battle: its user, wounded hero and military counts, experience, reinforcement and
 * group hero lists, and troop counts keyed by Integer. The id, name and power accessors fall back
 * to 0 or an empty string when no user was sent, so callers need not check hasUser before reading
 * them.
 */
package com.belrivio.badger.common.model.battle;

import com.belrivio.badger.common.model.modifier.HeroData;
import com.belrivio.badger.common.serialization.Dictionary;
import com.belrivio.badger.common.serialization.ListItem;
import com.belrivio.badger.common.serialization.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

public class BattleParticipant {
    @SerializedName(value = "wh")
    public int woundedHeroes;
    @SerializedName(value = "wm")
    public int woundedMilitary;
    @SerializedName(value = "r")
    @ListItem(value = BattleHeroInfo.class)
    public ArrayList<BattleHeroInfo> reinforcements;
    @SerializedName(value = "grp")
    @ListItem(value = BattleHeroInfo.class)
    public ArrayList<BattleHeroInfo> groupTroops;
    @SerializedName(value = "exp")
    public int experience;

    public BattleParticipant() {
    }

    @SerializedName(value = "user")
    public BattleUser user;
    @SerializedName(value = "trp")
    @Dictionary(value = {Integer.class, Integer.class})
    public HashMap<Integer, Integer> troopMap;

    public boolean hasUser() {
        return user != null;
    }

    public int getUserId() {
        return user == null ? 0 : user.userId;
    }

    public int getAllianceId() {
        return user == null ? 0 : user.allianceId;
    }

    public String getUserName() {
        return user != null ? user.name : "";
    }

    /**
     * The participant's power as the battle saw it, sent under "up" as in the player profile.
     */
    public int getPower() {
        return user == null ? 0 : user.upLevel;
    }

    public String getAllianceName() {
        return (user != null && user.upLevel != 0) ? HeroData.getPortraitPathByIndex(user.upLevel) : "";
    }
}
