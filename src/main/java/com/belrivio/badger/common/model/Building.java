/*
 * Describes one building level of a city building type. BuildingDataLoader reads these levels from
 * data/building.json, and the static block registers that loader with DataRegistry when the class
 * first initializes. A building id encodes its type and level: the type's id plus the level gives
 * the building id, and the level is read back as the id modulo 100, so a level must stay below 100
 * to round-trip. Lookups by id, by type and level, and of the next level all go through the shared
 * registry. Instance getters expose localized text, image paths, and the cost, requirement and
 * effect values read from the file.
 */
package com.belrivio.badger.common.model;

import com.belrivio.badger.common.i18n.Localizer;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;

public class Building implements Displayable {
    static {
        DataRegistry.register(new BuildingDataLoader());
    }

    /**
     * Set by BuildingDataLoader, in the order left by sortByKey.
     */
    static Building[] buildings;
    public static Building[] getBuildings() {
        return buildings;
    }

    public static Building fromId(int id) {
        return DataRegistry.getById(id);
    }

    public static Building fromType(CityBuildingType type) {
        return fromTypeAndLevel(type, 1);
    }
    public static Building fromTypeAndLevel(CityBuildingType type, int level) {
        // For a type whose id is 300, level 2 gives id 302, which getLevel reads back as 302 % 100
        // = 2.
        return fromId(type.getId() + level);
    }

    int id;
    String imageKey;
    CityBuildingType type;
    int level;

    /**
     * Maps each muster field effectValue1 to the level of the first muster field building in
     * loaded order that has it.
     */
    static HashMap<Integer, Integer> musterFieldLimit;
    public static HashMap<Integer, Integer> getMusterFieldLimit() {
        return musterFieldLimit;
    }

    private String textKey;
    private Requirement requirement;
    ResourceBundle cost;

    private int xp;
    private int power;
    int effectValue1;
    private int effectValue2;
    private int effectValue3;

    public Building() {}

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return Localizer.translatePlural("building", String.format("%s.name", textKey), 1, getLevel());
    }

    public String getNameForLevel(int level) {
        return Localizer.translatePlural("building", String.format("%s.name", textKey), 1, level);
    }

    public CityBuildingType getType() {
        return type;
    }

    @Override
    public String getInfoUrl() {
        // Returns translated description text, formatted with the first two effect values.
        return Localizer.translate("building", String.format("%s.general.desc", textKey), effectValue1, effectValue2);
    }

    @Override
    public String getIconPath() {
        return MessageFormat.format("images_ext/building_icon/{0}.jpg", imageKey);
    }

    public String getMarkIcon() {
        return "images_ext/icon/mark_building.png";
    }

    public String getBuildingImage() {
        return String.format("images_ext/building/%s.png", imageKey);
    }

    public String getPreviewImage() {
        return String.format("images_ext/building/%s_preview.png", imageKey);
    }

    public String getPressedImage() {
        return String.format("images_ext/building/%s_pressed.png", imageKey);
    }

    public String getDisabledImage() {
        return String.format("images_ext/building/%s_disabled.png", imageKey);
    }

    public Building getNextBuilding() {
        // Returns whatever the registry holds at id + 1, or null if that slot is empty.
        return Building.fromId(id + 1);
    }

    public boolean isAvailableAfter(int previousBuildingId) {
        // True for level 1 when nothing was built before (0), or when this id directly follows the
        // previous one, e.g. 303 after 302.
        return (level == 1 && previousBuildingId == 0) || id == previousBuildingId + 1;
    }

    public Requirement getRequirement() {
        return requirement;
    }

    public ResourceBundle getCost() {
        return cost;
    }

    public boolean isMilitary() {
        return type.hasResource();
    }

    public int getLevel() {
        return id % 100;
    }
    public static int levelOf(int id) {
        return id % 100;
    }

    public int getBuildTime() {
        // Build time comes from the cost, and a building with no cost takes 0.
        return cost == null ? 0 : cost.time;
    }

    public int getXp() {
        return xp;
    }

    public int getPower() {
        return power;
    }

    public int getEffectValue1() {
        return effectValue1;
    }
    public int getEffectValue2() {
        return effectValue2;
    }
    public int getEffectValue3() {
        return effectValue3;
    }

    /**
     * Embassy bonuses on a tribute, as Village.applyTribute grants them: resources gain the level
     * in percent, gold and crystal the third effect value in percent, items the first value in count.
     */
    public int getResourceTributeBonus() {
        return getLevel();
    }

    public int getCurrencyTributeBonus() {
        return effectValue3;
    }

    public int getItemTributeBonus() {
        return effectValue1;
    }

    public String getEffectValueName(int valueIndex) {
        return Localizer.translate("building", String.format(Locale.ROOT, "%s.effectValue%d.name", textKey, valueIndex));
    }
    public int getEffectValue(int valueIndex) {
        switch (valueIndex) {
            case 1:
                return effectValue1;
            case 2:
                return effectValue2;
            case 3:
                return effectValue3;
            default:
                // Any index other than 1, 2 or 3 gives 0.
                return 0;
        }
    }
}
