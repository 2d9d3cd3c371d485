/*
 * Holds the frame layout, frame count and duration for each battle effect. They are loaded once
 * from JSON at class initialization into a private map keyed by EffectStatus and read through
 * forStatus, which returns null for a status with no entry.
 */
package com.belrivio.badger.battle.animation.data;

import com.belrivio.badger.common.model.RawDataStructure;
import com.belrivio.badger.common.serialization.BadgerUtils;

import java.util.HashMap;
import java.util.Locale;

public class TroopEffectMetadata implements RawDataStructure {
    private static HashMap<EffectStatus, TroopEffectMetadata> animMetadata;
    static {
        animMetadata = new HashMap<>();
        for (TroopEffectMetadata anim : BadgerUtils.readJson(TroopEffectMetadata[].class, "clientData/battleAnimationTroopEffectMetadata.json")) {
            animMetadata.put(anim.effectStatus, anim);
        }
    }
    public static TroopEffectMetadata forStatus(EffectStatus status) {
        return animMetadata.get(status);
    }

    public EffectStatus effectStatus;
    public int x;
    public int y;
    public int width;
    public int height;
    public int column;
    public int row;
    public int maxFrame;
    public int flippedX;
    public float duration;

    public String getFramePattern() {
        // The doubled %% survives formatting as %02d, so for HIT_RANGE the result is
        // images_ext/ani/battle/arrowhit/arrowhit_00%02d.png, and frame 5 later becomes
        // arrowhit_0005.png.
        return String.format(Locale.ROOT, "images_ext/ani/battle/%s/%s_00%%02d.png", effectStatus.getFolderName(), effectStatus.getFolderName());
    }
}
