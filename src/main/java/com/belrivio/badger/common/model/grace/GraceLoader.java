/*
 * Reads grace offers from data/grace.json into GraceOffer's static array, keeping file order, and
 * groups them by VIP level into GraceOffer.graceMap before returning the array to the registry.
 */
package com.belrivio.badger.common.model.grace;

import com.belrivio.badger.common.serialization.BadgerUtils;
import com.belrivio.badger.common.model.IdentifiedData;
import com.belrivio.badger.common.model.Loader;

import java.util.ArrayList;
import java.util.HashMap;

final class GraceLoader implements Loader<IdentifiedData[]> {
  @Override
  public IdentifiedData[] load() {
    GraceOffer.graceList = BadgerUtils.readJson(GraceOffer[].class, "data/grace.json");
    GraceOffer.graceMap = new HashMap<>();

    for (GraceOffer item : GraceOffer.graceList) {
      // The first offer at a VIP level creates its list; later ones append in file order.
      if (!GraceOffer.graceMap.containsKey(item.getVipLevel())) {
        GraceOffer.graceMap.put(item.getVipLevel(), new ArrayList<>());
      }
      GraceOffer.graceMap.get(item.getVipLevel()).add(item);
    }
    return GraceOffer.graceList;
  }
}
