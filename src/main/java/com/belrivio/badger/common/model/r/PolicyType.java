/*
 * Lists every policy effect, each tied to the category it belongs to, and maps a resource to its
 * production boost.
 */
package com.belrivio.badger.common.model.r;

import com.belrivio.badger.common.ResourceType;

public enum PolicyType {
  STRENGTHEN_ALL(PolicyCategory.CONQUER),
  STRENGTHEN_FOOTMAN(PolicyCategory.CONQUER),
  STRENGTHEN_CAVALRY(PolicyCategory.CONQUER),
  STRENGTHEN_ARCHER(PolicyCategory.CONQUER),
  STRENGTHEN_ARMORED(PolicyCategory.CONQUER),
  STRENGTHEN_BALLISTA(PolicyCategory.CONQUER),
  STRENGTHEN_BATTERING_RAM(PolicyCategory.CONQUER),
  HARDEN_ALL(PolicyCategory.CONQUER),
  /**
   * Constants are grouped by category, but not in PolicyCategory order: DEFEND types come before
   * DEVELOPMENT and PRODUCTION ones, so their ordinals do not follow category order.
   */
  STRENGTHEN_AGAINST_ALL(PolicyCategory.DEFEND),
  STRENGTHEN_AGAINST_FOOTMAN(PolicyCategory.DEFEND),
  STRENGTHEN_AGAINST_ARCHER(PolicyCategory.DEFEND),
  STRENGTHEN_AGAINST_CAVALRY(PolicyCategory.DEFEND), 
  STRENGTHEN_AGAINST_ARMORED(PolicyCategory.DEFEND),
  STRENGTHEN_AGAINST_BALLISTA(PolicyCategory.DEFEND),
  STRENGTHEN_AGAINST_WALL(PolicyCategory.DEFEND),
  STRENGTHEN_DEFENSE_ARCHER(PolicyCategory.DEFEND),
  STRENGTHEN_DEFENSE_BALLISTA(PolicyCategory.DEFEND),
  HARDEN_WALL_HP(PolicyCategory.DEFEND),
  INCREASE_WALL_CAPACITY(PolicyCategory.DEFEND),
  INCREASE_VAULT_CAPACITY(PolicyCategory.DEFEND),
  INCREASE_MARCH_SPEED(PolicyCategory.DEVELOPMENT),
  INCREASE_TRAINING_SPEED(PolicyCategory.DEVELOPMENT),
  INCREASE_RESEARCH_SPEED(PolicyCategory.DEVELOPMENT),
  INCREASE_CONSTRUCTION_SPEED(PolicyCategory.DEVELOPMENT),
  INCREASE_FORGE_SPEED(PolicyCategory.DEVELOPMENT),
  INCREASE_REGENERATION_SPEED(PolicyCategory.DEVELOPMENT),
  REDUCE_FORGE_SILVER_COST(PolicyCategory.DEVELOPMENT),
  INCREASE_BATTLE_XP(PolicyCategory.DEVELOPMENT),
  INCREASE_HERO_LEVELUP_XP(PolicyCategory.DEVELOPMENT),
  REDUCE_HERO_LEVELUP_SILVER_COST(PolicyCategory.DEVELOPMENT),
  /**
   * Not reachable through fromResource, which returns only the five single-resource boosts below.
   */
  BOOST_RESOURCE_PRODUCTION(PolicyCategory.PRODUCTION),
  BOOST_FOOD_PRODUCTION(PolicyCategory.PRODUCTION),
  BOOST_WOOD_PRODUCTION(PolicyCategory.PRODUCTION),
  BOOST_STONE_PRODUCTION(PolicyCategory.PRODUCTION),
  BOOST_ORE_PRODUCTION(PolicyCategory.PRODUCTION),
  BOOST_SILVER_PRODUCTION(PolicyCategory.PRODUCTION);
  
  /**
   * Set once per constant in the constructor; PolicyLoader groups by the policy's own category,
   * not by this field.
   */
  public PolicyCategory category;
  
  private PolicyType(PolicyCategory category) {
    this.category = category;
  }
  
  /**
   * Checks FOOD, WOOD, STONE and ORE in turn; any other value, including null, falls through to
   * BOOST_SILVER_PRODUCTION, so every other resource type also maps to the silver boost.
   */
  public static PolicyType fromResource(ResourceType type) {
    return type == ResourceType.FOOD ? BOOST_FOOD_PRODUCTION :
        type == ResourceType.WOOD ? BOOST_WOOD_PRODUCTION :
          type == ResourceType.STONE ? BOOST_STONE_PRODUCTION :
            type == ResourceType.ORE ? BOOST_ORE_PRODUCTION :
              BOOST_SILVER_PRODUCTION;
  }
}
