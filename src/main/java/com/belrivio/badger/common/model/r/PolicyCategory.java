/*
 * Names the four policy categories, each with a number used to build its icon and frame image
 * paths.
 */
package com.belrivio.badger.common.model.r;

import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.player.PlayerState;

import java.util.Locale;

public enum PolicyCategory {
  CONQUER(1),
  PRODUCTION(2),
  DEFEND(3),
  DEVELOPMENT(5);
  
  private int value;
  
  private PolicyCategory(int value) {
    this.value = value;
  }
  
  public static int count() {
    return values().length;
  }
  
  /**
   * Works on ordinal positions, as getIndex does, not on the numbers given to the constants; an
   * index outside 0 to 3 throws.
   */
  public static PolicyCategory fromIndex(int index) {
    return values()[index];
  }
  
  public int getIndex() {
    return ordinal();
  }
  
  public String getLabel() {
    return Localizer.translate("enum", String.format("PolicyCategory.%s.name", name()));
  }
  
  public String getDescription() {
    return Localizer.translate("enum", String.format("PolicyCategory.%s.desc", name()));
  }
  
  public String getIconPath() {
    return String.format(Locale.ROOT, "images_ext/icon/mark_policy00%d.png", value);
  }
  
  public String getFramePath() {
    // Uses the number plus one: CONQUER gives frame_policy002.png and DEVELOPMENT gives
    // frame_policy006.png.
    return String.format(Locale.ROOT, "images_ext/frame/frame_policy00%d.png", value + 1);
  }
  
  public int getBonus(PlayerState player) {
    return player.getPolicies().getCategoryPoints(this);
  }
}
