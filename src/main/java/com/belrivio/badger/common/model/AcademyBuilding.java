package com.belrivio.badger.common.model;

import com.belrivio.badger.common.i18n.Localizer;

import java.text.MessageFormat;

public class AcademyBuilding implements Displayable {

    static {
        DataRegistry.register(new ResearchLoader());
    }

    static AcademyBuilding[] researches;

    BuildingType type;
    int id;
    private String imageKey;
    private String textKey;
    private int effectValue;
    private int xp;
    private Requirement requirement;
    private ResourceBundle cost;
    private boolean troopUpgrade;

    private int power;

    public static AcademyBuilding[] getAll() {
        return researches;
    }

    public static AcademyBuilding getById(int id) {
        return (AcademyBuilding) DataRegistry.getById(id);
    }

    /**
     * Ids of one type run without gaps. type.getLevel() holds the id of that type's level-1 entry,
     * so when that id is 10101, level 3 is 10101 + 3 - 1 = 10103.
     */
    public static AcademyBuilding getByTypeLevel(BuildingType type, int level) {
        return getById(type.getLevel() + level - 1);
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        // The name is formatted with the level, and the description below is formatted with
        // effectValue.
        return Localizer.translate("research", String.format("%s.name", textKey), getLevel());
    }

    public BuildingType getType() {
        return type;
    }

    @Override
    public String getInfoUrl() {
        return Localizer.translate("research", String.format("%s.desc", textKey), effectValue);
    }

    @Override
    public String getIconPath() {
        return MessageFormat.format("images_ext/research/{0}.jpg", imageKey);
    }

    public String getImage() {
        return getIconPath();
    }

    public String getDescriptionText() {
        return getInfoUrl();
    }

    public Requirement getRequirement() {
        return requirement;
    }

    public ResourceBundle getCost() {
        return cost;
    }

    /**
     * Both next and previous depend on neighbouring levels having consecutive ids. At either end
     * the lookup is for an id that has no entry.
     */
    public AcademyBuilding getNext() {
        return getById(id + 1);
    }

    public AcademyBuilding getPrevious() {
        return getById(id - 1);
    }

    /**
     * Tier is the thousands digit. For id 12305: 12305 % 10000 = 2305, and 2305 / 1000 = 2.
     */
    public int getTier() {
        return id % 10000 / 1000;
    }

    /**
     * Level is the last two digits, so id 12305 gives 5. This only works while levels stay below
     * 100.
     */
    public int getLevel() {
        return id % 100;
    }

    public static int getLevelOf(int id) {
        return id % 100;
    }

    public int getEffectValue() {
        return effectValue;
    }

    public int getXp() {
        return xp;
    }

    public int getPower() {
        return power;
    }

    public boolean isTroopUpgrade() {
        return troopUpgrade;
    }

    /**
     * The research of a type at the player's level, or null for a type with no research. Level 0
     * (never studied) is the level-1 entry's look with no effect, so its next is level 1.
     */
    public static AcademyBuilding create(BuildingType type, int level) {
        if (type.getLevel() == 0) {
            return null;
        }
        AcademyBuilding research = getByTypeLevel(type, level);
        if (research == null) {
            AcademyBuilding first = getByTypeLevel(type, 1);
            research = new AcademyBuilding();
            research.type = type;
            research.id = type.getLevel() + level - 1;
            research.imageKey = first.imageKey;
            research.textKey = first.textKey;
        }
        return research;
    }

    /**
     * The level before this one, as create() gives it.
     */
    public AcademyBuilding getCurrentLevel() {
        return create(type, getLevel() - 1);
    }

    /**
     * The research tab: 0 resource (the first five types), 1 battle (troop and trap upgrades and
     * scouting), 2 the rest.
     */
    public int getCategory() {
        if (type.ordinal() <= BuildingType.GOVERNING.ordinal()) {
            return 0;
        }
        return type.ordinal() <= BuildingType.EAGLE_EYE.ordinal() ? 1 : 2;
    }

    /**
     * A troop upgrade changes the stats of the army and the wall, so the player is asked first.
     */
    public boolean needsWarning() {
        return troopUpgrade;
    }
}
