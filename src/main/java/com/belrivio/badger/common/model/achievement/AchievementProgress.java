/*
 * Per-achievement progress record whose serialized names are "r" for the value and "ps" for an
 * Integer-to-Integer count map; a value of 0 counts as not set.
 */
package com.belrivio.badger.common.model.achievement;

import com.belrivio.badger.common.serialization.Dictionary;
import com.belrivio.badger.common.serialization.SerializedName;

import java.util.HashMap;

public class AchievementProgress {
    @SerializedName(value = "r")
    private int value;
    @SerializedName(value = "ps")
    @Dictionary(value = {Integer.class, Integer.class})
    private HashMap<Integer, Integer> counts = new HashMap<>();

    public boolean isSet() {
        return value != 0;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * A missing key is stored as 0 before being returned, so reading a count also adds an entry.
     */
    public int getCount(int key) {
        if (counts.get(key) == null) {
            counts.put(key, 0);
        }
        return counts.get(key);
    }

    public void setCount(int key, int value) {
        counts.remove(key);
        counts.put(key, value);
    }

}
