/*
 * Orders achievements for the list from the adapter's player state. Entries without progress come
 * before those with it, then ready ones before those not ready, then lower score first, and at
 * equal score higher priority first. compare only delegates to compareAchievements.
 */
package com.belrivio.badger.achievement.list;

import com.belrivio.badger.common.model.achievement.Achievement;

import java.util.Comparator;

class AchievementComparator implements Comparator<Achievement> {
    final AchievementListAdapter adapter;

    AchievementComparator(AchievementListAdapter adapter) {
        this.adapter = adapter;
    }

    public int compareAchievements(Achievement a1, Achievement a2) {
        // The initial -1 is always replaced by one of the branches below.
        int result = -1;

        boolean complete1 = adapter.profile.getAchievements().isReady(a1);
        boolean complete2 = adapter.profile.getAchievements().isReady(a2);
        boolean rewarded1 = adapter.profile.getAchievements().hasProgress(a1);
        boolean rewarded2 = adapter.profile.getAchievements().hasProgress(a2);

        if (rewarded1 && !rewarded2) {
            result = 1;
        } else if (!rewarded1 && rewarded2) {
            result = -1;
        } else if (!complete1 && complete2) {
            result = 1;
        } else if (complete1 && !complete2) {
            result = -1;
        } else {
            if (a1.getScore() == a2.getScore()) {
                if (a1.getPriority() < a2.getPriority()) {
                    result = 1;
                } else if (a1.getPriority() > a2.getPriority()) {
                    result = -1;
                } else {
                    result = 0;
                }

            } else {
                // The score difference gives ascending order: scores 10 and 30 give -20, so the 10
                // sorts first.
                result = a1.getScore() - a2.getScore();
            }
        }

        return result;
    }

    @Override
    public int compare(Achievement a1, Achievement a2) {
        return compareAchievements(a1, a2);
    }

}
