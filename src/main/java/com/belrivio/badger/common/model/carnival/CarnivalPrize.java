/*
 * One reward tier: a lower bound, an upper bound and an item map from Integer to Integer.
 */
package com.belrivio.badger.common.model.carnival;

import com.belrivio.badger.common.serialization.Dictionary;
import com.belrivio.badger.common.serialization.SerializedName;

import java.util.HashMap;

public class CarnivalPrize {
    /**
     * CarnivalEvent's prize lookups compare this with a score; its rank lookup uses maxValue
     * instead.
     */
    @SerializedName("s")
    private int minValue;

    @SerializedName("r")
    private int maxValue;

    @Dictionary({Integer.class, Integer.class})
    @SerializedName("i")
    private HashMap<Integer, Integer> itemRewards;

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public HashMap<Integer, Integer> getItemRewards() {
        return itemRewards;
    }
}
