/*
 * Names the alert kinds passed to tracking; a constant can carry a numeric variant that is
 * appended to its key.
 */
package com.belrivio.badger.bridge;

public enum AlertType {
        FORTRESS_UPGRADE,
        LEADER_BOARD_TROOP_AVAILABLE_20_PERCENT_UNDER,
        VIP_EXIT_WITHOUT_VISIT_CURRENCY_PAGE,
        HAVE_NO_OVER_5_RANK_HERO_OVER_8_FORTRESS,
        CANNOT_GACHA,
        CANNOT_MARCH_ALLIANCE_EXIST,
        CANNOT_MARCH_ALLIANCE_NOT_EXIST,
        CANNOT_BREW,
        RESOURCE_FIELD_LOCKED,
        CHECK_BATTLE_REPORT_WITH_A_LOTS_OF_CORPSES,
        ERROR_ON_LOADING_CLIENT,
        ERROR_ON_LOADING_SERVER,
        ERROR_ON_EXTERNAL_DOWNLOAD,
        ENTER_CITY,
        HAVE_OVER_4_RANK_HERO,
        GET_MORE_RESOURCES;


    public static boolean resourceLockAlert = false;
    /**
     * Belongs to the constant, so every holder of it shares the value; -1 means no variant, and a
     * value stays until setVariant changes it.
     */
    private int variant = -1;

    public AlertType setVariant(int v) {
        variant = v;
        return this;
    }
    /**
     * For example, CANNOT_BREW after setVariant(2) yields "CANNOT_BREW_2", and with -1 it yields
     * "CANNOT_BREW".
     */
    public String getKey() {
        return this.variant == -1 ? this.toString() : this.toString() + "_" + String.valueOf(this.variant);
    }
}
