/*
 * Orders alliance members by donation count, highest first, for ContributionPage's sort.
 */
package com.belrivio.badger.alliance.ui;

import com.belrivio.badger.common.model.alliance.Member;

import java.util.Comparator;

class RankComparator implements Comparator {

    final ContributionPage page;

    RankComparator(ContributionPage page) {
        this.page = page;
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Both arguments are cast to Member, so this comparator suits only arrays of members.
        return compareContribution((Member) o1, (Member) o2);
    }

    // highest donation count first
    public int compareContribution(Member member1, Member member2) {
        // Example: counts of 30 and 50 give 50 - 30 = 20, which is positive, so the member with 50
        // sorts first.
        return member2.getDonateCount() - member1.getDonateCount();
    }
}
