/*
 * Calls `GraceValidator` and `ItemValidator` directly on a player built by
 * `HeroRulesTest.newPlayer`, with no screen involved. `HeroRulesTest.error` captures the error
 * code each refused call reports.
 */
package com.belrivio.badger.grace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.model.grace.GraceOffer;
import com.belrivio.badger.common.model.grace.GraceValidator;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.item.ItemValidator;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.hero.HeroRulesTest;


import org.junit.Before;
import org.junit.Test;

/** The rules grace and the item shop rest on: a grace once for its VIP level and up, an item's holding limit. */
public class GraceRulesTest {
    private PlayerState player;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh player, so a grace taken or cash spent does not carry over to the
        // next test.
        player = HeroRulesTest.newPlayer(50);
    }

    @Test
    public void aGraceIsTakenOnceAndOnlyFromItsVipLevel() {
        GraceOffer first = GraceOffer.getByVipLevel(1).get(0);
        player.getGame().addVipPoint(100);
        // The level reached is read back rather than assumed, so the next level's first grace is
        // refused whatever level 100 points give.
        int vip = player.getGame().getVipLevel();
        assertEquals(ErrorCode.GRACE_PURCHASE_NOT_AVAILABLE, HeroRulesTest.error(() -> GraceValidator.validatePurchase(player, GraceOffer.getByVipLevel(vip + 1).get(0))));

        GraceValidator.validatePurchase(player, first);
        // Validation alone changes nothing; `setGrace` records the grace as taken, after which the
        // box item is in the inventory and the same grace is refused.
        player.getGrace().setGrace(first.getId());
        assertEquals(1, player.getInventory().getItemCount(first.getItem()));
        assertFalse(player.getGrace().isAvailable(first));
        assertEquals(ErrorCode.GRACE_PURCHASE_NOT_AVAILABLE, HeroRulesTest.error(() -> GraceValidator.validatePurchase(player, first)));
    }

    @Test
    public void anItemIsBoughtUpToItsLimitAndItsPrice() {
        Item food = Item.getItem(11001);
        ItemValidator.validateSell(player, food);
        // Filling the item up to its limit makes the next purchase fail with `ITEM_FULL`.
        player.getInventory().addItem(food.getId(), food.getLimit());
        assertEquals(ErrorCode.ITEM_FULL, HeroRulesTest.error(() -> ItemValidator.validateSell(player, food)));

        player.getInventory().removeItem(food.getId(), food.getLimit());
        // Spending cash - price + 1 leaves price - 1, one short. For example, with 500 cash and a
        // price of 100, 401 is spent and 99 is left.
        player.getInventory().spendPaidCash(player.getInventory().getCash() - food.getPrice() + 1);
        assertEquals(ErrorCode.ITEM_NOT_ENOUGH_CASH, HeroRulesTest.error(() -> ItemValidator.validateSell(player, food)));
    }
}
