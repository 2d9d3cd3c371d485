/*
 * Orders gifts by min level from highest to lowest, which is the order Alliance.addGift sorts by.
 * Example: min levels 5 and 9 give 9 - 5 = 4, so the level-9 gift comes first.
 */
package com.belrivio.badger.common.model.alliance;

import java.util.Comparator;

class AllianceGiftComparator implements Comparator<AllianceGift> {
    final Alliance alliance;

    AllianceGiftComparator(Alliance alliance) {
        this.alliance = alliance;
    }

    @Override
    public int compare(AllianceGift gift1, AllianceGift gift2) {
        return compareGiftCrystal(gift1, gift2);
    }

    public int compareGiftCrystal(AllianceGift gift1, AllianceGift gift2) {
        return gift2.getMinLevel() - gift1.getMinLevel();
    }
}
