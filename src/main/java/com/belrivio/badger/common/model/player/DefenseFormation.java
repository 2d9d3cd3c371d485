/*
 * Holds one wall level's formation as loaded from JSON: a troop type for each row, a base troop
 * count per row, and apBoost and hpBoost values exposed through getters.
 */
package com.belrivio.badger.common.model.player;

import com.belrivio.badger.common.model.RawDataStructure;
import com.belrivio.badger.common.model.TroopType;

public class DefenseFormation implements RawDataStructure {
    int level;
    TroopType[] rows;
    int count;
    private int hpBoost;
    private int apBoost;

    public int getLevel() {
        return level;
    }

    public TroopType[] getRows() {
        return rows;
    }

    public int getCount() {
        return count;
    }

    public int getApBoost() {
        return apBoost;
    }

    public int getHpBoost() {
        return hpBoost;
    }
}
