/*
 * Reads achievements from data/achievement.json and sorts them with BadgerUtils.sortByKey. It then
 * fills Achievement's static state: the array, the per-category lists and the total score. Last,
 * it attaches each element to its achievement, so AchievementElement.elements must already be
 * loaded when this runs.
 */
package com.belrivio.badger.common.model.achievement;

import com.belrivio.badger.common.model.IdentifiedData;
import com.belrivio.badger.common.model.Loader;
import com.belrivio.badger.common.serialization.BadgerUtils;

import java.util.ArrayList;
import java.util.HashMap;

final class AchievementLoader implements Loader<IdentifiedData[]> {

    @Override
    public IdentifiedData[] load() {
        return loadAchievements();
    }

    public IdentifiedData[] loadAchievements() {
        Achievement.achievements = BadgerUtils.readJson(Achievement[].class, "data/achievement.json");
        BadgerUtils.sortByKey(Achievement.achievements);

        Achievement.categorized = new HashMap<>();
        for (Achievement achievement : Achievement.achievements) {
            Achievement.achievementTotalScore += achievement.score;
            ArrayList<Achievement> list = Achievement.categorized.get(achievement.category);
            if (list == null) {
                Achievement.categorized.put(achievement.category, list = new ArrayList<>());
            }

            // Each achievement gets a fresh list here so the element pass below can append to it.
            achievement.elements = new ArrayList<>();
            // When a reward item map is present, its keys are converted to int after JSON reading.
            if (achievement.reward != null && achievement.reward.item != null)
                BadgerUtils.convertKeysToInt(achievement.reward.item);
            list.add(achievement);
        }

        // Attach every element to the achievement it belongs to
        for (AchievementElement element : AchievementElement.getElements()) {
            Achievement achievement = BadgerUtils.findByKey(Achievement.achievements, element.getAchievementId());
            achievement.elements.add(element);
        }

        return Achievement.achievements;
    }
}
