/*
 * Keeps a city's hero roster and home troop pool, and moves heroes and troops into and out of
 * marches. Troops are pooled by their type's base id, so all tiers of a type share one count.
 * Reads that need a concrete tier map the pool to whichever tier resolveBuilding picks from
 * finished research. That per-tier view is cached in cachedBuildingTroops and rebuilt on read once
 * a troop change has cleared cacheStale. createMarch takes heroes and troops out of the roster and
 * pool, and finishMarch puts them back along with loot; the recalculate methods store power totals
 * and pass their keys to markAll.
 */
package com.belrivio.badger.common.model.player;

import static com.belrivio.badger.common.serialization.BadgerUtils.addCount;
import static com.belrivio.badger.common.serialization.BadgerUtils.scaleFloor;
import static com.belrivio.badger.common.serialization.BadgerUtils.unboxOrZero;

import com.badlogic.gdx.utils.IntArray;
import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.ResourceType;
import com.belrivio.badger.common.UncheckedException;
import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.PlayerDataKey;
import com.belrivio.badger.common.model.Requirement;
import com.belrivio.badger.common.model.Resources;
import com.belrivio.badger.common.model.Troop;
import com.belrivio.badger.common.model.TroopType;
import com.belrivio.badger.common.model.achievement.AchievementType;
import com.belrivio.badger.common.model.battle.BattleEnchantments;
import com.belrivio.badger.common.model.equipment.EquipmentInstance;
import com.belrivio.badger.common.model.modifier.Hero;
import com.belrivio.badger.common.model.modifier.HeroData;
import com.belrivio.badger.common.model.modifier.HeroState;
import com.belrivio.badger.common.model.event.ActionType;
import com.belrivio.badger.common.model.event.EventLogger;
import com.belrivio.badger.common.model.event.ItemSource;
import com.belrivio.badger.common.model.army.Army;
import com.belrivio.badger.common.model.army.TroopStack;
import com.belrivio.badger.common.model.army.March;
import com.belrivio.badger.common.model.r.PolicyType;
import com.belrivio.badger.common.model.v.QuestCategory;
import com.belrivio.badger.common.serialization.BadgerUtils;
import com.belrivio.badger.common.serialization.Dictionary;
import com.belrivio.badger.common.serialization.Flags;
import com.belrivio.badger.common.serialization.SerializedName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class ArmyManager extends CityModel {

  /**
   * Shared ordering by troop id for getSortedTroops, so its map iterates tiers in ascending id
   * order.
   */
  private static Comparator<Troop> ID_ORDER = new ByIdComparator();
  /**
   * Roster keyed by hero id; addHero and removeHero keep it and the heroes marker in step.
   */
  @SerializedName(value = "hero")
  @Dictionary({Integer.class, Hero.class})
  private HashMap<Integer, Hero> heroes;
  /**
   * Home troop pool keyed by TroopType base id, not by tier id, so every tier of a type adds into
   * one entry. Counts exclude troops on marches and in training.
   */
  @SerializedName(value = "trp")
  @Dictionary({Integer.class, Integer.class})
  private HashMap<Integer, Integer> troopCounts;
  @SerializedName(value = "tra")
  private TroopTraining trainingQueue;
  /**
   * When true, rebuildCache skips its work and keeps cachedBuildingTroops; each troop change sets
   * it to false so the next read rebuilds.
   */
  @Flags
  private boolean cacheStale;
  /**
   * Last result of recalculateTroopPower, as heroPower holds recalculateHeroPower's result;
   * neither is updated by troop or hero changes on their own.
   */
  @SerializedName("tp")
  private int troopPower;
  @SerializedName("hp")
  private int heroPower;
  /**
   * Pool counts keyed by the tier resolveBuilding picked for each type at the last rebuild.
   */
  @Flags
  private HashMap<Troop, Integer> cachedBuildingTroops;
  /**
   * Held hero selection; clearSelectedHeroes sets it to null, so readers must allow null.
   */
  @Flags
  private Integer[] selectedHeroes;

  @Override
  public void setState(PlayerState state) {
    // The training queue gets the same player state, after the base class has stored it.
    super.setState(state);
    trainingQueue.setPlayer(state);
  }

  public TroopTraining getTrainingQueue() {
    return trainingQueue;
  }

  // troops away with the city's marches
  public int getMarchingCount() {
    // For example, 900 troops counted with marches and 700 at home gives 200.
    return getTroopCount(true) - getTroopCount(false);
  }

  public Hero getHero(int id) {
    return heroes.get(id);
  }

  public boolean isHeroRosterFull() {
    // Capacity is the knight hall's yield at its level, e.g. a hall yielding 3 with 3 heroes is full.
    return heroes.size() >= getHeroCapacity();
  }

  public int getHeroCapacity() {
    return state.getCity().getBuildingYield(CityBuildingType.KNIGHT_HALL);
  }

  public Collection<Hero> getHeroes() {
    return heroes.values();
  }

  public int countHeroesWithRank(int rank) {
    int count = 0;
    for (Hero hero : heroes.values()) {
      if (hero.getRank() == rank) {
        count++;
      }
    }
    return count;
  }

  public int getTroopCountFor(Troop building) {
    // Nonzero only when the given tier is the one resolveBuilding picks now, and then it is the
    // whole type's pool count; for example, asking for tier 2 when research has unlocked tier 3
    // gives 0.
    return resolveBuilding(building.getType()) == building ? unboxOrZero(troopCounts.get(building.getType().getTroopBaseId())) : 0;
  }

  public int getTroopCountForType(TroopType type) {
    // A type with no pool entry reads as 0.
    return unboxOrZero(troopCounts.get(type.getTroopBaseId()));
  }

  public void applyHeroBonus(Hero hero) {
    // Only heroes of rank 4 or more unlock a portrait, whose id is the meta id modulo 1000, for
    // example 12034 gives 34.
    if (hero.getRank() >= 4) {
      int effectId = hero.getMetaId() % 1000;
      state.getGame().unlockPortrait(effectId);
    }
  }

  public void addHero(Hero hero) {
    this.heroes.put(hero.getHeroId(), hero);
    // applyHeroBonus runs on every add, so a hero added at rank 4 or more unlocks its portrait at
    // once.
    applyHeroBonus(hero);

    markItem(PlayerDataKey.heroes, hero.getHeroId());
  }

  public void removeHero(Hero hero) {
    this.heroes.remove(hero.getHeroId());
    removeItem(PlayerDataKey.heroes, hero.getHeroId());
  }

  public void dismissHero(Hero hero) {
    // Silver is credited before the hero leaves the roster, and the log receives the hero after
    // removal.
    state.getInventory().addResourceAmount(ResourceType.SILVER, hero.getSellPrice());
    this.removeHero(hero);
    EventLogger.logHeroSell(this.state, hero);
  }

  /**
   * Feeds the consumed heroes into hero and charges levelUpCost. Each consumed hero adds its
   * compatibility with hero as experience. A consumed hero whose battle or city specialty matches
   * hero's in both kind and tier also adds that specialty's level to the matching bonus. The
   * silver check comes after these sums but before any change, so a shortfall throws with the
   * roster and inventory untouched.
   */
  public void levelUpHero(Hero hero, Set<Hero> consume, int levelUpCost, int vipLevel) {

    int levelCityBonus = 0;
    int skillCityBonus = 0;
    int exp = 0;
    boolean consumeSkill = false;

    for (Hero hr : consume) {
      exp += hr.getCompatibility(hero);

      if ((hero.getBattleSpecialty() == hr.getBattleSpecialty()) && (hero.getBattleSpecialtyTier() == hr.getBattleSpecialtyTier())) {
        skillCityBonus += hr.getBattleSpecialtyLevel();
        consumeSkill = true;
      }
      if ((hero.getCitySpecialty() == hr.getCitySpecialty()) && (hero.getCitySpecialtyTier() == hr.getCitySpecialtyTier())) {
        levelCityBonus += hr.getCitySpecialtyLevel();
        consumeSkill = true;
      }
    }
    // The rate is 100 plus the policy effect, so an effect of 25 gives 125. scaleFloor receives
    // exp with that rate over a base of 100.
    int bonusRate = 100 + state.getPolicies().getEffectValue(PolicyType.INCREASE_HERO_LEVELUP_XP);
    int totalExp = scaleFloor(exp, bonusRate, 100);
    if (state.getInventory().getSilver() < levelUpCost) {
      throw ErrorCode.HERO_NOT_ENOUGH_SILVER.toException();
    } else {
      // Experience is applied before applyHeroBonus, so the rank check sees the hero after this
      // level-up.
      hero.gainExperience(state, totalExp);
      hero.upgradeSpecialty(levelCityBonus, skillCityBonus);
      this.applyHeroBonus(hero);
      // Consumed heroes leave the roster only after the upgrade has been applied to hero.
      for (Hero hr : consume) {
        this.removeHero(hr);
      }
      state.getInventory().spendPaidCash(vipLevel);
      state.getInventory().consumeResources(new Resources(0, 0, 0, 0, levelUpCost));
      // The HERO_EXP quest advances by the scaled experience, not the raw sum.
      state.getQuests().advanceQuestsByAmount(QuestCategory.HERO_EXP, 0, totalExp);
      state.getAchievements().applySoftDefault(AchievementType.HERO_SILVER, 0, levelUpCost);
      state.getAchievements().applySoftDefault(AchievementType.HERO_CONSUME, 0, consume.size());

      EventLogger.logHeroUpgrade(this.state, hero, consume, totalExp);
      // The skill quest and achievement advance once per call, however many consumed heroes
      // matched a specialty.
      if (consumeSkill) {
        state.getQuests().advanceQuests(QuestCategory.HERO_SKILL);
        state.getAchievements().applySoftDefault(AchievementType.HERO_SKILL, 0, 1);
      }
      state.getQuests().advanceQuests(QuestCategory.HERO_UPGRADE);
    }

  }

  public boolean canBuild(Troop building) {
    // Checks only the building requirement; the research side of a tier is weighed by
    // resolveBuilding.
    return this.state.getCity().meetsRequirement(building.getRequirement().building);
  }

  // Picks the highest tier (1 to 5) whose required research is done
  public Troop resolveBuilding(TroopType type) {
    // Tier 1 is the fallback when no tier's research is met; tiers without a research requirement
    // never raise the choice.
    int targetType = 1;
    // Tiers need not be met in order, because the highest met tier wins. For example, if tiers 1
    // to 3 exist and only tier 3's research is done, the result is tier 3. The loop stops at the
    // first tier that does not exist.
    for (int i = 1; i <= 5; i++) {
      Troop building = Troop.fromTypeAndTier(type, i);
      if (building == null) {
        break;
      }
      Requirement requirement = building.getRequirement();
      if (requirement != null && requirement.research != null && state.getResearch().isResearchRequirementMet(requirement.research)) {
        targetType = i;
      }
    }
    Troop building = Troop.fromTypeAndTier(type, targetType);
    // Reached only when the type has no tier 1.
    if (building == null) {
      throw new UncheckedException();
    } else {
      return building;
    }
  }

  public ArrayList<Troop> getBuildableBuildings() {
    // Each non-wall type's current tier is listed when the building it requires has a level no
    // higher than the barrack level; for example, a required level 4 qualifies with a level 5
    // barrack.
    int barrackLevel = this.state.getCity().getBuildingLevel(CityBuildingType.BARRACK);
    ArrayList<Troop> Troops = new ArrayList<>();
    for (TroopType type : TroopType.values()) {
      if (type != TroopType.WALL) {
        Troop building = this.resolveBuilding(type);
        Building barrack = Building.fromId(building.getRequirement().building.intValue());
        if (barrack.getLevel() <= barrackLevel) {
          Troops.add(building);
        }
      }
    }
    return Troops;
  }

  public int getHouseSpace() {
    // Sums effectValue3 over every resource building of type HOUSE; getTotalHouseSpace computes
    // the same sum.
    int houseSpace = 0;
    for (ResourceBuilding stock : state.getCity().getResourceBuildings().values()) {
      Building data = stock.getResourceType();
      if (data.getType() == CityBuildingType.HOUSE) {
        houseSpace = houseSpace + data.getEffectValue3();
      }
    }
    return houseSpace;
  }

  public int getTroopCount() {
    return this.getTroopCount(false);
  }

  public int getTroopCount(boolean includeMarch) {
    int count = 0;
    // The home pool is summed first, and march armies are added only when asked.
    for (int value : this.troopCounts.values()) {
      count += value;
    }

    if (includeMarch) {
      for (March march : this.state.getMarches().getAllMarches()) {
        count += march.getArmy().countTroops();
      }
    }
    return count;
  }

  public int getTroopCount(boolean includeMarch, boolean includeTraining) {
    int count = 0;
    for (int value : this.troopCounts.values()) {
      count += value;
    }

    if (includeMarch) {
      for (March march : this.state.getMarches().getAllMarches()) {
        count += march.getArmy().countTroops();
      }
    }
    // Training troops count only while the queue reports work in progress.
    if (includeTraining && trainingQueue.isInProgress()) {
      count += trainingQueue.getTrainingCount();
    }
    return count;
  }

  public int getTotalHouseSpace() {
    int houseSpace = 0;
    for (ResourceBuilding stock : state.getCity().getResourceBuildings().values()) {
      Building data = stock.getResourceType();
      if (data.getType() == CityBuildingType.HOUSE) {
        houseSpace = houseSpace + data.getEffectValue3();
      }
    }
    return houseSpace;
  }

  public HashMap<Troop, Integer> getTroopsByBuilding() {
    // Returns the cached map itself rather than a copy, so callers share it until a rebuild
    // replaces it.
    rebuildCache();
    return cachedBuildingTroops;
  }

  public TreeMap<Troop, Integer> getSortedTroops() {
    rebuildCache();
    // Each call builds a new TreeMap ordered by troop id, starting from the home troops at their
    // cached tiers.
    TreeMap<Troop, Integer> buildingTroops = new TreeMap<>(ID_ORDER);
    buildingTroops.putAll(this.cachedBuildingTroops);

    for (March march : state.getMarches().getAllMarches()) {
      // March troops are added under the tier they marched with, so an older tier can appear as
      // its own entry beside the current one.
      for (TroopStack gt : march.getArmy().getTroops()) {
        addCount(buildingTroops, gt.getTroopType(), gt.getCount());
      }
    }
    return buildingTroops;
  }

  // Update troop pool
  public void addTroops(TroopType troopType, int count) {
    // A zero count changes nothing and leaves the cache as it is.
    if (count != 0) {
      addCount(this.troopCounts, troopType.getTroopBaseId(), count);

      markItem(PlayerDataKey.representativeTroops, troopType.getTroopBaseId());
      // Clearing cacheStale makes the next cached read rebuild.
      this.cacheStale = false;
    }
  }

  public void removeTroops(TroopType troopType, int count) {
    if (count != 0) {
      // This only adds the negated count, so callers must check the pool first, as createMarch
      // does.
      addCount(this.troopCounts, troopType.getTroopBaseId(), -count);
      markItem(PlayerDataKey.representativeTroops, troopType.getTroopBaseId());
      this.cacheStale = false;
    }
  }

  public void removeTroopMap(Map<Integer, Integer> items) {
    for (Map.Entry<Integer, Integer> item : items.entrySet()) {
      int count = item.getValue();
      if (count != 0) {
        // Keys are tier ids, each folded into its type's base id, so tier 2 and tier 3 of one type
        // draw from the same pool entry.
        Troop building = Troop.fromId(item.getKey());
        int troopId = building.getType().getTroopBaseId();
        addCount(this.troopCounts, troopId, -count);
        markItem(PlayerDataKey.representativeTroops, troopId);
      }
    }
    // cacheStale is cleared even when every count was zero.
    this.cacheStale = false;
  }

  public void invalidateCache() {
    this.cacheStale = false;
  }

  // Calculates per-building troop counts
  private void rebuildCache() {
    // A troop change, invalidateCache or recalculateTroopPower sets cacheStale to false, which
    // forces the rebuild below.
    if (this.cacheStale) {
      return;
    }

    HashMap<Troop, Integer> buildingTroops = new HashMap<>();
    for (Map.Entry<Integer, Integer> entry : this.troopCounts.entrySet()) {
      Troop t = Troop.fromId(entry.getKey());
      // Each base-id count is filed under the tier resolveBuilding picks now, so the map shows
      // tiers as research stood at the last rebuild.
      Troop building = resolveBuilding(t.getType());
      buildingTroops.put(building, entry.getValue());
    }

    this.cachedBuildingTroops = buildingTroops;
    this.cacheStale = true;
  }

  ////////////////// March //////////////////

  public Hero getMarchingHero(int index) {
    // Marks the hero as marching as a side effect, so a caller that fails afterwards must set it
    // back to idle, as createMarch does.
    Hero hero = getHero(index);
    if (hero == null) {
      throw ErrorCode.HERO_INVALID_INDEX.toException();
    }
    if (!hero.isIdle()) {
      throw ErrorCode.HERO_NOT_MARCHABLE.toException();
    }
    hero.setState(HeroState.MARCHING);
    return hero;
  }

  public Army createMarch(int[] heroIndices, int[] troops, ArrayList<Integer> enchantments) {
    // heroIndices and troops are parallel arrays: entry i sends troops[i] troops under the hero
    // with id heroIndices[i].
    if (heroIndices.length != troops.length) {
      throw ErrorCode.GENERAL_ARGUMENT.toException();
    }
    if (heroIndices.length > state.getMarches().getMusterLimit()) {
      throw ErrorCode.MARCH_MAX_TROOP_COUNT.toException();
    }

    // Repeated hero ids are rejected before any hero is marked.
    if (!BadgerUtils.allDistinct(heroIndices)) {
      throw ErrorCode.HERO_NOT_MARCHABLE.toException();
    }

    ArrayList<TroopStack> groups = new ArrayList<>(heroIndices.length);
    Map<Integer, Integer> removedTroops = new HashMap<>();
    ArrayList<Hero> marked = new ArrayList<>(heroIndices.length);

    // Heroes are marked and troops taken one pair at a time. Any RuntimeException in the loop sets
    // every marked hero back to idle and returns the troops of each completed stack before
    // rethrowing.
    try {
      for (int i = 0; i < heroIndices.length; i++) {
        Hero hero = getMarchingHero(heroIndices[i]);
        marked.add(hero);
        Troop building = resolveBuilding(hero.getData().getType());
        int marchTroopCount = troops[i];
        // The count must run from 1 up to the hero's battalion size; with a size of 500, a request
        // of 0 or 501 fails.
        if (marchTroopCount <= 0 || marchTroopCount > state.getMarches().getBattalionSize(hero)) {
          throw ErrorCode.GENERAL_OUT_OF_RANGE.toException();
        }

        // The pool holds every tier of the type, so this compares against the whole type's home
        // count.
        int localTroopCount = getTroopCountForType(building.getType());
        if (marchTroopCount > localTroopCount) {
          throw ErrorCode.MARCH_INSUFFICIENT_TROOP.toException();
        }

        removeTroops(building.getType(), marchTroopCount);
        removedTroops.put(building.getId(), marchTroopCount);

        TroopStack ta = new TroopStack(hero, building.getId(), marchTroopCount);
        groups.add(ta);
      }
    } catch (RuntimeException e) {
      for (Hero hero : marked) {
        hero.setState(HeroState.IDLE);
      }
      for (TroopStack g : groups) {
        addTroops(g.getTroopType().getType(), g.getCount());
      }
      throw e;
    }

    // Logging and sorting happen only after every pair has succeeded.
    EventLogger.logHeroMarchLock(state, heroIndices);
    EventLogger.logTroopRemoveGroup(ActionType.MARCH_BEGIN, state, removedTroops);
    Collections.sort(groups, TroopStack.COMPARATOR);
    return Army.ofWithEffects(groups, BattleEnchantments.createWithEnchants(state, enchantments));
  }

  /**
   * Runs the same checks as createMarch and builds the same army, but changes no hero state or
   * troop count. Because it uses getHero, it also accepts heroes that are not idle.
   */
  public Army previewMarch(int[] heroIndices, int[] troops, ArrayList<Integer> enchantments) {
    if (heroIndices.length != troops.length) {
      throw ErrorCode.GENERAL_ARGUMENT.toException();
    }
    if (heroIndices.length > state.getMarches().getMusterLimit()) {
      throw ErrorCode.MARCH_MAX_TROOP_COUNT.toException();
    }

    if (!BadgerUtils.allDistinct(heroIndices)) {
      throw ErrorCode.HERO_NOT_MARCHABLE.toException();
    }

    ArrayList<TroopStack> groups = new ArrayList<>(heroIndices.length);

    for (int i = 0; i < heroIndices.length; i++) {
      Hero hero = getHero(heroIndices[i]);
      if (hero == null) {
        throw ErrorCode.HERO_INVALID_INDEX.toException();
      }
      Troop building = resolveBuilding(hero.getData().getType());
      int marchTroopCount = troops[i];
      if (marchTroopCount <= 0 || marchTroopCount > state.getMarches().getBattalionSize(hero)) {
        throw ErrorCode.GENERAL_OUT_OF_RANGE.toException();
      }

      int localTroopCount = getTroopCountForType(building.getType());
      if (marchTroopCount > localTroopCount) {
        throw ErrorCode.MARCH_INSUFFICIENT_TROOP.toException();
      }

      TroopStack ta = new TroopStack(hero, building.getId(), marchTroopCount);
      groups.add(ta);
    }
    Collections.sort(groups, TroopStack.COMPARATOR);
    return Army.ofWithEffects(groups, BattleEnchantments.createWithEnchants(state, enchantments));
  }

  public void finishMarch(Army a) {
    // Each returning stack gives its troops back to the pool. A stack with a hero copies that
    // hero's level onto the roster hero with the same id and sets it idle.
    IntArray returnedHeroes = new IntArray();
    for (TroopStack gt : a.getTroops()) {
      Hero hero = gt.getHero();
      if (hero != null) {
        Hero roster = getHero(hero.getHeroId());
        roster.copyLevelFrom(hero);
        roster.setState(HeroState.IDLE);
        returnedHeroes.add(roster.getHeroId());
      }

      addTroops(gt.getTroopType().getType(), gt.getCount());
    }
    EventLogger.logTroopAddGroup(ActionType.MARCH_FINISH, state, a);
    EventLogger.logHeroMarchUnlock(state, returnedHeroes.toArray());

    // Loot comes after troops and heroes are back: first the army's resources, then the applied
    // items, passed with 1 both to addItems and to the trophy log.
    HashMap<Integer, Integer> items = a.getAppliedItems();
    state.getInventory().grantResources(a.getResources());
    state.getInventory().addItems(items, 1);

    EventLogger.logItemAddMap(this.state, items, 1, ItemSource.TROPHY);
  }


  ////////////////// Equipment/Flags //////////////////

  public void setHeroFlag(int index, EquipmentInstance i, boolean value) {
    // Changes the equipment instance, then marks the hero index under the heroes key.
    i.applyUpgrade(value);
    markItem(PlayerDataKey.heroes, index);
  }

  public void setHeroAttribute(int index, EquipmentInstance i, int slot, Integer value) {
    i.setSlot(slot, value);
    markItem(PlayerDataKey.heroes, index);
  }

  public Integer[] getSelectedHeroes() {
    return selectedHeroes;
  }

  public void setSelectedHeroes(Integer[] selectedHeroes) {
    this.selectedHeroes = selectedHeroes;
  }

  public void clearSelectedHeroes() {
    this.selectedHeroes = null;
  }

  public int recalculateHeroPower() {
    // Starts from zero and adds, per hero, base power plus the interval times the level, so a
    // level 10 hero with base 100 and interval 5 adds 150.
    heroPower = 0;
    for (Hero hero : this.heroes.values()) {
      HeroData data = hero.getData();
      heroPower += data.getPower() + data.getPowerInterval() * hero.getLevel();
    }
    markAll(PlayerDataKey.heroPower);
    return heroPower;
  }

  public int recalculateTroopPower() {
    // Makes sure power calculation works on the latest troop counts
    this.cacheStale = false;
    rebuildCache();
    troopPower = 0;
    // Home troops are valued at the power of their cached tier and march troops at the tier they
    // marched with; for example, 200 troops of power 3 add 600.
    for (Map.Entry<Troop, Integer> entry : this.cachedBuildingTroops.entrySet()) {
      Troop t = entry.getKey();
      troopPower += entry.getValue() * t.getPower();
    }
    for (March ma : this.state.getMarches().getAllMarches()) {
      // Marches with no army or no troop list are skipped.
      if (ma.getArmy() != null && ma.getArmy().getTroops() != null) {
        for (TroopStack g : ma.getArmy().getTroops()) {
          this.troopPower += g.getCount() * g.getTroopType().getPower();
        }
      }
    }
    markAll(PlayerDataKey.troopPower);
    return troopPower;
  }

}
