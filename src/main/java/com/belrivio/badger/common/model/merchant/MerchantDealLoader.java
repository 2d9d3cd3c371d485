/*
 * Loads all merchant deals from data/merchantDeal.json into MerchantDeal's static array and
 * returns them.
 */
package com.belrivio.badger.common.model.merchant;

import com.belrivio.badger.common.model.IdentifiedData;
import com.belrivio.badger.common.model.Loader;
import com.belrivio.badger.common.serialization.BadgerUtils;

import java.util.HashMap;

final class MerchantDealLoader implements Loader<IdentifiedData[]> {

    public MerchantDealLoader() {
        super();
    }

    @Override
    public IdentifiedData[] load() {
        // Reset on every load, before reading, so each load starts from an empty per-level map.
        MerchantDeal.merchantDealsEachLevel = new HashMap<>();
        MerchantDeal[] merchantDeals = BadgerUtils.readJson(MerchantDeal[].class, "data/merchantDeal.json");
        MerchantDeal.merchantDeals = merchantDeals;
        return merchantDeals;
    }
}
