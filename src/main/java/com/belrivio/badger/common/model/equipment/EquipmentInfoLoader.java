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
     * Sorts the recipes by key and runs sumValues once over each cost map at load, so callers get
     * the processed maps. Null cost bundles are skipped.
     */
    public IdentifiedData[] loadRecipes() {
        EquipmentInfo[] infos = BadgerUtils.readJson(EquipmentInfo[].class, "data/equipmentRecipe.json");
        BadgerUtils.sortByKey(infos);
        for (EquipmentInfo info : infos) {
            if (info.getLevelUpCost() != null) {
                BadgerUtils.sumValues(info.getLevelUpCost());
            }
            if (info.getQualityUpCost() != null) {
                BadgerUtils.sumValues(info.getQualityUpCost());
            }
        }
        return infos;
    }
}
