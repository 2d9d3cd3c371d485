/*
 * Describes one wish with its level, energy, duration and reward. Loading the class registers a
 * WishLoader, which fills wishList and wishMap, the latter grouping wishes by level.
 */
package com.belrivio.badger.common.model.s;

import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.DataRegistry;
import com.belrivio.badger.common.model.Displayable;

import java.util.ArrayList;
import java.util.HashMap;

public class Wish implements Displayable {
  static Wish[] wishList;
  static HashMap<Integer, ArrayList<Wish>> wishMap;
  
  static {
    DataRegistry.register(new WishLoader());
  }
  
  public static Wish byId(int id) {
    return (Wish) DataRegistry.getById(id);
  }
  
  private int id;
  private int level;
  private String textKey;
  private int energy;
  private int duration;
  
  private WishReward reward;
  
  @Override
  public int getId() {
    return id;
  }

  @Override
  public String getName() {
    // Looks up textKey plus .name in the wish table.
    return Localizer.translate("wish", textKey + ".name");
  }
  
  public int getEnergy() {
    return energy;
  }
  
  public int getDuration() {
    return duration;
  }
  
  public int getLevel() {
    return level;
  }
  
  public WishReward getReward() {
    return reward;
  }

  /**
   * Both getInfoUrl and getIconPath return null, so callers must handle wishes having no link and
   * no icon.
   */
  @Override
  public String getInfoUrl() {
    return null;
  }

  @Override
  public String getIconPath() {
    return null;
  }
}
