/*
 * Holds a wish reward's resources, cash and items, and converts the resources into a Resources
 * stock.
 */
package com.belrivio.badger.common.model.s;

import com.belrivio.badger.common.model.RawDataStructure;

import java.util.HashMap;

public class WishReward implements RawDataStructure {
  public int silver;
  public int food;
  public int wood;
  public int stone;
  public int ore;
  public int cash;
  
  public HashMap<Integer, Integer> item;
  
  /**
   * Returns null unless some resource is positive; cash and items are not copied, so a reward of
   * only 50 cash yields null.
   */
  public com.belrivio.badger.common.model.Resources toStock() {
    com.belrivio.badger.common.model.Resources stock = null;
    if (hasAny()) {
      stock = new com.belrivio.badger.common.model.Resources();
      stock.silver = silver;
      stock.food = food;
      stock.wood = wood;
      stock.stone = stone;
      stock.ore = ore;
    }
    
    return stock;
  }
  
  private boolean hasAny() {
    return silver > 0 || food > 0 || wood > 0 || stone > 0 || ore > 0;
  }
}
