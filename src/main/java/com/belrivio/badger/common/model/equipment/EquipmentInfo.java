/*
 * Static recipe data for one equipment item. Records are loaded in bulk by the EquipmentInfoLoader
 * that the class registers with DataRegistry, and they are looked up by id through findById. Each
 * record holds the max level, the level-up and quality-up cost bundles, the recipe id reached on
 * quality up, the slot count in stat, and the specialty id placed in the first slot.
 */
package com.belrivio.badger.common.model.equipment;

import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.DataRegistry;
import com.belrivio.badger.common.model.IdentifiedData;
import com.belrivio.badger.common.model.ResourceBundle;

import java.util.HashMap;

public class EquipmentInfo implements IdentifiedData {
    private int id;
    private int maxLevel;
    private ResourceBundle levelUpCost;
    private ResourceBundle qualityUpCost;
    private int nextID;
    private int stat;
    private int baseSpecialtyID;

    private String textKey;
    private String imageKey;

    private EquipmentType type;


    static {
        // Registration runs in the static initialiser, so the data becomes available once this
        // class is first touched, for example through findById.
        DataRegistry.register(new EquipmentInfoLoader());
    }

    public static EquipmentInfo findById(int id) {
        return (EquipmentInfo) DataRegistry.getById(id);
    }


    @Override
    public int getId() {
        return id;
    }

    public int getNextId() {
        return nextID;
    }

    public int getMaxLevel() {
        return maxLevel;
    }
    
    public HashMap<Integer, Integer> getLevelUpCost() {
        // Null when the recipe has no level-up bundle; otherwise the bundle's own map is returned.
        return levelUpCost != null ? levelUpCost.item : null;
    }
    
    public HashMap<Integer, Integer> getQualityUpCost() {
        return qualityUpCost != null ? qualityUpCost.item : null;
    }

    public int getStat() {
        return stat;
    }

    public EquipmentType getType() {
        return type;
    }

    public int getBaseSpecialtyId() {
        return baseSpecialtyID;
    }

    public String getImageKey() {
        return imageKey;
    }

    public String getLocalizedName() {
        // Looks up textKey plus ".name" in the "equipment" translation table.
        return Localizer.translate("equipment", textKey + ".name");
    }
}
