/*
 * Reads the shop table from data/allianceShop.json, sorts it with BadgerUtils.sortByKey and stores
 * it in AllianceShopItem.allianceItems. It returns the same array, so getAll and listAvailable use
 * what load built.
 */
package com.belrivio.badger.common.model.alliance;

import com.belrivio.badger.common.model.IdentifiedData;
import com.belrivio.badger.common.model.Loader;
import com.belrivio.badger.common.serialization.BadgerUtils;

final class AllianceShopItemLoader implements Loader<IdentifiedData[]>{

    @Override
    public IdentifiedData[] load() {
        AllianceShopItem.allianceItems = BadgerUtils.readJson(AllianceShopItem[].class, "data/allianceShop.json");
        BadgerUtils.sortByKey(AllianceShopItem.allianceItems);

        return AllianceShopItem.allianceItems;
    }
}
