/*
 * Lists mail kinds in a fixed order; Mail.getMailType picks a constant by its ordinal index, so
 * adding or reordering constants changes how stored numbers map to types.
 */
package com.belrivio.badger.common.model.mail;

public enum MailType {
    INVALID,
    NEW_MAIL,
    NOTICE_UPDATED,
    CITY_ATTACKED,
    MARCH_RESULT,
    MARCH_WITHDREW,
    OTHERS_MARCH_ADDED,
    REINFORCEMENT,
    TRANSPORTATION,
    OBSERVED_MARCH,
    BATTLE,
    ALLIANCE_APPROVED,
    BANNER_UPDATED,
    ALLIANCE_KICKED,
    TELEPORTED,
    CURRENCY_PRODUCT_UPDATED,
    TILE_GROUP_UPDATED,
    TILE_UPDATED,
    TICKER_NOTIFIED,
    CARNIVAL_REWARD_UPDATE;
}
