/*
 * Holds achievement definitions and answers lookups over static state that AchievementLoader
 * fills. The static initializer registers that loader with DataRegistry. The loader fills a sorted
 * array, a per-category index and a summed score. Each instance gives localized text built from
 * its text key, plus its category, score, priority, reward and the elements attached to it during
 * loading.
 */
package com.belrivio.badger.common.model.achievement;

import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.DataRegistry;
import com.belrivio.badger.common.model.Displayable;
import com.belrivio.badger.common.model.v.QuestReward;

import java.util.ArrayList;
import java.util.HashMap;

public class Achievement implements Displayable {

    static Achievement[] achievements;

    static int achievementTotalScore;

    /**
     * Only categories that have at least one achievement get a list; findByCategory handles the
     * rest.
     */
    static HashMap<AchievementCategory, ArrayList<Achievement>> categorized;

    static {
        DataRegistry.register(new AchievementLoader());
    }

    public static Achievement findById(int id) {
        return (Achievement) DataRegistry.getById(id);
    }

    public static Achievement[] getAchievements() {
        return achievements;
    }

    /**
     * Returned for categories with no entry, so callers get an empty list instead of null; every
     * such call shares this one instance.
     */
    private static ArrayList<Achievement> empty = new ArrayList<>();

    public static ArrayList<Achievement> findByCategory(AchievementCategory category) {
        ArrayList<Achievement> list = categorized.get(category);
        return list == null ? empty : list;
    }

    private int id;
    AchievementCategory category;
    ArrayList<AchievementElement> elements;

    int score;
    private int priority;
    QuestReward reward;

    private String textKey;

    @Override
    public String getName() {
        return Localizer.translate("achievement", String.format("%s.name", textKey));
    }

    @Override
    public String getInfoUrl() {
        return Localizer.translate("achievement", String.format("%s.desc", textKey));
    }

    @Override
    public String getIconPath() {
        return null;
    }

    @Override
    public int getId() {
        return id;
    }

    public AchievementCategory getCategory() {
        return category;
    }

    public ArrayList<AchievementElement> getElements() {
        return elements;
    }

    public int getPriority() {
        return priority;
    }

    public int getScore() {
        return score;
    }

    public QuestReward getReward() {
        return reward;
    }

}
