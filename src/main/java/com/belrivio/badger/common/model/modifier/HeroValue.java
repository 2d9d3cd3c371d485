/*
 * One row of the per-rank, per-level hero table read from data/heroValue.json; HeroLoader stores
 * it at [rank][level] and HeroData's static getters read single fields.
 */
package com.belrivio.badger.common.model.modifier;

import com.belrivio.badger.common.model.RawDataStructure;

public class HeroValue implements RawDataStructure {
  public int rank;
  public int level;
  public int sellPrice;
  public int upgradePrice;
  public int heroXp;
  public int apBoost;
  public int hpBoost;
}
