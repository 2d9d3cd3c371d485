/*
 * Wraps the deserialized list of battle records.
 */
package com.belrivio.badger.common.model.battle;

import com.belrivio.badger.common.serialization.ListItem;
import com.belrivio.badger.common.serialization.SerializedName;

import java.util.ArrayList;

public class BattleRecordList {
    public BattleRecordList() {
    }

    @SerializedName(value = "r")
    @ListItem(value = BattleRecord.class)
    private ArrayList<BattleRecord> records;

    /**
     * Takes the final entry; an empty list throws IndexOutOfBoundsException and a null list throws
     * NullPointerException.
     */
    public BattleRecord getLast() {
        return records.get(records.size() - 1);
    }

    public ArrayList<BattleRecord> getRecords() {
        return records;
    }
}
