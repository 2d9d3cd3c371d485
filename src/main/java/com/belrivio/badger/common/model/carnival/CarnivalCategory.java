/*
 * Kinds of carnival task, looked up from a numeric position.
 */
package com.belrivio.badger.common.model.carnival;

public enum CarnivalCategory {
    ACQUIRE_LOGIN_REWARD,
    WIN_BARBARIAN,
    TRAIN,
    MANUFACTURE,
    GET_HERO,
    MARCH_ENERGY,
    GET_VIP_POINT,
    USE_ITEM,
    USE_GOLD,
    KILL_PVP,
    MINE_RESOURCE,
    WISH_REWARD,
    BREW,
    UPGRADE_EQUIPMENT,
    CRAFT_INGREDIENT,
    GET_HONOR_POINT,
    USE_HONOR_POINT,
    TRANSPORT_RESOURCE,
    REINFORCE,
    CONTRIBUTE_ALLIANCE,
    ;

    /**
     * Maps by declaration order, so reordering constants changes meanings; an index outside 0..19
     * throws ArrayIndexOutOfBoundsException.
     */
    public static CarnivalCategory fromIndex(int index) {
        return values()[index];
    }
}
