/*
 * Describes one policy record and gives static lookup by id and by category and type. Loading the
 * class registers a PolicyLoader with DataRegistry, which fills the policies array and the
 * category map that getByCategory reads.
 */
package com.belrivio.badger.common.model.r;

import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.DataRegistry;
import com.belrivio.badger.common.model.IdentifiedData;
import com.belrivio.badger.common.model.NumberUnit;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

public class Policy implements IdentifiedData {
  public static final Comparator<Policy> POLICY_COMPARATOR = new PolicyComparator();
  
  private int id; 
  private int prerequisite;
  private PolicyCategory category;
  private int requirePoints;
  private NumberUnit unit;
  private int skillValue;
  private PolicyType type;
  private int maxPoint;
  private String imageKey;
  private String textKey;
  private boolean isFinal;
  /**
   * Package-private so PolicyComparator can read it; it sets the order of each category and type
   * list in the loader.
   */
  int tier;
  
  static Policy[] policies;
  /**
   * Groups policies by their category, then by type; each inner list is sorted by ascending tier.
   */
  static HashMap<PolicyCategory, HashMap<PolicyType, ArrayList<Policy>>> categorizedPolicyMap;
  
  static {
    DataRegistry.register(new PolicyLoader());
  }
  
  public static Policy byId(int id) {
    return (Policy) DataRegistry.getById(id);
  }
  
  /**
   * Returns null for a category that no loaded policy has; before PolicyLoader has run, the map
   * itself is null.
   */
  public static HashMap<PolicyType, ArrayList<Policy>> getByCategory(PolicyCategory category) {
    return categorizedPolicyMap.get(category);
  }

  @Override
  public int getId() {
    return id;
  }
  
  public int getPrerequisite() {
    return prerequisite;
  }
  
  public PolicyCategory getCategory() {
    return category;
  }
  
  public int getRequirePoints() {
    return requirePoints;
  }
  
  public NumberUnit getUnit() {
    return unit;
  }
  
  public int getMaxPoint() {
    return maxPoint;
  }
  
  public String getImagePath(boolean isDisabled) {
    // A key of abc gives images_ext/policy_icon/abc.png, or abc_d.png when disabled.
    return isDisabled ? String.format("images_ext/policy_icon/%s_d.png", imageKey) : String.format("images_ext/policy_icon/%s.png", imageKey);
  }

  public String getName() {
    return Localizer.translate("policy", String.format("%s.name", textKey));
  }
  
  public String getDescription() {
    return Localizer.translate("policy", String.format("%s.desc", textKey));
  }
  
  public PolicyType getType() {
    return type;
  }
  
  public int getSkillValue() {
    return skillValue;
  }
  
  public boolean isFinal() {
    return isFinal;
  }
}
