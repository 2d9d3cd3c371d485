/*
 * Raw, read-only settings of a tile: terrain, base legion count, honor reward and its interval,
 * occupation and protection durations, a special flag and march energy. The fields have no setters
 * here and are only exposed through getters.
 */
package com.belrivio.badger.common.model.map.tile;

import com.belrivio.badger.common.model.RawDataStructure;
import com.belrivio.badger.common.model.map.Terrain;

public class TileDefinition implements RawDataStructure {

    private Terrain terrain;
    private int baseLegionCount;
    private int rewardHonor;
    private int rewardInterval;
    private int occupationDuration;
    private int protectionDuration;
    private boolean special;
    private int marchEnergy;

    public TileDefinition() {}

    public Terrain getTerrain() {
        return terrain;
    }

    public int getBaseLegionCount() {
        return baseLegionCount;
    }

    public int getRewardHonor() {
        return rewardHonor;
    }

    public int getRewardInterval() {
        return rewardInterval;
    }

    public int getOccupationDuration() {
        return occupationDuration;
    }

    public int getProtectionDuration() {
        return protectionDuration;
    }

    public boolean isSpecial() {
        return special;
    }

    public int getMarchEnergy() {
        return this.marchEnergy;
    }
}
