/*
 * Orders alliance summaries for a list: public alliances come before closed ones, then a higher
 * attendance per member comes first, then fewer free member slots, with full alliances last. As a
 * raw Comparator, it casts each argument to AllianceSummary.
 */
package com.belrivio.badger.alliance.ui;

import com.belrivio.badger.common.model.alliance.AllianceSummary;

import java.util.Comparator;

class AllianceComparator implements Comparator {

    final AllianceApplyController owner;

    AllianceComparator(AllianceApplyController controller) {
        this.owner = controller;
    }

    @Override
    public int compare(Object a, Object b) {
        return compareAlliance((AllianceSummary) a, (AllianceSummary) b);
    }

    public int compareAlliance(AllianceSummary o1, AllianceSummary o2) {
        int result = -1;
        if (o1.isPublic() != o2.isPublic()) {
            if (o1.isPublic()) {
                result = -1;
            } else {
                result = 1;
            }
            return result;
        }

        // Cross-multiplying compares attendance/memberCount without division. For example, o1 with
        // 3 attendance and 4 members against o2 with 5 and 10 gives 3*10=30 against 5*4=20, so o1
        // sorts first.
        int attendance1 = o1.getAttendance() * o2.getMemberCount();
        int attendance2 = o2.getAttendance() * o1.getMemberCount();
        if (attendance1 != attendance2) {
            if (attendance1 > attendance2) {
                result = -1;
            } else {
                result = 1;
            }
            return result;
        }

        int space1 = o1.getMaxMemberCount() - o1.getMemberCount();
        int space2 = o2.getMaxMemberCount() - o2.getMemberCount();
        // A full alliance (space 0) goes after any alliance with room. Otherwise fewer free slots
        // come first, so 2 free sorts before 7 free.
        if (space1 != space2) {
            if (space1 == 0) {
                result = 1;
            } else if (space2 == 0) {
                result = -1;
            } else if (space1 < space2) {
                result = -1;
            } else {
                result = 1;
            }
            return result;
        }

        result = 0;
        return result;
    }
}
