/*
 * Raw data holder for a single Resources value, read through getBuff.
 */
package com.belrivio.badger.common.model.map.tile;

import com.belrivio.badger.common.model.RawDataStructure;
import com.belrivio.badger.common.model.Resources;

/**
 * getBuff returns the stored Resources reference itself.
 */
public class TileBuff implements RawDataStructure {

    private Resources buff;

    public TileBuff() {}

    public Resources getBuff() {
        return buff;
    }
}
