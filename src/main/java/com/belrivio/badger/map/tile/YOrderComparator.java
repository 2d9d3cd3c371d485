/*
 * Orders UI nodes by ascending y for LegionMarkerView's child sort. It is a raw Comparator, so any
 * element that is not a UiNode fails the cast in compare.
 */
package com.belrivio.badger.map.tile;

import com.belrivio.badger.ui.actors.UiNode;

import java.util.Comparator;

class YOrderComparator implements Comparator {
    final LegionMarkerView owner;

    YOrderComparator(LegionMarkerView owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object o1, Object o2) {
        UiNode node1 = (UiNode) o1;
        UiNode node2 = (UiNode) o2;
        return compareY(node1, node2);
    }

    public int compareY(UiNode node1, UiNode node2) {
        // Float.compare gives a consistent total order, for example sorting -0.0 before 0.0.
        return Float.compare(node1.y, node2.y);
    }
}
