/*
 * Lists equipment slot specialties; each may be tied to a battle specialty and flagged as a stat
 * bonus. Their numbers live outside the enum: the SpecialtyLoader that the class registers fills
 * each constant's entries list by quality, and it also fills the shared specialtyTable of which
 * specialties each slot index allows. getValue, getDescription and the other getters read from
 * those rows, so they work only after the loader has run.
 */
package com.belrivio.badger.common.model.equipment;

import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.DataRegistry;
import com.belrivio.badger.common.model.battle.BattleSpecialty;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;

public enum Specialty {
    INVALID,
    STRENGTHEN(true, BattleSpecialty.STRENGTHEN),
    HARDEN(true, BattleSpecialty.HARDEN),

    STRENGTHEN_AGAINST_WALL(true, BattleSpecialty.STRENGTHEN_AGAINST_WALL),
    STRENGTHEN_AGAINST_FOOTMAN(true, BattleSpecialty.STRENGTHEN_AGAINST_FOOTMAN),
    STRENGTHEN_AGAINST_ARCHER(true, BattleSpecialty.STRENGTHEN_AGAINST_ARCHER),
    STRENGTHEN_AGAINST_CAVALRY(true, BattleSpecialty.STRENGTHEN_AGAINST_CAVALRY),
    STRENGTHEN_AGAINST_ARMORED(true, BattleSpecialty.STRENGTHEN_AGAINST_ARMORED),
    STRENGTHEN_AGAINST_BALLISTA(true, BattleSpecialty.STRENGTHEN_AGAINST_BALLISTA),

    REDUCE_INCOMING_DAMAGE_ALL(true, BattleSpecialty.REDUCE_INCOMING_DAMAGE_ALL),
    REDUCE_INCOMING_FOOTMAN_DAMAGE(true, BattleSpecialty.REDUCE_INCOMING_FOOTMAN_DAMAGE),
    REDUCE_INCOMING_ARCHER_DAMAGE(true, BattleSpecialty.REDUCE_INCOMING_ARCHER_DAMAGE),
    REDUCE_INCOMING_CAVALRY_DAMAGE(true, BattleSpecialty.REDUCE_INCOMING_CAVALRY_DAMAGE),
    REDUCE_INCOMING_ARMORED_DAMAGE(true, BattleSpecialty.REDUCE_INCOMING_ARMORED_DAMAGE),
    REDUCE_INCOMING_BALLISTA_DAMAGE(true, BattleSpecialty.REDUCE_INCOMING_BALLISTA_DAMAGE),

    INCREASE_LEGION_LOAD(false),
    INCREASE_LEGION_SPEED(false),
    INCREASE_BARBARIAN_SILVER(false),
    INCREASE_BATTALION_SIZE(false),
    INCREASE_SCAVENGE_SPEED(false),

    BUFF_BATTLESPECIALTY_VALUE(false);

    private BattleSpecialty effectType;
    private boolean isStatBonus;

    Specialty() {
    }

    Specialty(boolean isStatBonus) {
        this.isStatBonus = isStatBonus;
    }

    Specialty(boolean isStatBonus, BattleSpecialty effectType) {
        this.effectType = effectType;
        this.isStatBonus = isStatBonus;
    }

    static {
        DataRegistry.register(new SpecialtyLoader());
    }

    public static Specialty fromId(int id) {
        // Resolves a registered entry id to its constant; rows of different qualities for the same
        // specialty all resolve to the same constant.
        return ((SpecialtyEntry) DataRegistry.getById(id)).key;
    }

    ArrayList<SpecialtyEntry> entries;

    /**
     * Grows linearly from the row for that rank. For example, default 50 and interval 5 at level 4
     * give 50 + 3 × 5 = 65.
     */
    public int getValue(int rank, int level) {
        SpecialtyEntry entry = entries.get(rank);
        return entry.defaultValues + (((level - 1) * entry.interval));
    }

    /**
     * The id, type and available stats all come from the quality-1 row, so every specialty needs a
     * quality-1 entry.
     */
    public int getId() {
        return entries.get(1).id;
    }

    public String getDescription(int rank, int level) {
        // The value is wrapped in a coloured font tag, then passed as the argument to the
        // "<textKey>.desc" translation of that rank's row.
        String value = MessageFormat.format("<font color=\"#FFD144\">{0}</font>", getValue(rank, level));
        return Localizer.translate("equipment", String.format("%s.desc", entries.get(rank).textKey), value);
    }

    public EquipmentType getType() {
        return entries.get(1).type;
    }

    public int[] getAvailableStats() {
        return entries.get(1).availableStat;
    }

    /**
     * Maps a slot index to the specialties allowed in it; it is built by SpecialtyLoader from each
     * row's availableStat.
     */
    static HashMap<Integer, ArrayList<Specialty>> specialtyTable;

    /**
     * The index must be present in specialtyTable; otherwise get returns null and the loop throws
     * NullPointerException.
     */
    public boolean isSpecialtyFor(int index) {
        for (Specialty elem : specialtyTable.get(index)) {
            if (this == elem) {
                return true;
            }
        }
        return false;
    }
}
