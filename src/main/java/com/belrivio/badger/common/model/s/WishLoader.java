/*
 * Reads wishes from data/wish.json, groups them by level into wishMap and returns the array for
 * lookup by id.
 */
package com.belrivio.badger.common.model.s;

import com.belrivio.badger.common.model.IdentifiedData;
import com.belrivio.badger.common.model.Loader;
import com.belrivio.badger.common.serialization.BadgerUtils;

import java.util.ArrayList;
import java.util.HashMap;

final class WishLoader implements Loader<IdentifiedData[]> {
  
  @Override
  public IdentifiedData[] load() {
    Wish.wishList = BadgerUtils.readJson(Wish[].class, "data/wish.json");
    Wish.wishMap = new HashMap<Integer, ArrayList<Wish>>();
    
    for(Wish wish : Wish.wishList) {
      // Lists are created on first sight of a level and are not sorted, so each keeps the file's
      // order.
      if (!Wish.wishMap.containsKey(wish.getLevel())) {
        Wish.wishMap.put(wish.getLevel(), new ArrayList<Wish>());
      }
      
      Wish.wishMap.get(wish.getLevel()).add(wish);
    }
    
    return Wish.wishList;
  }
}
