/*
 * Loads tile visuals once, in a static initializer that runs when the class is first used. The
 * initializer reads clientData/tileAppearance.json and files each entry's animations and level
 * image under its imageKey. The static getters then return these by key.
 */
package com.belrivio.badger.client.game.world.map.tile;

import com.belrivio.badger.common.model.RawDataStructure;
import com.belrivio.badger.common.serialization.BadgerUtils;

import java.util.HashMap;

public class TileAppearance implements RawDataStructure {
    public String imageKey;
    public TileAnimation[] animations;
    public TileLevelImage levelImage;

    /**
     * Keyed by imageKey. Lookups for an unknown key return null.
     */
    private static HashMap<String, TileAnimation[]> tileAnimations = new HashMap<>();
    private static HashMap<String, TileLevelImage> tileLevelImages = new HashMap<>();

    public static TileAnimation[] getAnimations(String imageKey) {
        return tileAnimations.get(imageKey);
    }

    public static TileLevelImage getLevelImage(String imageKey) {
        return tileLevelImages.get(imageKey);
    }

    static {
        TileAppearance[] animations = BadgerUtils.readJson(TileAppearance[].class, "clientData/tileAppearance.json");
        for(TileAppearance appearance : animations) {
            // When two entries share an imageKey, the later entry replaces the earlier one in both
            // maps.
            tileAnimations.put(appearance.imageKey, appearance.animations);
            tileLevelImages.put(appearance.imageKey, appearance.levelImage);
        }
    }
}
