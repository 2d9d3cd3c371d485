/*
 * Resolves the named item constants on Item once the items are loaded, then rebuilds the store
 * catalog from them.
 */
package com.belrivio.badger.common.model.item;

import com.belrivio.badger.common.model.IdentifiedData;
import com.belrivio.badger.common.model.Loader;

/**
 * Item's static block registers it after ItemLoader, because the lookups here need the loaded
 * items.
 */
final class ItemDefinitions implements Loader<IdentifiedData[]> {

    @Override
    public IdentifiedData[] load() {
        // Each lookup throws UncheckedException if the item at that id carries a different effect.
        Item.ITEM_BEGINNER_PROTECTION = Item.getItemWithEffect(15104, ItemEffect.PROTECT_CITY);
        Item.ITEM_CASH_GACHA = Item.getItemWithEffect(13003, ItemEffect.HERO_CASH_GACHA);
        Item.ITEM_CRYSTAL_GACHA = Item.getItemWithEffect(13004, ItemEffect.HERO_SOCIAL_GACHA);
        Item.ITEM_TELEPORT_TARGET = Item.getItemWithEffect(13197, ItemEffect.TELEPORT_TARGET);
        Item.ITEM_TELEPORT_RANDOM_CASH = Item.getItemWithEffect(13198, ItemEffect.TELEPORT_RANDOM);
        Item.ITEM_RESET_LORD_SKILL = Item.getItemWithEffect(13106, ItemEffect.RESET_LORD_SKILL);
        Item.ITEM_WITHDRAW_ONGOING = Item.getItemWithEffect(15030, ItemEffect.WITHDRAW_ONGOING);
        Item.ITEM_RESUPPLY_TROOPS = Item.getItemWithEffect(15041, ItemEffect.SUPPLEMENT_TROOPS);
        Item.getStore().rebuild();
        // Returns an empty array because this loader adds no data of its own.
        return new IdentifiedData[0];
    }

}
