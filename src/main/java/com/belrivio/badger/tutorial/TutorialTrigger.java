/*
 * Trigger points stored by ordinal in preferences; fromIndex maps a stored ordinal back and throws
 * for an index outside the enum.
 */
package com.belrivio.badger.tutorial;

public enum TutorialTrigger {
    COMPLETE_FTE,
    CITY,
    WORLD,
    AFTER_ATTACK_BARBARIAN,
    START_MARCH_FOR_MINING,
    MINING_FARM,
    AFTER_MINING_RESOURCE,
    START_WITHDRAW,
    AFTER_WITHDRAW;

    public static TutorialTrigger fromIndex(int index) {
        return values()[index];
    }
}
