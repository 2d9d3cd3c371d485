/*
 * Reads the platform achievement list from JSON, fills Achievement's static array and its
 * target-to-id table, and returns the array as the loaded data.
 */
package com.belrivio.badger.common.model;

import com.belrivio.badger.common.serialization.BadgerUtils;

import java.util.HashMap;

final class AchievementLoader implements Loader<IdentifiedData[]> {

    @Override
    public IdentifiedData[] load() {
        return loadAll();
    }

    public IdentifiedData[] loadAll() {
        // platform achievements
        Achievement.platformAchievements = BadgerUtils.readJson(Achievement[].class, "data/platformAchievement.json");
        Achievement.achievementTable = new HashMap<>();
        for (Achievement pa : Achievement.platformAchievements) {
            // If two entries share a targetID, the later entry's id wins, because put replaces the
            // earlier one.
            Achievement.achievementTable.put(pa.targetID, pa.id);
        }

        return Achievement.platformAchievements;
    }
}
