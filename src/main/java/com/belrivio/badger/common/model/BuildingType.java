/*
 * Lists the research types in the order that AcademyBuilding.getCategory splits into tabs. A
 * constant's level is the id of its level-1 research entry and is written by ResearchLoader;
 * AcademyBuilding.getByTypeLevel adds level - 1 to it, so if FERTILIZER's level-1 id is L, its
 * level 3 is L + 2. The static block touches AcademyBuilding, which makes that class's static
 * block register ResearchLoader.
 */
package com.belrivio.badger.common.model;

import com.belrivio.badger.common.i18n.Localizer;

public enum BuildingType {
    FERTILIZER(1),
    LOGGING(1),
    MASONRY(1),
    SMELTING(1),
    GOVERNING(1),

    UPGRADE_FOOTMAN,
    UPGRADE_ARCHER,
    UPGRADE_CAVALRY,
    UPGRADE_ARMORED,
    UPGRADE_BALLISTA,
    UPGRADE_BATTERING_RAM,

    UPGRADE_PATCH,
    UPGRADE_CALTROP,
    UPGRADE_PIT,

    EAGLE_EYE,
    INCREASE_VAULT_CAPACITY,
    INCREASE_SCAVENGE_SPEED,
    INCREASE_LEGION_LOAD,
    INCREASE_MARCH_SPEED,
    INCREASE_CONSTRUCTION_SPEED,
    INCREASE_FORGE_SPEED,
    INCREASE_TRAINING_SPEED,
    INCREASE_MANUFACTURE_SPEED,
    HARDEN_WALL_HP,
    INCREASE_RESOURCE_RESERVE_CAPACITY;

    private int level;
    private int baseLevel;

    static {
        // to resolve static dependencies
        AcademyBuilding.getAll();
    }

    BuildingType() {
    }

    BuildingType(int baseLevel) {
        this.baseLevel = baseLevel;
    }

    /**
     * Stays 0 until the loader sets it, and AcademyBuilding.create returns null while it is 0.
     */
    public int getLevel() {
        return level;
    }

    void setLevel(int level) {
        this.level = level;
    }

    public String getName() {
        return Localizer.translate("enum", String.format("ResearchType.%s.name", name()));
    }

}
