/*
 * Holds one serialized army entry of a capital, read through single-letter keys, and orders
 * entries by sort index so a list of them can go through Collections.sort. compareTo casts its
 * argument to ArmyEntry, so comparing with any other type throws ClassCastException.
 */
package com.belrivio.badger.common.model.map.tile;

import com.belrivio.badger.common.serialization.SerializedName;

public class ArmyEntry implements Comparable {

    @SerializedName(value = "s")
    private int sortIndex;
    @SerializedName(value = "a")
    private String alias;
    @SerializedName(value = "n")
    private String iconName;
    @SerializedName(value = "m")
    private String mark;
    @SerializedName(value = "b")
    private int bonus;
    @SerializedName(value = "t")
    private int timeCost;

    public ArmyEntry() {}

    public int compareTo(Object o) {
        return this.compareSortIndex((ArmyEntry)o);
    }

    public int getSortIndex() {
        return this.sortIndex;
    }

    public String getAlias() {
        return this.alias;
    }

    public String getIconName() {
        return this.iconName;
    }

    public String getMark() {
        return this.mark;
    }

    public int getBonus() {
        return this.bonus;
    }

    public int getTimeCost() {
        return this.timeCost;
    }

    /**
     * Integer.compare avoids the overflow that subtracting two indexes far apart could hit.
     */
    public int compareSortIndex(ArmyEntry other) {
        return Integer.compare(this.sortIndex, other.sortIndex);
    }
}
