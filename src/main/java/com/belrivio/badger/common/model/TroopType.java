/*
 * Lists the troop types, each with a rank, up to two upgrade building types, and the troop and
 * trap base ids that the data loaders fill in. Declaration order gives getTypeIndex, which is used
 * when comparing troops, while rank drives COMPARATOR, so the two orders differ. Instance methods
 * map each type to its mark image and to the localized names of related types.
 */
package com.belrivio.badger.common.model;

import com.belrivio.badger.common.i18n.Localizer;

import java.util.Comparator;

public enum TroopType {
    FOOTMAN(1, BuildingType.UPGRADE_FOOTMAN, BuildingType.UPGRADE_PATCH),
    ARCHER(4, BuildingType.UPGRADE_ARCHER),
    CAVALRY(3, BuildingType.UPGRADE_CAVALRY, BuildingType.UPGRADE_CALTROP),
    ARMORED(2, BuildingType.UPGRADE_ARMORED, BuildingType.UPGRADE_PIT),
    BALLISTA(5, BuildingType.UPGRADE_BALLISTA),
    BATTERING_RAM(6, BuildingType.UPGRADE_BATTERING_RAM),
    WALL(0);

    static {
        // Touching Troop and Trap runs their static initializers, which load the data files and
        // set the base ids on these constants.
        Troop.getTroops();
        Trap.getTraps();
    }

    /**
     * A null building type gives false, so WALL's absent upgrades never match.
     */
    public static boolean hasUpgrade(BuildingType buildingType) {
        if(buildingType != null) {
            for(TroopType type : TroopType.values()) {
                if(type.getUpgrade() == buildingType || type.getSecondUpgrade() == buildingType)
                    return true;
            }
        }

        return false;
    }

    /**
     * Sort key for COMPARATOR: WALL 0, FOOTMAN 1, ARMORED 2, CAVALRY 3, ARCHER 4, BALLISTA 5,
     * BATTERING_RAM 6.
     */
    private int rank;
    private BuildingType upgrade;
    private BuildingType secondUpgrade;


    TroopType(int rank) {
        this.rank = rank;
    }

    TroopType(int rank, BuildingType upgrade) {
        this.rank = rank;
        this.upgrade = upgrade;
    }

    TroopType(int rank, BuildingType upgrade, BuildingType secondUpgrade) {
        this.rank = rank;
        this.upgrade = upgrade;
        this.secondUpgrade = secondUpgrade;
    }

    public int getTypeIndex() {
        // Ordinal: FOOTMAN 0, ARCHER 1, CAVALRY 2, ARMORED 3, BALLISTA 4, BATTERING_RAM 5, WALL 6;
        // reordering the constants changes troop sort order.
        return ordinal();
    }

    /**
     * Set by TroopDataLoader and TrapDataLoader from the tier-0 entries; each stays 0 for a type
     * with no tier-0 entry.
     */
    private int troopBaseId;
    private int trapBaseId;

    public int getTroopBaseId() {
        return troopBaseId;
    }

    void setTroopBaseId(int troopBaseId) {
        this.troopBaseId = troopBaseId;
    }

    public int getTrapBaseId() {
        return trapBaseId;
    }

    void setTrapBaseId(int trapBaseId) {
        this.trapBaseId = trapBaseId;
    }

    public int getRank() {
        return rank;
    }

    public BuildingType getUpgrade() {
        return upgrade;
    }

    public BuildingType getSecondUpgrade() {
        return secondUpgrade;
    }


    public String getMarkImage() {
        switch (this) {
            case FOOTMAN:
                return "images_ext/icon/mark_footman_001.png";
            case ARMORED:
                return "images_ext/icon/mark_hoplite_001.png";
            case ARCHER:
                return "images_ext/icon/mark_archer_001.png";
            case CAVALRY:
                return "images_ext/icon/mark_cavalry_001.png";
            case BATTERING_RAM:
                return "images_ext/icon/mark_batteringRam_001.png";
            case BALLISTA:
                return "images_ext/icon/mark_ballista_001.png";
        }
        // WALL has no mark image and reaches this throw.
        throw new IllegalStateException("Invalid troop type");
    }

    public String getLocalizedName() {
        return Localizer.translate("enum", String.format("TroopType.%s.name", name()));
    }

    public String getCounterName() {
        switch (this) {
            case FOOTMAN:
                return TroopType . CAVALRY.getLocalizedName();
            case ARMORED:
                return TroopType . ARCHER.getLocalizedName();
            case ARCHER:
                return TroopType . FOOTMAN.getLocalizedName();
            case CAVALRY:
                return TroopType . BALLISTA.getLocalizedName();
            case BATTERING_RAM:
                return TroopType . WALL.getLocalizedName();
            case BALLISTA:
                return TroopType . ARMORED.getLocalizedName();
        }
        // Reached only by WALL.
        return null;
    }

    public String getCounteredByName() {
        switch (this) {
            case FOOTMAN:
                return TroopType . ARCHER.getLocalizedName();
            case ARMORED:
                return TroopType . BALLISTA.getLocalizedName();
            case ARCHER:
                return TroopType . ARMORED.getLocalizedName();
            case CAVALRY:
                return TroopType . FOOTMAN.getLocalizedName();
            case BATTERING_RAM:
                // BATTERING_RAM uses a translation key that matches no constant.
                return Localizer.translate("enum", "TroopType.OFFENSIVE.name");
            case BALLISTA:
                return TroopType . CAVALRY.getLocalizedName();
        }
        return null;
    }

    /**
     * Orders by rank, not by declaration order.
     */
    public static final Comparator<TroopType> COMPARATOR = new TroopTypeComparator();
}
