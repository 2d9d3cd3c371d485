/*
 * Lists what an item can do when used; Item's predicates and apply switch on these values.
 */
package com.belrivio.badger.common.model.item;

import com.belrivio.badger.common.i18n.Localizer;

public enum ItemEffect {
    ADD_FOOD,
    ADD_WOOD,
    ADD_STONE,
    ADD_ORE,
    ADD_SILVER,

    /**
     * Only the five production effects are given level 1; every other constant takes the
     * no-argument constructor and level 0.
     */
    PRODUCTION_FOOD(1),
    PRODUCTION_WOOD(1),
    PRODUCTION_STONE(1),
    PRODUCTION_ORE(1),
    PRODUCTION_SILVER(1),

    SHORTEN_CONSTRUCTION,
    SHORTEN_STUDY,
    SHORTEN_TRAIN,
    SHORTEN_MANUFACTURE,
    SHORTEN_CRAFT,
    SHORTEN_ANY,
    REDUCE_MARCH_TIME,
    ENCHANT_AP,
    ENCHANT_HP,
    HERO_CASH_GACHA,
    HERO_SOCIAL_GACHA,
    ITEM_CASH_GACHA,
    ITEM_SOCIAL_GACHA,
    PROTECT_CITY,
    TELEPORT_RANDOM,
    TELEPORT_TARGET,
    TELEPORT_REGION,
    USER_NAME_CHANGE,
    USER_PORTRAIT_CHANGE,
    USER_COMMENT_CHANGE,

    ADD_CASH,
    ADD_CRYSTAL,

    INCREASE_COMBINE_XP,
    INCREASE_BATTLE_XP,

    OPEN_BOX,
    BLOCK_RANGED,

    BLOCK_RIDER,

    BLOCK_MELEE,

    RESET_LORD_SKILL,

    ALLIANCE_RESEARCH_POINT,
    TELEPORT_KINGDOM,

    ADD_WISH_ENERGY,
    ADD_LORD_ENERGY,
    ADD_VIP_POINT,
    INCREASE_MARCH_SPEED,

    WITHDRAW_ONGOING,

    SUPPLEMENT_TROOPS;

    /**
     * Holds only PROTECT_CITY.
     */
    public static ItemEffect[] SPECIAL_CITY_EFFECTS = {
            PROTECT_CITY
    };

    private int level;

    ItemEffect() {
        this.level = 0;
    }

    ItemEffect(int level) {
        this.level = level;
    }

    /**
     * The index is the ordinal, so adding or moving constants changes the index of every later
     * effect.
     */
    public int getIndex() {
        return this.ordinal();
    }

    public String getDisplayName() {
        // Looks up the key "ItemEffect.<NAME>.name" in the enum table, so renaming a constant also
        // needs a new translation key.
        return Localizer.translate("enum", String.format("ItemEffect.%s.name", name()));
    }
}
