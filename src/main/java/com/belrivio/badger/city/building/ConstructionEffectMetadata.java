/*
 * Loads construction effect placement data for each building type from a JSON array once, when the
 * class is first initialized, and indexes it by building type. Callers then look up an effect's
 * position, size and animation size key through the shared static map. A type with no entry yields
 * null.
 */
package com.belrivio.badger.city.building;

import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.RawDataStructure;
import com.belrivio.badger.common.serialization.BadgerUtils;

import java.util.HashMap;

public class ConstructionEffectMetadata implements RawDataStructure {
    /**
     * Keyed by buildingType. If two JSON entries share a type, the later one in the array replaces
     * the earlier.
     */
    static public final HashMap<CityBuildingType, ConstructionEffectMetadata> constructionEffectMetadatas = new HashMap<CityBuildingType, ConstructionEffectMetadata>();

    static {
        for (ConstructionEffectMetadata constructionEffectMetadata : BadgerUtils.readJson(ConstructionEffectMetadata[].class, "clientData/constructionEffectMetadata.json")) {
            constructionEffectMetadatas.put(constructionEffectMetadata.buildingType, constructionEffectMetadata);
        }
    }

    static public ConstructionEffectMetadata findByBuildingType(CityBuildingType buildingType) {
        return constructionEffectMetadatas.get(buildingType);
    }

    private CityBuildingType buildingType;
    private int x;
    private int y;
    private int width;
    private int height;
    private String animationSizeKey;

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getAnimationSizeKey() {
        return animationSizeKey;
    }
}
