/*
 * Orders Troop objects by ascending numeric id; ArmyManager uses it to key its sorted troop map.
 */
package com.belrivio.badger.common.model.player;

import com.belrivio.badger.common.model.Troop;

import java.util.Comparator;

final class ByIdComparator implements Comparator {

  @Override
  public int compare(Object o1, Object o2) {
    return compareById((Troop) o1, (Troop) o2);
  }

  public int compareById(Troop t1, Troop t2) {
    return Integer.compare(t1.getId(), t2.getId());
  }

}
