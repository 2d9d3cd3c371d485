/*
 * Comparator for shorten items, used to sort the ShortenPanel item list.
 */
package com.belrivio.badger.hud.menu;

import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.item.ItemEffect;

import java.util.Comparator;

// Orders SHORTEN_ANY items first, then by effect value
final class ShortenItemComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        return compareItems((Item) o1, (Item) o2);
    }

    public int compareItems(Item a, Item b) {

        ItemEffect ae = a.getEffect();
        boolean aScore = ae == ItemEffect.SHORTEN_ANY;
        boolean bScore = b.getEffect() == ItemEffect.SHORTEN_ANY;

        boolean differentType = aScore != bScore;

        int diff = 0;

        if (differentType) {
            // Only one side is SHORTEN_ANY here, and that side sorts first.
            diff = aScore ? -1 : 1;
        } else {
            // Within the same group the order is ascending effect value: effect values 300 and 60
            // give a positive result, so the 60 item comes first.
            diff = Integer.compare(a.getEffectValue(), b.getEffectValue());
        }

        return diff;
    }

}
