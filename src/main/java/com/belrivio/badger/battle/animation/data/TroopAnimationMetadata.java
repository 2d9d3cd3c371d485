/*
 * Holds the sprite sheet layout, scale and frame counts for each troop type's battle animations.
 * They are loaded once from a JSON file when the class is first used, and looked up by troop type
 * through a shared static map.
 */
package com.belrivio.badger.battle.animation.data;

import com.belrivio.badger.common.model.RawDataStructure;
import com.belrivio.badger.common.model.TroopType;
import com.belrivio.badger.common.serialization.BadgerUtils;

import java.util.HashMap;

public class TroopAnimationMetadata implements RawDataStructure {
    public static final HashMap<TroopType, TroopAnimationMetadata> animMetadata;
    static {
        animMetadata = new HashMap<>();
        for (TroopAnimationMetadata anim : BadgerUtils.readJson(TroopAnimationMetadata[].class, "clientData/battleAnimationTroopMetadata.json")) {
            // Keyed by troopType, so a later JSON entry with the same type replaces an earlier
            // one; a type with no entry makes forTroopType return null.
            animMetadata.put(anim.troopType, anim);
        }
    }
    public static TroopAnimationMetadata forTroopType(TroopType type) {
        return animMetadata.get(type);
    }

    public int maxColumn;
    public int maxRow;
    public int flippedX;
    public int normalX;
    public int y;
    public int rowDiff;
    public int columnDiff;
    public int width;
    public int height;
    public float scale;
    public int runMaxFrame;
    public int attackMaxFrame1;
    public int attackMaxFrame2;
    public TroopType troopType;
}
