/*
 * Reads the specialty rows and stores each one in its Specialty constant's entries list at the
 * row's quality index. It also builds the slot-index table used by isSpecialtyFor. The rows are
 * then returned for DataRegistry to index by id.
 */
package com.belrivio.badger.common.model.equipment;

import com.belrivio.badger.common.model.IdentifiedData;
import com.belrivio.badger.common.model.Loader;
import com.belrivio.badger.common.serialization.BadgerUtils;

import java.util.ArrayList;
import java.util.HashMap;

final class SpecialtyLoader implements Loader<IdentifiedData[]> {
    @Override
    public IdentifiedData[] load() {
        return loadSpecialties();
    }

    public IdentifiedData[] loadSpecialties() {
        // The table is replaced on every load, while each constant's entries list is kept and
        // overwritten in place.
        Specialty.specialtyTable = new HashMap<>();
        SpecialtyEntry[] entries = BadgerUtils.readJson(SpecialtyEntry[].class, "data/equipmentSpecialty.json");
        for (SpecialtyEntry entry : entries) {
            if (entry.key.entries == null) {
                entry.key.entries = new ArrayList<>();
            }
            // Grows the list to quality + 1 so the row fits at index quality; for example, quality
            // 3 needs size 4.
            BadgerUtils.padList(entry.key.entries, entry.quality + 1);
            entry.key.entries.set(entry.quality, entry);

            for (int stat : entry.availableStat) {
                if (!Specialty.specialtyTable.containsKey(stat)) {
                    Specialty.specialtyTable.put(stat, new ArrayList<Specialty>());
                }
                // The contains check keeps each specialty once per slot, even though several
                // quality rows list the same slots.
                if (!Specialty.specialtyTable.get(stat).contains(entry.key)) {
                    Specialty.specialtyTable.get(stat).add(entry.key);
                }
            }
        }
        return entries;
    }
}
