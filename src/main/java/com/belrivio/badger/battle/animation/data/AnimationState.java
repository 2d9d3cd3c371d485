/*
 * Maps each battle animation state to the name of the sprite animation it plays. Most movement and
 * phase states share "run", and IDLE and HIT reuse "attack".
 */
package com.belrivio.badger.battle.animation.data;

import com.belrivio.badger.common.model.TroopType;

public enum AnimationState {
    IDLE("attack"),
    UPDATE_POSITION("run"),
    UPDATE_PHASE("run"),
    UPDATE_PHASE_MOVE_FRONT("run"),
    UPDATE_PHASE_MOVE_BACK("run"),
    UPDATE_PHASE_FADE_OUT("run"),
    UPDATE_PHASE_FADE_IN("run"),
    RUN_TO_FRONT("run"),
    RUN_TO_FRONT_WALL("run"),
    RUN_TO_BACK("run"),
    RUN_TO_BACK_WALL("run"),
    ATTACK("attack"),
    ATTACK_SECOND("attack2"),
    HIT("attack"),
    /**
     * DEATH uses the no-argument constructor, so its animName stays null and resolveAnimName
     * returns null for every troop type.
     */
    DEATH;
    private String animName;

    AnimationState(String animName) {
        this.animName = animName;
    }
    AnimationState() {
    }

    // Siege engines walk instead of run and have a single attack animation.
    public String resolveAnimName(TroopType type) {
        if ((type == TroopType.BALLISTA || type == TroopType.BATTERING_RAM)) {
            if (animName == "run") {
                return "walk";
            } else if (animName == "attack2") {
                return "attack";
            }
        }
        return animName;
    }
}
