/*
 * Describes a crafting ingredient tied to an item, with a cost bundle and a numeric quality read
 * from data. IngredientLoader, registered by the static initializer, fills the two static lookup
 * tables: one keyed by item id and one grouping ingredients by ItemQuality. The static getters
 * read those tables and return null until loading has run. Name, info URL and icon are taken from
 * the Item whose id is stored.
 */
package com.belrivio.badger.common.model.equipment;

import com.belrivio.badger.common.model.DataRegistry;
import com.belrivio.badger.common.model.Displayable;
import com.belrivio.badger.common.model.Requirement;
import com.belrivio.badger.common.model.ResourceBundle;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.item.ItemQuality;

import java.util.ArrayList;
import java.util.HashMap;

public class Ingredient implements Displayable {
  /**
   * Filled by IngredientLoader and keyed by item id, so a later ingredient with the same item id
   * replaces an earlier one.
   */
  static HashMap<Integer, Ingredient> ingredientMap;
  static HashMap<ItemQuality, ArrayList<Ingredient>> ingredientTable;

  private int id;
  /**
   * Raw quality level, package-private so the loader can convert it with ItemQuality.fromLevel.
   */
  int quality;
  private int itemId;
  private ResourceBundle cost;

  public static Ingredient getById(int id) {
    // Goes through the shared registry by ingredient id rather than ingredientMap; the cast throws
    // ClassCastException if the id belongs to another data type.
    return (Ingredient) DataRegistry.getById(id);
  }

  public static ArrayList<Ingredient> getByQuality(ItemQuality quality) {
    // Yields null for a quality with no ingredients, not an empty list.
    return ingredientTable.get(quality);
  }

  public static Ingredient getByItemId(int id) {
    return ingredientMap.get(id);
  }

  public int getItemId() {
    return itemId;
  }

  @Override
  public int getId() {
    return id;
  }

  @Override
  public String getName() {
    return Item.getItem(itemId).getName();
  }

  @Override
  public String getInfoUrl() {
    return Item.getItem(itemId).getInfoUrl();
  }

  @Override
  public String getIconPath() {
    // Unlike name and info URL, the icon path tolerates an unknown item id and yields null.
    return Item.getItem(itemId) != null ? Item.getItem(itemId).getIconPath() : null;
  }

  public Requirement getKind() {
    return null;
  }

  public ResourceBundle getCost() {
    return cost;
  }

  static {
    DataRegistry.register(new IngredientLoader());
  }
}
