/*
 * Holds one list row of up to three troops taken from a shared list, returning null for empty
 * slots.
 */
package com.belrivio.badger.army.data;

import com.belrivio.badger.common.model.Troop;

import java.util.ArrayList;

public class ArmyUnitRow {

    private Troop[] units;
    private int count;

    // takes at most three units starting at the given position
    public ArmyUnitRow(ArrayList<Troop> units, int from) {
        // from must not exceed units.size(), or count turns negative and the array allocation
        // throws.
        count = Math.min(3, units.size() - from);
        this.units = new Troop[count];
        for (int i = 0; i < count; i++) {
            this.units[i] = units.get(from + i);
        }
    }

    public Troop getUnit(int index) {
       return index < count ? units[index] : null;
    }
}
