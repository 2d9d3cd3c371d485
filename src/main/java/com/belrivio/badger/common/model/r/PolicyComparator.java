/*
 * Orders policies by ascending tier, so lower tiers sort first.
 */
package com.belrivio.badger.common.model.r;

import java.util.Comparator;

final class PolicyComparator implements Comparator<Policy> {
  @Override
  public int compare(Policy o1, Policy o2) {
    return o1.tier - o2.tier;
  }
}
