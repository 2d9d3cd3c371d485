/*
 * Enumerates battle specialties, each with a short string key registered at construction and an
 * optional troop type. A static block that runs after every constant is built fills their per-tier
 * data from data/battleSpecialty.json. Tier-indexed getters read that data to compute values and
 * to build localized names and descriptions, either plain or with green HTML highlights. Two
 * lookups map a troop type to its strengthen or harden specialty.
 */
package com.belrivio.badger.common.model.battle;

import com.belrivio.badger.common.UncheckedException;
import com.belrivio.badger.common.model.NumberUnit;
import com.belrivio.badger.common.model.TroopType;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.serialization.BadgerUtils;

import java.text.MessageFormat;
import java.util.ArrayList;

public enum BattleSpecialty {

    /**
     * Keys must be unique across all constants; a repeat makes the constructor throw, which fails
     * initialization of the whole enum.
     */
    INVALID("i"),

    //strengthen battle
    STRENGTHEN("s"),
    STRENGTHEN_ALL("sa"),
    STRENGTHEN_FOOTMAN("sf", TroopType.FOOTMAN),
    STRENGTHEN_ARCHER("sr", TroopType.ARCHER),
    STRENGTHEN_CAVALRY("sc", TroopType.CAVALRY),
    STRENGTHEN_ARMORED("sm", TroopType.ARMORED),
    STRENGTHEN_BALLISTA("sb", TroopType.BALLISTA),
    STRENGTHEN_BATTERING_RAM("st", TroopType.BATTERING_RAM),
    STRENGTHEN_FRONT_ROW("sfr"),
    STRENGTHEN_BACK_ROW("sbr"),
    STRENGTHEN_PERI("spe"),
    STRENGTHEN_ALL_PERI("sap"),
    STRENGTHEN_AGAINST_ALL("saa"),
    STRENGTHEN_AGAINST_FOOTMAN("saf", TroopType.FOOTMAN),
    STRENGTHEN_AGAINST_ARCHER("sar", TroopType.ARCHER),
    STRENGTHEN_AGAINST_CAVALRY("sac", TroopType.CAVALRY),
    STRENGTHEN_AGAINST_ARMORED("sam", TroopType.ARMORED),
    STRENGTHEN_AGAINST_BALLISTA("sab", TroopType.BALLISTA),
    STRENGTHEN_AGAINST_WALL("saw", TroopType.WALL),
    STRENGTHEN_AGAINST_SMALL_GROUP("sas"),
    STRENGTHEN_DEFENSE_ARCHER("sdr", TroopType.ARCHER),
    STRENGTHEN_DEFENSE_BALLISTA("sdb", TroopType.BALLISTA),
    STRENGTHEN_CALTROP("sct"),
    STRENGTHEN_PIT("ssp"),
    STRENGTHEN_PATCH("sbt"),

    //harden battle
    HARDEN("h"),
    HARDEN_ALL("ha"),
    HARDEN_FOOTMAN("hf", TroopType.FOOTMAN),
    HARDEN_ARCHER("hr", TroopType.ARCHER),
    HARDEN_CAVALRY("hc", TroopType.CAVALRY),
    HARDEN_ARMORED("hm", TroopType.ARMORED),
    HARDEN_BALLISTA("hb", TroopType.BALLISTA),
    HARDEN_BATTERING_RAM("ht", TroopType.BATTERING_RAM),
    HARDEN_FRONT_ROW("hfr"),
    HARDEN_BACK_ROW("hbr"),

    //first strike battle
    FIRST_STRIKE("f"),
    FIRST_STRIKE_ONCE("fo"),
    FIRST_STRIKE_ONCE_ALL("foa"),
    FIRST_STRIKE_PERI("fp"),
    FIRST_STRIKE_ALL_PERI("fap"),

    //penetrate battle
    PENETRATE("p"),

    //reduction
    REDUCE_INCOMING_FOOTMAN_DAMAGE("rf",TroopType.FOOTMAN),
    REDUCE_INCOMING_ARCHER_DAMAGE("rr",TroopType.ARCHER),
    REDUCE_INCOMING_CAVALRY_DAMAGE("rc",TroopType.CAVALRY),
    REDUCE_INCOMING_ARMORED_DAMAGE("rm",TroopType.ARMORED),
    REDUCE_INCOMING_BALLISTA_DAMAGE("rb",TroopType.BALLISTA),
    REDUCE_INCOMING_DAMAGE_RANGED("rdr"),
    REDUCE_INCOMING_DAMAGE_ALL("rda"),
    REDUCE_INCOMING_DAMAGE_SMALL_GROUP("rsg"),

    //other specialties
    INCREASE_BATTLE_XP("ibx"),
    HEAL_PERI("hl"),
    INCREASE_MARCH_SPEED("ims"),
    INCREASE_SCAVENGE_SPEED("iss"),

    ;

    private String key;
    private TroopType unitType;
    /**
     * Set, like unit, by the static block from each JSON row of this constant, so the row read
     * last wins.
     */
    private String iconKey;

    /**
     * Indexed by tier; stays null for a constant with no row in the JSON file, so the tier-based
     * getters then throw NullPointerException.
     */
    private ArrayList<SpecialtyData> levels;
    private NumberUnit unit;

    BattleSpecialty(String key) {
        // The map lives in a separate class because an enum constructor may not read the enum's
        // own non-constant static fields; put returns the previous value, so non-null means the
        // key was already taken.
        if(SpecialtyRegistry.specialtyByKey.put(key, this) != null) {
            throw new UncheckedException("Duplicated enum string key for battle buff");
        }
        this.key = key;
    }

