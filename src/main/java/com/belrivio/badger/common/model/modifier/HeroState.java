/*
 * Two hero states whose ordinal serves as the stored index in Hero.
 */
package com.belrivio.badger.common.model.modifier;

public enum HeroState {
    IDLE,
    MARCHING;

    @SuppressWarnings("WeakerAccess")
    public int getIndex() {
        return this.ordinal();
    }
}
