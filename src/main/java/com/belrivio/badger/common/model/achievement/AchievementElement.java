/*
 * Defines the steps that make up an achievement, read by AchievementElementLoader, which the
 * static initializer registers with DataRegistry. The loader fills the element array and an index
 * per AchievementType keyed by target, which findByTypeAndTarget reads. Each element points back
 * to its achievement by id. Its name and description are localized strings whose format arguments
 * depend on its type: counts and targets are passed as numbers or first resolved into troop, trap,
 * tile or hero names.
 */
package com.belrivio.badger.common.model.achievement;

import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.DataRegistry;
import com.belrivio.badger.common.model.Displayable;
import com.belrivio.badger.common.model.Trap;
import com.belrivio.badger.common.model.Troop;
import com.belrivio.badger.common.model.map.tile.TileRecord;
import com.belrivio.badger.common.model.modifier.HeroData;

import java.util.ArrayList;
import java.util.HashMap;

public class AchievementElement implements Displayable {

    static AchievementElement[] elements;

    static {
        DataRegistry.register(new AchievementElementLoader());
    }

    public static AchievementElement[] getElements() {
        return elements;
    }

    /**
     * Indexed by AchievementType ordinal, and the loader adds one map per type, so get stays in
     * range once loaded; each map goes from a target to the elements sharing it.
     */
    static ArrayList<HashMap<Integer, ArrayList<AchievementElement>>> categorized;

    private static ArrayList<AchievementElement> empty = new ArrayList<>();

    /**
     * Looks up the type's map by ordinal, then the target key; an absent target yields the shared
     * empty list, so callers never get null. The loader must have run first, since categorized is
     * null until then.
     */
    public static ArrayList<AchievementElement> findByTypeAndTarget(AchievementType type, int target) {
        ArrayList<AchievementElement> list = categorized.get(type.ordinal()).get(target);
        return list == null ? empty : list;
    }

    private int id;
    private int achievementID;

    /**
     * The kind of progress this element tracks; it picks the format arguments in getName and
     * getInfoUrl and the slot in categorized.
     */
    AchievementType category;
    /**
     * Key in the type's index; depending on the type it is also read as a troop id, trap id or
     * tile id, or passed as a plain number.
     */
    int target;
    private int targetCount;
    /**
     * Entry 0 of conditions or conditionCounts is read without bounds checks by the ONCE-style
     * branches, HERO_PAIR reads two conditions and SCAVENGE_COMBINE's name reads two counts, so
     * data for those types must carry that many entries.
     */
    private int[] conditions;
    private int[] conditionCounts;

    private String textKey;

    /**
     * Builds the localized name from "<textKey>.name" plus type-specific arguments; types not
     * listed, such as BUILDING and RESEARCH, get the key with no arguments.
     */
    @Override
    public String getName() {
        switch (category) {
            case PRODUCTION:
            case BUILDING_TOTAL:
            case RESEARCH_TOTAL:
            case SCAVENGE_TOTAL:
            case WIN_TOTAL:
            case SCOUT_TOTAL:
            case HERO_SKILL:
            case HERO_CONSUME:
            case HERO_SILVER:
                return Localizer.translate("achievementElement", String.format("%s.name", textKey), targetCount);
            // The name passes two condition counts, while the description passes only targetCount.
            case SCAVENGE_COMBINE:
                return Localizer.translate("achievementElement", String.format("%s.name", textKey), conditionCounts[0], conditionCounts[1]);
            case SCAVENGE_PRECISE:
            case SCAVENGE_ONCE:
            case HERO_ADVISOR:
            case WIN_ONCE:
                return Localizer.translate("achievementElement", String.format("%s.name", textKey), conditionCounts[0]);
            case HERO_EVOLUTION:
                // When no conditions are given, targetCount is used as the first argument too, so
                // the same number appears twice.
                return Localizer.translate("achievementElement", String.format("%s.name", textKey), conditions != null ? conditions[0] : targetCount, targetCount);
            case TRAIN_ONCE:
                return Localizer.translate("achievementElement", String.format("%s.name", textKey), Troop.fromId(conditions[0]).getType().getLocalizedName(), conditionCounts[0]);
            case TRAIN_TOTAL:
                return Localizer.translate("achievementElement", String.format("%s.name", textKey), Troop.fromId(target).getType().getLocalizedName(), targetCount);
            case MANUFACTURE_ONCE:
                // Maps the condition's troop to its type's trap base id, then shows that trap's
                // name.
                return Localizer.translate("achievementElement", String.format("%s.name", textKey), Trap.fromId(Troop.fromId(conditions[0]).getType().getTrapBaseId()).getName(), conditionCounts[0]);
            case MANUFACTURE_TOTAL:
                return Localizer.translate("achievementElement", String.format("%s.name", textKey), Trap.fromId(Troop.fromId(target).getType().getTrapBaseId()).getName(), targetCount);
            case BARBARIAN_ONCE:
                // The name uses the tile record's dialog title, while the description uses its
                // plain name.
                return Localizer.translate("achievementElement", String.format("%s.name", textKey), Troop.fromId(conditions[0]).getType().getLocalizedName(), TileRecord.findById(target).getDialogTitle(), targetCount);
            case BARBARIAN_TOTAL:
                return Localizer.translate("achievementElement", String.format("%s.name", textKey), targetCount);
            case TRAP_ONCE:
                // Here target is a trap id and conditions[0] a troop id; TRAP_TOTAL swaps these
                // roles.
                return Localizer.translate("achievementElement", String.format("%s.name", textKey), Trap.fromId(target).getName(), Troop.fromId(conditions[0]).getType().getLocalizedName(), conditionCounts[0]);
            case TRAP_TOTAL:
                return Localizer.translate("achievementElement", String.format("%s.name", textKey), Trap.fromId(conditions[0]).getName(), Troop.fromId(target).getType().getLocalizedName(), targetCount);
            case HERO_ACQUIRE_RANK:
                return Localizer.translate("achievementElement", String.format("%s.name", textKey), target, targetCount);
            case HERO_ACQUIRE_CLASS:
                return Localizer.translate("achievementElement", String.format("%s.name", textKey), Troop.fromId(target).getType().getLocalizedName(), targetCount);
            case HERO_PAIR:
                // Each condition is offset by 56000 before the hero lookup, so a condition of 3
                // reads hero 56003.
                return Localizer.translate("achievementElement", String.format("%s.name", textKey), HeroData.getById(conditions[0] + 56000).getName(), HeroData.getById(conditions[1] + 56000).getName(), targetCount);
            default:
                return Localizer.translate("achievementElement", String.format("%s.name", textKey));
        }
    }

