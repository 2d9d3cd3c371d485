/*
 * Gacha costs and how many draws a player can afford. Purchase draws are paid in cash and others
 * in crystal, at a single or bulk unit price.
 */
package com.belrivio.badger.common.model;

import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.player.PlayerState;

public class GachaPrice extends TrackingModel {

  public static int getGachaCount(boolean isPurchase) {
    return isPurchase ? 200 : 50;
  }

  public static int getGachaBulkCount(boolean isPurchase) {
    return isPurchase ? 2000 : 500;
  }

  public static Item getGachaItemType(boolean isPurchase) {
    return isPurchase ? Item.ITEM_CASH_GACHA : Item.ITEM_CRYSTAL_GACHA;
  }

  /**
   * Owned gacha items take precedence over currency for single draws; bulk draws always divide
   * currency.
   */
  public static int getAffordableGachaCount(boolean isPurchase, boolean isBulkPurchase, PlayerState state) {
    int affordableGachaCount;
    if (!isBulkPurchase) {
      Item gachaItemType = getGachaItemType(isPurchase);
      // If the player holds any gacha items of this kind, that count is the answer and currency is
      // ignored.
      if (state.getInventory().getItemCount(gachaItemType.getId()) > 0) {
        affordableGachaCount = state.getInventory().getItemCount(gachaItemType.getId());
        return affordableGachaCount;
      }
    }
    int gachaUnitPrice;
    if (isBulkPurchase) {
      gachaUnitPrice = GachaPrice.getGachaBulkCount(isPurchase);
    } else {
      gachaUnitPrice = GachaPrice.getGachaCount(isPurchase);
    }
    if (isPurchase) {
      // Integer division rounds down: 4500 cash for a bulk purchase at 2000 affords 2, and 450
      // crystal at 50 affords 9.
      affordableGachaCount = state.getInventory().getCash() / gachaUnitPrice;
    } else {
      affordableGachaCount = state.getInventory().getCrystal() / gachaUnitPrice;
    }
    return affordableGachaCount;
  }

}
