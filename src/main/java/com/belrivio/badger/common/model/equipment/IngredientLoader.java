/*
 * Reads ingredient records from data/ingredientRecipe.json, passes each cost's item map to
 * convertKeysToInt, and rebuilds both of Ingredient's static lookup tables before returning the
 * sorted array to the registry.
 */
package com.belrivio.badger.common.model.equipment;

import com.belrivio.badger.common.serialization.BadgerUtils;
import com.belrivio.badger.common.model.IdentifiedData;
import com.belrivio.badger.common.model.Loader;
import com.belrivio.badger.common.model.item.ItemQuality;

import java.util.ArrayList;
import java.util.HashMap;

final class IngredientLoader implements Loader<IdentifiedData[]> {
  @Override
  public IdentifiedData[] load() {
    Ingredient[] list = BadgerUtils.readJson(Ingredient[].class, "data/ingredientRecipe.json");
    // Sorting first means the array given to the registry, and each per-quality list built below,
    // follows key order.
    BadgerUtils.sortByKey(list);

    for (Ingredient ingredient : list) {
      // Ingredients without a cost, or whose cost has no item map, are skipped here but still
      // indexed below.
      if (ingredient.getCost() != null && ingredient.getCost().item != null) {
        BadgerUtils.convertKeysToInt(ingredient.getCost().item);
      }
    }

    // Both tables are replaced rather than cleared, so a repeat load discards earlier entries.
    Ingredient.ingredientTable = new HashMap<>();
    Ingredient.ingredientMap = new HashMap<>();
    for (Ingredient data : list) {
      Ingredient.ingredientMap.put(data.getItemId(), data);
      // A quality's list is created the first time it is seen, so getByQuality never returns an
      // empty list.
      if (!Ingredient.ingredientTable.containsKey(ItemQuality.fromLevel(data.quality))) {
        Ingredient.ingredientTable.put(ItemQuality.fromLevel(data.quality), new ArrayList<>());
      }
      Ingredient.ingredientTable.get(ItemQuality.fromLevel(data.quality)).add(data);
    }
    return list;
  }
}
