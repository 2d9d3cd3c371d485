/*
 * Lists where an item came from, identified numerically by declaration position.
 */
package com.belrivio.badger.common.model.event;

public enum ItemSource {
    BUY,
    REFUND,
    ALLIANCE_GIFT,
    CURRENCY_PRODUCT,
    TROPHY,
    BOX,
    MAIL_GIFT,
    QUEST,
    LOGIN_REWARD,
    MISSION,
    BUY_FORCE,
    ITEM,
    ALLIANCE_ITEM,
    MERCHANT,
    ACHIEVEMENT,
    PRAY,
    ADMIN,
    MONTHLY_CURRENCY_PRODUCT,
    LEVEL_UP,
    BANK_WITHDRAWAL,
    BANK_CANCEL,
    EVENT,
    RECOMMENDED_QUEST,
    COMPLETE_TUTORIAL,
    PERIODIC_REWARD,
    ;

    /**
     * The value is the ordinal, so BUY is 0 and REFUND 1; inserting or reordering constants
     * changes every later value.
     */
    public int getOrdinalValue() {
        return ordinal();
    }
}
