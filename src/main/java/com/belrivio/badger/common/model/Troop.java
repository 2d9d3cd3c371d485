/*
 * Describes one troop tier of a TroopType. TroopDataLoader reads these tiers from data/troop.json,
 * and the static block registers that loader with DataRegistry. A troop id is the type's troop
 * base id plus the tier, and ordering puts higher tiers first, breaking ties by the type's
 * declaration order.
 */
package com.belrivio.badger.common.model;

import com.belrivio.badger.common.i18n.Localizer;

import java.text.MessageFormat;
import java.util.Comparator;

public class Troop implements Displayable, Comparable {

    private final static int[] DEFAULT_DAMAGE_PENETRATION = {100};

    static {
        DataRegistry.register(new TroopDataLoader());
    }

    /**
     * Orders troop ids by looking each one up in the registry and applying compareToTroop.
     */
    public static Comparator<Integer> comparator = new TroopIdComparator();

    @Override
    public int compareTo(Object other) {
        // Any argument that is not a Troop throws ClassCastException.
        return compareToTroop((Troop) other);
    }

    static Troop[] troops;

    public static Troop[] getTroops() {
        return troops;
    }

    public static Troop fromId(int troopId) {
        return DataRegistry.getById(troopId);
    }

    public static Troop fromTypeAndTier(TroopType type, int tier) {
        // The base id comes from the type's tier-0 troop, which TroopDataLoader records.
        return fromId(type.getTroopBaseId() + tier);
    }

    private int id;
    private String textKey;
    private Requirement requirement;
    private ResourceBundle cost;

    private String imageKey;
    TroopType type;
    int tier;
    private int speed;
    private int meleeAP;
    private int rangedAP;
    private int hp;
    private int miningRate;
    private int power;

    public Troop() {
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getIconPath() {
        return MessageFormat.format("images_ext/troop/{0}.jpg", imageKey);
    }

    public String getLargeImage() {
        return MessageFormat.format("images_ext/troop/{0}_l.jpg", imageKey);
    }

    @Override
    public String getName() {
        // Always prefixed with the tier, so tier 0 appears as "Lv0".
        return String.format("Lv%d %s", getTier(), Localizer.translate("troop", String.format("%s.name", textKey), 1));
    }

    @Override
    public String getInfoUrl() {
        return Localizer.translate("troop", String.format("%s.desc", textKey));
    }

    public ResourceBundle getCost() {
        return cost;
    }

    public Requirement getRequirement() {
        return requirement;
    }

    @Override
    public String toString() {
        // Prints the id, type name and tier, e.g. "[302]: ARCHER 2".
        return MessageFormat.format("[{0}]: {1} {2}", id, type, tier);
    }

    public int compareToTroop(Troop other) {
        // Example: tier 3 sorts before tier 2, and at equal tiers FOOTMAN, index 0, sorts before
        // ARCHER, index 1.
        if (tier == other.tier)
            return Integer.compare(type.getTypeIndex(), other.type.getTypeIndex());
        else
            return Integer.compare(other.tier, tier); // prioritize higher tier
    }

    public int getPower() {
        return power;
    }

    public TroopType getType() {
        return type;
    }

    public int getTier() {
        return tier;
    }

    public int getMeleeAP() {
        return meleeAP;
    }

    public int getMeleeAttack() {
        // Returns the same melee value as getMeleeAP.
        return meleeAP;
    }
    public int getRangedAP() {
        return rangedAP;
    }
    public int getHp() {
        return hp;
    }

    public int getSpeed() {
        return speed;
    }

    public int getMiningRate() {
        return miningRate;
    }




}
