/*
 * Orders heroes by order ascending. Ties break by bonus type ordinal, except that two SUPER heroes
 * compare by endTime, so the one ending sooner comes first.
 */
package com.belrivio.badger.common.model.hero;

import java.util.Comparator;

final class HeroOrderComparator implements Comparator<Hero> {
    @Override
    public int compare(Hero left, Hero right) {
        return compareHeroes(left, right);
    }

    public int compareHeroes(Hero left, Hero right) {
        if (left.getOrder() == right.getOrder()) {
            BonusType leftBonusType = left.getBonusType();
            BonusType rightBonusType = right.getBonusType();
            if (leftBonusType == BonusType.SUPER && rightBonusType == BonusType.SUPER) {
                // For example, SUPER heroes ending at 500 and 300 sort as 300, then 500.
                return Integer.compare(left.getEndTime(), right.getEndTime());
            } else {
                return Integer.compare(leftBonusType.ordinal(), rightBonusType.ordinal());
            }
        } else {
            return Integer.compare(left.getOrder(), right.getOrder());
        }
    }
}
