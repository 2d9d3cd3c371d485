/*
 * Compares a table row's heroXp with an integer, letting HeroData.findLevelForXp search a rank's
 * rows by experience.
 */
package com.belrivio.badger.common.model.modifier;

import com.belrivio.badger.common.serialization.BiComparator;

final class HeroXpComparator implements BiComparator<HeroValue, Integer> {
  @Override
  public int compare(HeroValue entry, Integer b) {
    return Integer.compare(entry.heroXp, b);
  }
}
