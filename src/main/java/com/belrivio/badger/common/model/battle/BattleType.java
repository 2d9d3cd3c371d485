package com.belrivio.badger.common.model.battle;

/**
 * The battle types. The ordinal of
 * each type is used as its id.
 */
public enum BattleType {
    NORMAL,

    REINFORCEMENTS,

    WALL_DEFENDERS,

    CITY_DEFENDERS,

    ;

    public static BattleType fromIndex(int typeId) {
        // The id is the ordinal, so reordering constants changes ids. An out-of-range id throws
        // ArrayIndexOutOfBoundsException.
        return BattleType.values()[typeId];
    }
}
