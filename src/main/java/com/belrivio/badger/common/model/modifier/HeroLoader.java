/*
 * Builds HeroData's static tables: reads per-rank, per-level HeroValue rows into a 7 by 61 grid,
 * fills gaps with default rows, then reads and sorts hero templates and records each template's
 * key in the portrait list. Returns the templates to the registry.
 */
package com.belrivio.badger.common.model.modifier;

import com.belrivio.badger.common.serialization.BadgerUtils;
import com.belrivio.badger.common.model.IdentifiedData;
import com.belrivio.badger.common.model.Loader;

import java.util.ArrayList;

final class HeroLoader implements Loader<IdentifiedData[]> {
  @Override
  public IdentifiedData[] load() {
    HeroValue[] values = BadgerUtils.readJson(HeroValue[].class, "data/heroValue.json");
    // Fixed bounds: ranks 0 to 6 and levels 0 to 60; a data row outside them throws
    // ArrayIndexOutOfBoundsException.
    HeroData.commons = new HeroValue[7][61];
    for (HeroValue entry : values) {
      HeroData.commons[entry.rank][entry.level] = entry;
    }
    for (int row = 0; row < HeroData.commons.length; ++row) {
      for (int col = 0; col < HeroData.commons[row].length; ++col) {
        if (HeroData.commons[row][col] == null) {
          // Gaps become default rows so table lookups never hit null.
          HeroData.commons[row][col] = new HeroValue();
        }
      }
    }
    HeroData.heroes = BadgerUtils.readJson(HeroData[].class, "data/hero.json");
    BadgerUtils.sortByKey(HeroData.heroes);
    HeroData.heroPortraitList = new ArrayList<>();
    // set needs existing slots, so the list is padded first; a template id of 1205, for example,
    // goes to slot 205.
    BadgerUtils.padList(HeroData.heroPortraitList, 320);
    for (HeroData hero : HeroData.heroes) {
      int index = hero.id % 1000;
      // Templates sharing an id modulo 1000 overwrite each other, the last in sorted order
      // winning.
      HeroData.heroPortraitList.set(index, hero.getKey());
    }
    return HeroData.heroes;
  }
}
