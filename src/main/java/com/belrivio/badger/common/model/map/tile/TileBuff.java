package com.belrivio.badger.common.model.map.tile;

import com.belrivio.badger.common.model.RawDataStructure;
import com.belrivio.badger.common.model.ResourceSet;

/**
 * getBuff returns the stored ResourceSet reference itself.
 */
public class TileBuff implements RawDataStructure {

    private ResourceSet buff;

    public TileBuff() {}

    public ResourceSet getBuff() {
        return buff;
    }
}
