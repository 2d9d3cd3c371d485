/*
 * Reads every element from data/achievementElement.json into AchievementElement.elements and
 * builds AchievementElement.categorized, grouping elements first by type and then by target, and
 * returns the array.
 */
package com.belrivio.badger.common.model.achievement;

import com.belrivio.badger.common.model.IdentifiedData;
import com.belrivio.badger.common.model.Loader;
import com.belrivio.badger.common.serialization.BadgerUtils;

import java.util.ArrayList;
import java.util.HashMap;

final class AchievementElementLoader implements Loader<IdentifiedData[]> {

    @Override
    public IdentifiedData[] load() {
        return loadElements();
    }

    public IdentifiedData[] loadElements() {
        AchievementElement.elements = BadgerUtils.readJson(AchievementElement[].class, "data/achievementElement.json");
        // One map per element type, indexed by ordinal and keyed by target
        AchievementElement.categorized = new ArrayList<>();
        // Every type gets a map up front, so findByTypeAndTarget can index by ordinal even for
        // types with no elements.
        for (int i = 0; i < AchievementType.values().length; ++i) {
            AchievementElement.categorized.add(new HashMap<>());
        }
        for (AchievementElement element : AchievementElement.elements) {
            HashMap<Integer, ArrayList<AchievementElement>> achievementElementByType = AchievementElement.categorized.get(element.category.ordinal());
            ArrayList<AchievementElement> list = achievementElementByType.get(element.target);
            // The first element with a given target creates its list; later ones append, keeping
            // file order.
            if (list == null) {
                achievementElementByType.put(element.target, list = new ArrayList<>());
            }
            list.add(element);
        }

        return AchievementElement.elements;
    }
}
