package com.belrivio.badger.alliance.ui;

import com.belrivio.badger.common.model.alliance.Member;

import java.util.Comparator;

class RankComparator implements Comparator {

    final ContributionPage page;

    RankComparator(ContributionPage page) {
        this.page = page;
    }

    @Override
    public int compare(Object arg0, Object arg1) {
        return compareContribution((Member) arg0, (Member) arg1);
    }

    // highest donation count first
    public int compareContribution(Member arg0, Member arg1) {
        // Example: counts 5 and 9 give 9 - 5 = 4, so the member with 9 sorts first.
        return arg1.getDonateCount() - arg0.getDonateCount();
    }
}
