/*
 * Maps each battle effect to the image folder holding its frames: melee hits share "hit" and
 * ranged hits share "arrowhit", and TroopEffectMetadata builds frame paths from these names.
 */
package com.belrivio.badger.battle.animation.data;

public enum EffectStatus {
    IDLE(""),
    HIT_MELEE("hit"),
    HIT_MELEE_WALL("hit"),
    HIT_BATT_WALL("hit"),
    HIT_RANGE("arrowhit"),
    HIT_RANGE_WALL("arrowhit"),
    ATTACK_MELEE("smoke"),
    ATTACK_RANGE("arrowline"),
    DEATH("soul"),
    WALL_DEATH("wall");
    private String folderName;

    EffectStatus(String folderName) {
        this.folderName = folderName;
    }

    public String getFolderName() {
        return folderName;
    }
}
