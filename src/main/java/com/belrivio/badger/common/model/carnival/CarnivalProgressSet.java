/*
 * Groups carnival progress records into two maps, one for users and one for alliances, each keyed
 * by an Integer.
 */
package com.belrivio.badger.common.model.carnival;

import com.belrivio.badger.common.serialization.Dictionary;
import com.belrivio.badger.common.serialization.SerializedName;

import java.util.HashMap;

public class CarnivalProgressSet {
    @Dictionary({Integer.class, CarnivalProgress.class})
    @SerializedName("u")
    private HashMap<Integer, CarnivalProgress> userProgress;

    @Dictionary({Integer.class, CarnivalProgress.class})
    @SerializedName("a")
    private HashMap<Integer, CarnivalProgress> allianceProgress;

    /**
     * Getters return the stored maps themselves, so edits through them change this object.
     */
    public HashMap<Integer, CarnivalProgress> getAllianceProgress() {
        return allianceProgress;
    }

    public HashMap<Integer, CarnivalProgress> getUserProgress() {
        return userProgress;
    }
}
