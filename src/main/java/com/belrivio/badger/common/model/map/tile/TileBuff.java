package com.belrivio.badger.common.model.map.tile;

import com.belrivio.badger.common.model.RawDataStructure;
import com.belrivio.badger.common.model.Resources2;

/**
 * getBuff returns the stored Resources2 reference itself.
 */
public class TileBuff implements RawDataStructure {

    private Resources2 buff;

    public TileBuff() {}

    public Resources2 getBuff() {
        return buff;
    }
}
