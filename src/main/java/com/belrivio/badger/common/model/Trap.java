/*
 * Defines one trap tier of a troop type. TrapDataLoader reads these tiers from data/trap.json, and
 * the static block registers that loader with DataRegistry on class initialization. Lookup by type
 * and tier adds the tier to the base id that the loader records from the type's tier-0 trap.
 */
package com.belrivio.badger.common.model;

import com.belrivio.badger.common.i18n.Localizer;

import java.text.MessageFormat;

public class Trap implements Displayable {
    static {
        DataRegistry.register(new TrapDataLoader());
    }

    static Trap[] traps;
    public static Trap[] getTraps() {
        return traps;
    }

    public static Trap fromId(int trapId) {
        return DataRegistry.getById(trapId);
    }
    public static Trap fromTypeAndTier(TroopType troopType, int tier) {
        // For a base id of 500, tier 3 gives id 503; the base id is 0 until a tier-0 trap of that
        // type has loaded.
        return fromId(troopType.getTrapBaseId() + tier);
    }

    private int id;
    private String textKey;
    private Requirement requirement;
    private ResourceBundle cost;

    private String imageKey;
    int tier;
    private int ap;
    private int power;

    TroopType targetType;

    public Trap() {}

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getInfoUrl() {
        return Localizer.translate("trap", String.format("%s.desc", textKey));
    }


    public Requirement getRequirement() {
        return requirement;
    }

    @Override
    public String getName() {
        // Tier 0 shows only the translated name; tier 3 shows "Lv3 " followed by it.
        return tier == 0
                ? String.format("%s", Localizer.translatePlural("trap", String.format("%s.name", textKey), 1))
                : String.format("Lv%d %s", tier, Localizer.translatePlural("trap", String.format("%s.name", textKey), 1));
    }

    public String getBaseName() {
        return String.format("%s", Localizer.translatePlural("trap", String.format("%s.name", textKey), 1));
    }

    public ResourceBundle getCost() {
        return cost;
    }

    public String getLargeImage() {
        return MessageFormat.format("images_ext/trap/{0}_l.jpg", imageKey);
    }

    @Override
    public String getIconPath() {
        return MessageFormat.format("images_ext/trap/{0}.jpg", imageKey);
    }

    public int getTier() {
        return tier;
    }

    public String getMarkIcon() {
        // The mark icon path comes from this trap's own image key, not from its target type.
        return MessageFormat.format("images_ext/icon/mark_{0}_001.png", imageKey);
    }

    public TroopType getTargetType() {
        return targetType;
    }

    public String getImageKey() {
        return imageKey;
    }

    public int getActionPoints() {
        return ap;
    }

    public int getPower() {
        return power;
    }
}
