/*
 * Names reward sources; ordinals follow the declaration order.
 */
package com.belrivio.badger.common.model.event;

public enum RewardSource {
    GACHA_CASH,
    GACHA_CASH_FREE,
    GACHA_CASH_BULK,

    GACHA_CRYSTAL,
    GACHA_CRYSTAL_FREE,
    GACHA_CRYSTAL_BULK,

    ITEM,

    REWARD,

    EVOLVE
}
