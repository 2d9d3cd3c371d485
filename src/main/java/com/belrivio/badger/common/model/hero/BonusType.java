/*
 * Hero bonus kinds addressed by ordinal; fromIndex throws outside 0 to 3.
 */
package com.belrivio.badger.common.model.hero;

public enum BonusType {
    VANILLA,
    SUPER,
    GOOD,
    MONTHLY;

    public static BonusType fromIndex(int index) {
        return BonusType.values()[index];
    }

    public int getIndex() {
        return ordinal();
    }
}
