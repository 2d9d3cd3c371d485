/*
 * Holds one grace offer read from data: VIP level, purchase limit, daily flag and an item number.
 * GraceLoader, registered when the class initializes, fills the static array and VIP-level map
 * that getByVipLevel reads, while getById goes through the shared DataRegistry.
 */
package com.belrivio.badger.common.model.grace;

import com.belrivio.badger.common.model.DataRegistry;
import com.belrivio.badger.common.model.IdentifiedData;

import java.util.ArrayList;
import java.util.HashMap;

public class GraceOffer implements IdentifiedData {
  static GraceOffer [] graceList;
  static HashMap<Integer, ArrayList<GraceOffer>> graceMap;
  private int id;
  private int vipLevel;
  private int purchaseLimit;
  private boolean daily;
  private int item;


  @Override
  public int getId() {
    return this.id;
  }

  public static GraceOffer getById(int id) {
    return (GraceOffer) DataRegistry.getById(id);
  }

  public static ArrayList<GraceOffer> getByVipLevel(int vipLevel) {
    // Returns null for a VIP level with no offers, or before loading.
    return graceMap.get(vipLevel);
  }

  public int getVipLevel() {
    return this.vipLevel;
  }

  public int getPurchaseLimit() {
    return this.purchaseLimit;
  }

  public boolean isDaily() {
    return this.daily;
  }

  public int getItem() {
    return this.item;
  }

  static {
    DataRegistry.register(new GraceLoader());
  }
}
