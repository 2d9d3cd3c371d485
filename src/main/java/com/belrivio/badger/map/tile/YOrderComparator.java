package com.belrivio.badger.map.tile;

import com.belrivio.badger.ui.actors.UiNode;

import java.util.Comparator;

/**
 * Orders UiNodes by ascending y; elements that are not UiNode fail the cast.
 */
class YOrderComparator implements Comparator {
    final LegionMarkerView owner;

    YOrderComparator(LegionMarkerView owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object o1, Object o2) {
        UiNode arg1 = (UiNode) o1;
        UiNode arg2 = (UiNode) o2;
        return compareY(arg1, arg2);
    }

    public int compareY(UiNode arg1, UiNode arg2) {
        return Float.compare(arg1.y, arg2.y);
    }
}
