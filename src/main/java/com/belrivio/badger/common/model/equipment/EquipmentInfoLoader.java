package com.belrivio.badger.common.model.equipment;

import com.belrivio.badger.common.model.IdentifiedData;
import com.belrivio.badger.common.model.Loader;
import com.belrivio.badger.common.serialization.BadgerUtils;

final class EquipmentInfoLoader implements Loader<IdentifiedData[]> {
    @Override
    public IdentifiedData[] load() {
        return loadRecipes();
    }

    /**
     * Sorts the recipes by key and turns each cost map's item ids into numbers at load, so callers get
     * the processed maps. Null cost bundles are skipped.
     */
    public IdentifiedData[] loadRecipes() {
        EquipmentInfo[] infos = BadgerUtils.readJson(EquipmentInfo[].class, "data/equipmentRecipe.json");
        BadgerUtils.sortByKey(infos);
        for (EquipmentInfo info : infos) {
            if (info.getLevelUpCost() != null) {
                BadgerUtils.convertKeysToInt(info.getLevelUpCost());
            }
            if (info.getQualityUpCost() != null) {
                BadgerUtils.convertKeysToInt(info.getQualityUpCost());
            }
        }
        return infos;
    }
}
