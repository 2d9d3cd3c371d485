/*
 * One specialty data row: a constant at one quality, with its base value, per-level interval,
 * allowed slots, text key and type.
 */
package com.belrivio.badger.common.model.equipment;

import com.belrivio.badger.common.model.IdentifiedData;

class SpecialtyEntry implements IdentifiedData {
    int id;
    int defaultValues;
    int interval;
    int[] availableStat;
    int quality;
    String textKey;
    EquipmentType type;
    Specialty key;

    private SpecialtyEntry() {
    }

    @Override
    public int getId() {
        return id;
    }
}
