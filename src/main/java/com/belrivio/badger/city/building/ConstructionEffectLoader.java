/*
 * Reads clientData/constructionCompletionEffect.json and stores each entry in ConstructionEffect's
 * map under its building type; it has no data to hand back.
 */
package com.belrivio.badger.city.building;

import com.belrivio.badger.common.model.IdentifiedData;
import com.belrivio.badger.common.model.Loader;
import com.belrivio.badger.common.serialization.BadgerUtils;

import java.util.HashMap;

final class ConstructionEffectLoader implements Loader<IdentifiedData[]> {
    @Override
    public IdentifiedData[] load() {
        // A fresh map on each load drops entries from any earlier run, and a duplicate type keeps
        // the last entry read.
        ConstructionEffect.constructionCompletionEffects = new HashMap<>();
        for (ConstructionEffect it : BadgerUtils.readJson(ConstructionEffect[].class, "clientData/constructionCompletionEffect.json")) {
            ConstructionEffect.constructionCompletionEffects.put(it.buildingType, it);
        }
        // Returns null because the results go into the static map, not the return value.
        return null;
    }
}
