/*
 * Holds the position and size of the construction-completion effect for each building type.
 * Loading the class registers ConstructionEffectLoader with DataRegistry, which fills the shared
 * map.
 */
package com.belrivio.badger.city.building;

import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.DataRegistry;
import com.belrivio.badger.common.model.RawDataStructure;

import java.util.HashMap;

public class ConstructionEffect implements RawDataStructure {

    static {
        DataRegistry.register(new ConstructionEffectLoader());
    }

    /**
     * Stays null until the loader runs, so forBuildingType throws if called earlier. Types with no
     * entry return null.
     */
    static HashMap<CityBuildingType, ConstructionEffect> constructionCompletionEffects;

    public CityBuildingType buildingType;
    public int x, y, width, height;

    public static ConstructionEffect forBuildingType(CityBuildingType buildingType) {
        return constructionCompletionEffects.get(buildingType);
    }

}
