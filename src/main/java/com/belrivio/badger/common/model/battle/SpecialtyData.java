/*
 * Holds one row of data/battleSpecialty.json: the settings of one specialty tier, which
 * BattleSpecialty's static block files under its key.
 */
package com.belrivio.badger.common.model.battle;

import com.belrivio.badger.common.model.RawDataStructure;
import com.belrivio.badger.common.model.NumberUnit;

class SpecialtyData implements RawDataStructure {
    BattleSpecialty key;
    int maxLevel;
    int defaultValue;
    int turn;
    String imageKey;
    String textKey;
    NumberUnit unit;
    int interval;
    int tier;

    private SpecialtyData() {
    }
}
