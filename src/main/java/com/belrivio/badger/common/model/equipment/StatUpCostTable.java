/*
 * Loads the stat-up cost rows once, in the static initialiser, and groups each row's bundle by
 * equipmentIndex in file order. EquipmentInstance requests a group by recipe id divided by 10 and
 * reads it by stat group. Each instance of the class is just one deserialized row.
 */
package com.belrivio.badger.common.model.equipment;

import com.belrivio.badger.common.model.RawDataStructure;
import com.belrivio.badger.common.model.ResourceBundle;
import com.belrivio.badger.common.serialization.BadgerUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class StatUpCostTable implements RawDataStructure {
    private static HashMap<Integer, ArrayList<ResourceBundle>> equipmentStatUpTable;

    private int equipmentIndex;
    private ResourceBundle statUpCost;

    static {
        StatUpCostTable[] costTables = BadgerUtils.readJson(StatUpCostTable[].class, "data/statUpCostTable.json");
        equipmentStatUpTable = new HashMap<>();
        for (StatUpCostTable costTable : costTables) {
            // A null cost row skips the key conversion but is still added to its group.
            if (costTable.statUpCost != null) {
                BadgerUtils.convertKeysToInt(costTable.statUpCost.item);
            }
            if (!equipmentStatUpTable.containsKey(costTable.equipmentIndex)) {
                equipmentStatUpTable.put(costTable.equipmentIndex, new ArrayList<ResourceBundle>());
            }
            equipmentStatUpTable.get(costTable.equipmentIndex).add(costTable.statUpCost);
        }
    }

    public static ArrayList<ResourceBundle> getCostsForEquipment(int index) {
        // Returns null for an index with no rows; otherwise it returns the stored list itself.
        return equipmentStatUpTable.get(index);
    }
}