    /**
     * Returns the localized description text from "<textKey>.desc", with the same per-type
     * arguments as getName except for SCAVENGE_COMBINE and BARBARIAN_ONCE.
     */
    @Override
    public String getInfoUrl() {
        switch (category) {
            case PRODUCTION:
            case BUILDING_TOTAL:
            case RESEARCH_TOTAL:
            case SCAVENGE_TOTAL:
            case WIN_TOTAL:
            case SCOUT_TOTAL:
            case HERO_SKILL:
            case HERO_CONSUME:
            case HERO_SILVER:
            case SCAVENGE_COMBINE:
                return Localizer.translate("achievementElement", String.format("%s.desc", textKey), targetCount);
            case SCAVENGE_PRECISE:
            case SCAVENGE_ONCE:
            case HERO_ADVISOR:
            case WIN_ONCE:
                return Localizer.translate("achievementElement", String.format("%s.desc", textKey), conditionCounts[0]);
            case HERO_EVOLUTION:
                return Localizer.translate("achievementElement", String.format("%s.desc", textKey), conditions != null ? conditions[0] : targetCount, targetCount);
            case TRAIN_ONCE:
                return Localizer.translate("achievementElement", String.format("%s.desc", textKey), Troop.fromId(conditions[0]).getType().getLocalizedName(), conditionCounts[0]);
            case TRAIN_TOTAL:
                return Localizer.translate("achievementElement", String.format("%s.desc", textKey), Troop.fromId(target).getType().getLocalizedName(), targetCount);
            case MANUFACTURE_ONCE:
                return Localizer.translate("achievementElement", String.format("%s.desc", textKey), Trap.fromId(Troop.fromId(conditions[0]).getType().getTrapBaseId()).getName(), conditionCounts[0]);
            case MANUFACTURE_TOTAL:
                return Localizer.translate("achievementElement", String.format("%s.desc", textKey), Trap.fromId(Troop.fromId(target).getType().getTrapBaseId()).getName(), targetCount);
            case BARBARIAN_ONCE:
                return Localizer.translate("achievementElement", String.format("%s.desc", textKey), Troop.fromId(conditions[0]).getType().getLocalizedName(), TileRecord.findById(target).getName(), targetCount);
            case BARBARIAN_TOTAL:
                return Localizer.translate("achievementElement", String.format("%s.desc", textKey), targetCount);
            case TRAP_ONCE:
                return Localizer.translate("achievementElement", String.format("%s.desc", textKey), Trap.fromId(target).getName(), Troop.fromId(conditions[0]).getType().getLocalizedName(), conditionCounts[0]);
            case TRAP_TOTAL:
                return Localizer.translate("achievementElement", String.format("%s.desc", textKey), Trap.fromId(conditions[0]).getName(), Troop.fromId(target).getType().getLocalizedName(), targetCount);
            case HERO_ACQUIRE_RANK: {
                return Localizer.translate("achievementElement", String.format("%s.desc", textKey), target, targetCount);
            }
            case HERO_ACQUIRE_CLASS:
                return Localizer.translate("achievementElement", String.format("%s.desc", textKey), Troop.fromId(target).getType().getLocalizedName(), targetCount);
            case HERO_PAIR:
                return Localizer.translate("achievementElement", String.format("%s.desc", textKey), HeroData.getById(conditions[0] + 56000).getName(), HeroData.getById(conditions[1] + 56000).getName(), targetCount);
            default:
                return Localizer.translate("achievementElement", String.format("%s.desc", textKey));
        }
    }

    @Override
    public String getIconPath() {
        return null;
    }

    @Override
    public int getId() {
        return id;
    }

    public int getAchievementId() {
        return achievementID;
    }

    public int getTargetCount() {
        return targetCount;
    }

    public int[] getConditions() {
        return conditions;
    }

    /**
     * Throws ArrayIndexOutOfBoundsException when index is past the array's end, and
     * NullPointerException if the element has no counts.
     */
    public int getConditionCount(int index) {
        return conditionCounts[index];
    }

    public int[] getConditionCounts() {
        return conditionCounts;
    }

}