    BattleSpecialty(String key, TroopType unitType) {
        if(SpecialtyRegistry.specialtyByKey.put(key, this) != null) {
            throw new UncheckedException("Duplicated enum string key for battle buff");
        }

        this.key = key;
        this.unitType = unitType;
    }

    public String getKey() {
        return key;
    }


    /**
     * Starts from the tier's default value and adds the tier's interval
     * for every level above the first.
     * */
    public int getValueAtLevel(int level, int value) {
        // The first argument picks the tier and the second is the level within it; for example
        // defaultValue 10, interval 5 and level 3 give 10 + 5 * 2 = 20.
        SpecialtyData data = levels.get(level);
        int baseValue = data.defaultValue;
        // Math.max keeps level 1 or lower at the default, and a negative interval never lowers the
        // value below it.
        return baseValue + Math.max(0, data.interval * (value - 1));
    }

    public int getMaxLevel(int level) {
        return levels.get(level).maxLevel;
    }

    public int getTurn(int level) {
        return levels.get(level).turn;
    }

    public String getName(int level) {
        // The parameter is used as a tier index into levels.
        return Localizer.translate("battleSpecialty", String.format("%s.name", levels.get(level).textKey));
    }

    public String getNameWithLevel(int tier, int level) {
        // Appends the level and the tier's maxLevel, so level 3 of max 5 gives "(Lv3/5)" after the
        // translated name.
        return Localizer.translate("battleSpecialty", String.format("%s.name", levels.get(tier).textKey)) +
                MessageFormat.format("(Lv{0}/{1})", level, getMaxLevel(tier));
    }

    public String getDescription(int tier, int level) {
        // The ".desc" text gets two arguments: the value for this tier and level formatted with
        // the unit, then the tier's turn count.
        return Localizer.translate("battleSpecialty", String.format("%s.desc", levels.get(tier).textKey), NumberUnit.format(unit, getValueAtLevel(tier, level)), getTurn(tier));
    }

    public String getNameWithLevelHtml(int tier, int level) {
        // Same as getNameWithLevel, but the current level is wrapped in a green font tag for HTML
        // display.
        return Localizer.translate("battleSpecialty", String.format("%s.name", levels.get(tier).textKey)) +
                MessageFormat.format("(Lv<font color=\"#00FF00\">{0}</font>/{1})", level, getMaxLevel(tier));
    }

    public String getDescriptionHighlighted(int tier, int level) {
        // Only the value is wrapped in green; the turn count passes through unchanged.
        String formattedValue = MessageFormat.format("<font color=\"#00FF00\">{0}</font>", NumberUnit.format(unit, getValueAtLevel(tier, level)));
        return Localizer.translate("battleSpecialty", String.format("%s.desc", levels.get(tier).textKey), formattedValue, getTurn(tier));
    }

    public String getIconPath() {
        // iconKey is null for a constant with no JSON row, and String.format then yields
        // "null.jpg".
        return String.format("images_ext/heroSkill_icon/%s.jpg", iconKey);
    }

    /**
     * Returns the appropriate strengthen specialty for the given troop
     * type or null if no such strengthen specialty exists.
     */
    public static BattleSpecialty forStrengthen(TroopType unitClass) {
        // Switching on a null troop type throws NullPointerException; types without a case, such
        // as WALL, fall through to null.
        switch (unitClass) {
            case FOOTMAN:
                return BattleSpecialty.STRENGTHEN_FOOTMAN;
            case ARCHER:
                return BattleSpecialty.STRENGTHEN_ARCHER;
            case CAVALRY:
                return BattleSpecialty.STRENGTHEN_CAVALRY;
            case ARMORED:
                return BattleSpecialty.STRENGTHEN_ARMORED;
            case BALLISTA:
                return BattleSpecialty.STRENGTHEN_BALLISTA;
            case BATTERING_RAM:
                return BattleSpecialty.STRENGTHEN_BATTERING_RAM;
        }

        return null;
    }

    /**
     * Returns the appropriate harden specialty for the given troop
     * type or null if no such harden specialty exists.
     */
    public static BattleSpecialty forHarden(TroopType unitClass) {
        // Mirrors forStrengthen with the harden constants; unlisted types, WALL among them, give
        // null.
        switch (unitClass) {
            case FOOTMAN:
                return BattleSpecialty.HARDEN_FOOTMAN;
            case ARCHER:
                return BattleSpecialty.HARDEN_ARCHER;
            case CAVALRY:
                return BattleSpecialty.HARDEN_CAVALRY;
            case ARMORED:
                return BattleSpecialty.HARDEN_ARMORED;
            case BALLISTA:
                return BattleSpecialty.HARDEN_BALLISTA;
            case BATTERING_RAM:
                return BattleSpecialty.HARDEN_BATTERING_RAM;
        }

        return null;
    }

    static {
        // This block runs only after all constants are constructed, so the rows can be attached to
        // them.
        SpecialtyData[] specialties = BadgerUtils.readJson(SpecialtyData[].class, "data/battleSpecialty.json");
        for (SpecialtyData specialty : specialties) {
            // Rows without a specialty key are skipped.
            if(specialty.key != null) {
                if(specialty.key.levels == null) {
                    specialty.key.levels = new ArrayList<SpecialtyData>();
                }
                // set throws unless index tier exists, so padList is called with tier + 1 before
                // it.
                BadgerUtils.padList(specialty.key.levels, specialty.tier + 1);
                // A later row with the same key and tier replaces the earlier one.
                specialty.key.levels.set(specialty.tier, specialty);

                specialty.key.iconKey = specialty.imageKey;
                specialty.key.unit = specialty.unit;
            }

        }
    }
}
