/*
 * Orders policy categories by their bonus for the owning player's state, largest first, for
 * PolicyState's favored-category ranking.
 */
package com.belrivio.badger.common.model.player;

import com.belrivio.badger.common.model.r.PolicyCategory;

import java.util.Comparator;

class PolicyComparator implements Comparator {
    final PolicyState owner;

    PolicyComparator(PolicyState p) {
        owner = p;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareCategories((PolicyCategory) o1, (PolicyCategory) o2);
    }

    public int compareCategories(PolicyCategory c1, PolicyCategory c2) {
        // Subtracting c1 from c2 sorts descending; e.g. bonuses 5 and 2 yield -3, putting the 5
        // first.
        return c2.getBonus(owner.state) - c1.getBonus(owner.state);
    }
}
