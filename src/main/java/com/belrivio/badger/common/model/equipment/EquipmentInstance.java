/*
 * Models one owned piece of equipment. Only the recipe id, level, quality and a list of slot
 * specialty ids are serialized; everything else is derived from the recipe that recipeId resolves
 * to. The recipe, type, rank and stat-up cost list are cached in fields with no serialized name on
 * first use. rankUp changes recipeId and quality, so it clears the recipe, rank and cost caches.
 * Slot values are read from Specialty rows indexed by quality and level.
 */
package com.belrivio.badger.common.model.equipment;

import com.belrivio.badger.common.UncheckedException;
import com.belrivio.badger.common.model.ResourceBundle;
import com.belrivio.badger.common.model.item.ItemQuality;
import com.belrivio.badger.common.serialization.BadgerUtils;
import com.belrivio.badger.common.serialization.Flags;
import com.belrivio.badger.common.serialization.ListItem;
import com.belrivio.badger.common.serialization.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EquipmentInstance implements Cloneable {
    @SerializedName(value = "rid")
    private int recipeId;
    @SerializedName(value = "lv")
    private int level;
    @SerializedName(value = "q")
    private int quality;
    @SerializedName(value = "ss")
    @ListItem(Integer.class)
    private ArrayList<Integer> stats;

    /**
     * Delegates to copy(), which uses Object.clone and is shallow, so the stats list and cached
     * objects are shared with the copy.
     */
    @Override
    public Object clone() {
        return copy();
    }

    /**
     * Starts at level 1 and quality 1 with a padded four-slot list, then puts the recipe's base
     * specialty id in slot 0; this reads the recipe, so recipeId must resolve through findById.
     */
    public static EquipmentInstance create(int recipeId) {
        EquipmentInstance equipment = new EquipmentInstance();
        equipment.recipeId = recipeId;
        equipment.level = 1;
        equipment.quality = 1;
        equipment.stats = new ArrayList<>();
        BadgerUtils.padList(equipment.stats, 4);
        equipment.stats.set(0, equipment.getBaseData().getBaseSpecialtyId());
        return equipment;
    }

    public final EquipmentInstance copy() {
        try {
            return (EquipmentInstance) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new UncheckedException(e);
        }
    }

    // LEVEL UP START
    public boolean isMaxLevel() {
        return level >= getBaseData().getMaxLevel();
    }

    public Specialty getSlotBonusType(int index) {
        return hasSlot(index) ? Specialty.fromId(stats.get(index)) : null;
    }

    public boolean hasSlot(int index) {
        return stats.get(index) != null;
    }

    /**
     * A level-up request below max level returns level-up costs. Any other case falls through to
     * quality-up costs unless the rank is maxed, and only then returns null. For example, at max
     * level with quality 2, a level-up request returns quality-up costs.
     */
    public HashMap<Integer, Integer> getCosts(boolean isLevelUp) {
        if (isLevelUp && !isMaxLevel())
            return getLevelUpCosts();
        else if (!isMaxRank())
            return getQualityUpCosts();
        return null;
    }

    /**
     * Sums the current value of every filled slot whose specialty id equals the type's id,
     * scanning indices 0 through getSlotCount().
     */
    public int sumStatsOfType(Specialty type) {
        if (type == null) {
            return 0;
        }
        int sum = 0;
        for (int i = 0; i <= getSlotCount(); i++) {
            if (hasSlot(i) && getSlotBonusType(i).getId() == type.getId()) {
                sum += getSlotValue(i);
            }
        }
        return sum;
    }

    public void applyUpgrade(boolean isLevelUp) {
        if (isLevelUp) {
            levelUp();
        } else {
            rankUp();
        }
    }

    public HashMap<Integer, Integer> getLevelUpCosts() {
        return getBaseData().getLevelUpCost();
    }

    public int getLevel() {
        return level;
    }

    public int getMaxLevel() {
        return getBaseData().getMaxLevel();
    }

    public void levelUp() {
        if (!isMaxLevel()) {
            level++;
        }
    }

    /**
     * True once quality is above ItemQuality.LEGENDARY's ordinal, so quality up is still allowed
     * while quality equals that ordinal.
     */
    public boolean isMaxRank() {
        return quality > ItemQuality.LEGENDARY.ordinal();
    }

    public HashMap<Integer, Integer> getQualityUpCosts() {
        return getBaseData().getQualityUpCost();
    }

    /**
     * Moving to the next recipe id invalidates the cached recipe, rank and stat-up costs, so they
     * are nulled and reloaded on the next read; level restarts at 1.
     */
    public void rankUp() {
        if (!isMaxRank()) {
            recipeId = getBaseData().getNextId();
            quality++;
            baseData = null;
            rank = null;
            statUpCosts = null;
            level = 1;
        }
    }
    // LEVEL UP END

    // STAT UP START
    public HashMap<Integer, Integer> getStatUpCost(int statGroupIndex) {
        // statGroupIndex is 1-based: group 1 reads element 0 of the cost list.
        return getStatUpCosts().get(statGroupIndex - 1).item;
    }

    /**
     * Builds a new map with every entry except the one keyed 16401; the source map is left
     * unchanged.
     */
    public HashMap<Integer, Integer> getStatUpCostExcludingCurrency(int statGroupIndex) {
        HashMap<Integer, Integer> statUpCost = new HashMap<>();
        for (Map.Entry<Integer, Integer> entry : getStatUpCost(statGroupIndex).entrySet()) {
            Integer key = entry.getKey();
            if (key.intValue() != 16401)
                statUpCost.put(key, entry.getValue());
        }
        return statUpCost;
    }

    public int getSlotCount() {
        return getBaseData().getStat();
    }

    /**
     * The slot must be filled, because an empty slot gives a null specialty here and the call
     * fails with NullPointerException.
     */
    public int getSlotValue(int index) {
        return getSlotBonusType(index).getValue(getQuality(), getLevel());
    }

    /**
     * Ignores an index above the slot count, and a specialty that the specialty table does not
     * allow at that index; otherwise it stores the id.
     */
    public void setSlot(int index, Integer requiredBonusType) {
        if (index > getSlotCount()) {
            return;
        }
        if (!Specialty.fromId(requiredBonusType).isSpecialtyFor(index)) {
            return;
        }
        stats.set(index, requiredBonusType);
    }
    // STAT UP END

    @Flags
    private EquipmentInfo baseData;
    @Flags
    private EquipmentType equipmentType;
    @Flags
    private ItemQuality rank;
    @Flags
    private ArrayList<ResourceBundle> statUpCosts;

    public EquipmentInfo getBaseData() {
        if (baseData == null) {
            baseData = EquipmentInfo.findById(recipeId);
        }
        return baseData;
    }

    public EquipmentType getEquipmentType() {
        if (equipmentType == null) {
            equipmentType = getBaseData().getType();
        }
        return equipmentType;
    }

    public ItemQuality getRank() {
        if (rank == null) {
            rank = ItemQuality.fromLevel(quality);
        }
        return rank;
    }

    public int getQuality() {
        return quality;
    }

    public ArrayList<ResourceBundle> getStatUpCosts() {
        if (statUpCosts == null) {
            statUpCosts = new ArrayList<>();
            // Cost rows are found by recipe id divided by 10 with integer division, so recipe 1234
            // uses group 123.
            for (ResourceBundle cost : StatUpCostTable.getCostsForEquipment(getBaseData().getId() / 10)) {
                statUpCosts.add(cost);
            }
        }
        return statUpCosts;
    }

    public String getImagePath() {
        return String.format("images_ext/equipment/%s.jpg", getBaseData().getImageKey());
    }

    public String getSlotDescription(int index) {
        return getSlotBonusType(index).getDescription(quality, level);
    }
}
