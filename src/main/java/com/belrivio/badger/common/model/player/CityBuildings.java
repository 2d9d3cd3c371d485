/*
 * Keeps a player's city layout: ordinary buildings by field id, resource stocks by field id, timed
 * item buffs by effect index, the city tile and a cached power total. Placing or removing a
 * building checks the field, updates the matching map and marks the changed key for tracking. For
 * resource fields it also recomputes production to refresh production quests and achievements.
 * Each stock is created with VIP, research, policy, tile and reserve bonuses, and the update
 * methods push later changes of those bonuses into existing stocks at the current count. Storage
 * capacity, the resource building limit and resource field count come from the FORTRESS level.
 * setState must run first, since nearly every method reads the shared PlayerState.
 */
package com.belrivio.badger.common.model.player;

import com.belrivio.badger.common.model.v.QuestCategory;
import com.belrivio.badger.common.ResourceType;
import com.belrivio.badger.common.model.Building;
import com.belrivio.badger.common.model.BuildingType;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.CityField;
import com.belrivio.badger.common.model.PlayerDataKey;
import com.belrivio.badger.common.model.Resources;
import com.belrivio.badger.common.model.TargetCategory;
import com.belrivio.badger.common.model.achievement.AchievementType;
import com.belrivio.badger.common.model.item.ActiveItem;
import com.belrivio.badger.common.model.item.Item;
import com.belrivio.badger.common.model.item.ItemEffect;
import com.belrivio.badger.common.model.event.EventLogger;
import com.belrivio.badger.common.model.r.PolicyType;
import com.belrivio.badger.common.model.v.QuestType;
import com.belrivio.badger.common.model.bonus.VipAdvantage;
import com.belrivio.badger.common.model.bonus.AdvantageType;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.serialization.Dictionary;
import com.belrivio.badger.common.serialization.Flags;
import com.belrivio.badger.common.serialization.SerializedName;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import static com.belrivio.badger.common.ErrorCode.BUILDING_INVALID_FIELD;
import static com.belrivio.badger.common.ErrorCode.GENERAL_OVERFLOW_RESOURCE;
import static com.belrivio.badger.common.model.BuildingType.FERTILIZER;
import static com.belrivio.badger.common.model.BuildingType.GOVERNING;
import static com.belrivio.badger.common.model.BuildingType.LOGGING;
import static com.belrivio.badger.common.model.BuildingType.MASONRY;
import static com.belrivio.badger.common.model.BuildingType.SMELTING;
import static com.belrivio.badger.common.model.CityBuildingType.FORTRESS;
import static com.belrivio.badger.common.model.CityBuildingType.HOUSE;
import static com.belrivio.badger.common.model.item.ItemEffect.PRODUCTION_FOOD;
import static com.belrivio.badger.common.model.item.ItemEffect.PRODUCTION_ORE;
import static com.belrivio.badger.common.model.item.ItemEffect.PRODUCTION_SILVER;
import static com.belrivio.badger.common.model.item.ItemEffect.PRODUCTION_STONE;
import static com.belrivio.badger.common.model.item.ItemEffect.PRODUCTION_WOOD;
import static com.belrivio.badger.common.model.item.ItemEffect.PROTECT_CITY;
import static com.belrivio.badger.common.model.r.PolicyType.BOOST_FOOD_PRODUCTION;
import static com.belrivio.badger.common.model.r.PolicyType.BOOST_ORE_PRODUCTION;
import static com.belrivio.badger.common.model.r.PolicyType.BOOST_RESOURCE_PRODUCTION;
import static com.belrivio.badger.common.model.r.PolicyType.BOOST_SILVER_PRODUCTION;
import static com.belrivio.badger.common.model.r.PolicyType.BOOST_STONE_PRODUCTION;
import static com.belrivio.badger.common.model.r.PolicyType.BOOST_WOOD_PRODUCTION;
import static com.belrivio.badger.common.serialization.BadgerUtils.unboxOrZero;

public class CityBuildings extends CityModel {
	/**
	 * Packed tile coordinates; getTileX and getTileY unpack this stored value directly, without
	 * the first-time override that getTileId applies.
	 */
	@SerializedName(value = "tile")
	private int tileId;
	@SerializedName(value = "pb")
	private Resources productionBoost;
	/**
	 * Non-resource fields: field id to building id. A field with no entry, or a value of 0 or
	 * less, counts as empty in getBuildingValue.
	 */
	@Dictionary(value = {Integer.class, Integer.class})
	@SerializedName(value = "bldg")
	private HashMap<Integer, Integer> buildings;
	/**
	 * Resource fields: field id to the stock that accrues and holds produced resources.
	 */
	@Dictionary(value = {Integer.class, ResourceBuilding.class})
	@SerializedName(value = "rb")
	private HashMap<Integer, ResourceBuilding> resourceBuildings;
	@SerializedName(value = "cstr")
	private BuildingConstruction construction;
	/**
	 * One buff per effect slot, keyed by ItemEffect index, so a new buff of the same effect
	 * replaces the old one.
	 */
	@Dictionary(value = {Integer.class, ActiveItem.class})
	@SerializedName(value = "ibuf")
	private HashMap<Integer, ActiveItem> buffs;
	/**
	 * Cached total, only refreshed by recalcPower.
	 */
	@SerializedName(value = "pw")
	private int power;
	/**
	 * Scratch counts indexed by CityBuildingType ordinal, rebuilt by countBuildings on each
	 * getBuiltCount call.
	 */
	@Flags
	private int[] buildingCounts;

    /**
     * Hands the player state to the construction and to every buff as well, so construction must
     * be non-null and this must run before any method that reads state.
     */
    @Override
    public void setState(PlayerState state) {
        super.setState(state);
        this.construction.setCity(state);
        for (ActiveItem buff : buffs.values()) {
            buff.setPlayer(state);
        }
    }

    public BuildingConstruction getConstruction() {
		return construction;
	}

	public int getTileId() {
		// While the first-time preference is on, a fixed tile packed from (30, 15) is reported
		// instead of the stored one.
		return state.getPreferences().isFirstTimeEnabled() ? Tile.packCoords(30, 15) : tileId;
	}

	public void setTileId(int tileId) {
		this.tileId = tileId;
		markAll(PlayerDataKey.tileID);
	}

	public int getTileX() {
		return Tile.unpackX(tileId);
	}

	public int getTileY() {
		return Tile.unpackY(tileId);
	}

	public int getBuildingValue(int fieldId) {
		// A non-resource entry wins when positive; otherwise the resource stock's building id is
		// used. For example, a field with no entry in buildings but a stock returns that stock's
		// building id, and a field in neither map returns 0.
		return unboxOrZero(buildings.get(fieldId)) <= 0 &&
				resourceBuildings.get(fieldId) != null ?
				unboxOrZero(resourceBuildings.get(fieldId).getResourceType().getId()) :
				unboxOrZero(buildings.get(fieldId));
	}

	public Building getBuilding(int fieldId) {
		int buildingId = getBuildingValue(fieldId);
		// 0 means an empty field, so null is returned rather than looking up id 0.
		return buildingId == 0 ? null : Building.fromId(buildingId);
	}

	/** The amount a resource field holds now, ready to collect. */
	public int getCollectable(int fieldId) {
		// Throws for an unknown field id and fails on a valid field with no stock, since
		// getResourceBuilding then returns null.
		return getResourceBuilding(fieldId).calculateAmount(state.getCount());
	}

	public ResourceBuilding getResourceBuilding(int fieldId) {
		if (CityField.getById(fieldId) == null) {
			throw BUILDING_INVALID_FIELD.toException();
		}

		// Null here means a valid field that holds no stock yet.
		return resourceBuildings.get(fieldId);
	}

	public Map<Integer, ResourceBuilding> getResourceBuildings() {
		return resourceBuildings;
	}

	public void putBuilding(int fieldId, Building building) {
		CityField field = CityField.getById(fieldId);
		// A resource building may only go on a resource field and a non-resource building only on
		// a non-resource field; any other pairing, or an unknown field, is rejected before
		// anything changes.
		if (field == null || building.getType().hasResource() != field.isResourceField()) {
			throw BUILDING_INVALID_FIELD.toException();
		}

		if (field.isResourceField()) {
			ResourceType resourceType = building.getType().getResource();
			int vipBoost = VipAdvantage.getValue(state.getGame().getVipLevel(), AdvantageType.BOOST_RESOURCE_PRODUCTION);
			int researchBoost = state.getResearch().getResearchValue(resourceType.getCategory());
			int policyBoost = getBoost(BOOST_RESOURCE_PRODUCTION)
					+ getBoost(PolicyType.fromResource(resourceType));
			int tileBoost = productionBoost.getAmount(resourceType);
			// When the field already holds a stock, createWithTime receives it instead of create
			// building a fresh one.
			ResourceBuilding existing = getResourceBuilding(fieldId);
			int limitBoost = state.getResearch().getResearchValue(BuildingType.INCREASE_RESOURCE_RESERVE_CAPACITY);
			ResourceBuilding stock = existing == null
					? ResourceBuilding.create(building.getId(), vipBoost, researchBoost, policyBoost, tileBoost,
					limitBoost, state.getCount())
					: ResourceBuilding.createWithTime(building.getId(), vipBoost, researchBoost, policyBoost,
					tileBoost, limitBoost, state.getCount(), existing);
			resourceBuildings.put(fieldId, stock);
			// Production is recomputed after the put so the totals include the new stock.
			CityResources production = computeProduction();
			state.getQuests().setQuestProgressByResources(QuestCategory.PRODUCTION, production.base);
			state.getAchievements().capProgressRewards(AchievementType.PRODUCTION, production.base);
			markItem(PlayerDataKey.resourceBuildings, fieldId);
		}
		else {
			buildings.put(fieldId, building.getId());
			markItem(PlayerDataKey.buildings, fieldId);
		}
		// Quest, achievement, logging and experience steps run for both field kinds.
		state.getQuests().advanceQuestsById(QuestCategory.BUILDING, building.getId());
		state.getAchievements().applySoftDefault(AchievementType.BUILDING, building.getId(), 1);
		state.getAchievements().capProgress(AchievementType.BUILDING_TOTAL, 0, getBuildingTotal());
		EventLogger.logBuildingAdd(state, fieldId, building);
		state.getGame().addExp(building.getXp());
		EventLogger.logUserExpIncreased(state, building.getXp(), TargetCategory.BUILDING);
	}

	/**
	 * Sums levels of buildings on unlocked fields; for example levels 3 and 2 give 5, while a
	 * building on a locked field adds nothing.
	 */
	private int getBuildingTotal() {
		int value = 0;
		for (CityField field : CityField.getCityFields()) {
			if (getBuilding(field.getId()) != null && field.isUnlockedFor(state)) {
				value += getBuilding(field.getId()).getLevel();
			}
		}
		return value;
	}

	public void removeBuilding(int fieldId) {
		CityField field = CityField.getById(fieldId);
		if (field == null) {
			throw BUILDING_INVALID_FIELD.toException();
		}

		// Stays null when the field was already empty, which skips the log below; an empty field
		// is a quiet no-op.
		Building building = null;
		if (field.isResourceField()) {
			ResourceBuilding removed = resourceBuildings.remove(fieldId);
			if (removed != null) {
				building = removed.getResourceType();
				removeItem(PlayerDataKey.resourceBuildings, fieldId);
				// Production is recomputed only after a stock was actually removed.
				CityResources production = computeProduction();
				state.getQuests().setQuestProgressByResources(QuestCategory.PRODUCTION, production.base);
				state.getAchievements().capProgressRewards(AchievementType.PRODUCTION, production.base);
			}
		}
		else {
			Integer removed = buildings.remove(fieldId);
			if (removed != null) {
				building = Building.fromId(removed);
				removeItem(PlayerDataKey.buildings, fieldId);
			}
		}
		if (building != null) {
			EventLogger.logBuildingRemove(state, fieldId, building);
		}
	}

	public int collectResources(int fieldId) {
		ResourceBuilding stock = resourceBuildings.get(fieldId);
		if (stock == null) {
			throw BUILDING_INVALID_FIELD.toException();
		}
		// The stock's resource type picks which inventory amount is compared against capacity.
		int stored = state.getInventory().getResource(stock.getResourceType().getType().getResource());
		int capacity = getMaxResourceAmount();
		// Throws when the stored amount has reached or passed capacity.
		if (stored >= capacity) {
			throw GENERAL_OVERFLOW_RESOURCE.toException();
		}
		// Collection is limited to the free room; with capacity 1000 and 900 stored, at most 100
		// is taken from the stock.
		int collected = stock.consume(capacity - stored, state.getCount());
		state.getInventory().addResourceAmount(stock.getResourceType().getType().getResource(), collected);
		return collected;
	}

	/**
	 * Sums the base production of the resource buildings and applies the buff, research,
	 * policy and VIP percentages.
	 *
	 * @return new production values
	 */
	public CityResources computeProduction() {
		CityResources resources = new CityResources();

		// Only the five types in the switch add to base; HOUSE yields silver.
		for (Entry<Integer, ResourceBuilding> entry : resourceBuildings.entrySet()) {
			Building building = entry.getValue().getResourceType();
			switch (building.getType()) {
				case HOUSE:
					resources.base.silver += building.getEffectValue1();
					break;
				case FARM:
					resources.base.food += building.getEffectValue1();
					break;
				case QUARRY:
					resources.base.stone += building.getEffectValue1();
					break;
				case LUMBER_MILL:
					resources.base.wood += building.getEffectValue1();
					break;
				case MINE:
					resources.base.ore += building.getEffectValue1();
					break;
			}
		}
		// Each applyPercent call takes percentages in the order food, wood, stone, ore, silver.
		resources.applyPercent(resources.storage,
				getBuffValue(PRODUCTION_FOOD),
				getBuffValue(PRODUCTION_WOOD),
				getBuffValue(PRODUCTION_STONE),
				getBuffValue(PRODUCTION_ORE),
				getBuffValue(PRODUCTION_SILVER));

		// Research mapping in that order: FERTILIZER, LOGGING, MASONRY, SMELTING, GOVERNING.
		resources.applyPercent(resources.construction,
				state.getResearch().getResearchValue(FERTILIZER),
				state.getResearch().getResearchValue(LOGGING),
				state.getResearch().getResearchValue(MASONRY),
				state.getResearch().getResearchValue(SMELTING),
				state.getResearch().getResearchValue(GOVERNING));

		// The general policy boost is added to each resource's own policy boost, the same sum
		// putBuilding and updateBoosts use.
		resources.applyPercent(resources.study,
				getBoost(BOOST_RESOURCE_PRODUCTION) + getBoost(BOOST_FOOD_PRODUCTION),
				getBoost(BOOST_RESOURCE_PRODUCTION) + getBoost(BOOST_WOOD_PRODUCTION),
				getBoost(BOOST_RESOURCE_PRODUCTION) + getBoost(BOOST_STONE_PRODUCTION),
				getBoost(BOOST_RESOURCE_PRODUCTION) + getBoost(BOOST_ORE_PRODUCTION),
				getBoost(BOOST_RESOURCE_PRODUCTION) + getBoost(BOOST_SILVER_PRODUCTION));

		// The VIP boost is one value applied equally to all five resources.
		resources.applyPercent(resources.training,
				VipAdvantage.getValue(state.getGame().getVipLevel(), AdvantageType.BOOST_RESOURCE_PRODUCTION),
				VipAdvantage.getValue(state.getGame().getVipLevel(), AdvantageType.BOOST_RESOURCE_PRODUCTION),
				VipAdvantage.getValue(state.getGame().getVipLevel(), AdvantageType.BOOST_RESOURCE_PRODUCTION),
				VipAdvantage.getValue(state.getGame().getVipLevel(), AdvantageType.BOOST_RESOURCE_PRODUCTION),
				VipAdvantage.getValue(state.getGame().getVipLevel(), AdvantageType.BOOST_RESOURCE_PRODUCTION));

		resources.resetAll();
		return resources;
	}

	public boolean meetsRequirement(Integer buildingRequired) {
		// Null means no requirement. Otherwise the type is taken from the required id and the
		// current level must be at least the level that id encodes.
		return buildingRequired == null || (
				getBuildingLevel(CityBuildingType.fromId(buildingRequired)) >= Building.levelOf(buildingRequired));
	}

	public int getBuildingLevel(CityBuildingType type) {

		// Resource types can occupy many fields, so the highest level among their stocks is
		// returned, 0 when there are none.
		if (type.hasResource()) {
			int level = 0;
			for (Entry<Integer, ResourceBuilding> entry : resourceBuildings.entrySet()) {
				Building building = entry.getValue().getResourceType();
				if (building.getType() == type) {
					int filtered = building.getLevel();
					if (level < filtered) {
						level = filtered;
					}
				}
			}
			return level;
		}

		// Non-resource types are read from the one field findByBuildingType returns for the type.
		CityField field = CityField.findByBuildingType(type);
		return Building.levelOf(unboxOrZero(buildings.get(field.getId())));
	}

	public int findBuildingId(CityBuildingType type) {
		// Returns the field id holding the highest-level building of the type, or 0 if none
		// matches; with equal levels the first entry met in map order is kept, since the
		// comparison is strict.
		if (type.hasResource()) {
			int level = 0;
			int id = 0;
			for (Entry<Integer, ResourceBuilding> entry : resourceBuildings.entrySet()) {
				ResourceBuilding stock = entry.getValue();
				int filtered = Building.levelOf(stock.getResourceType().getLevel());
				if (stock.getResourceType().getType() == type &&
						level < filtered) {
					level = filtered;
					id = entry.getKey();
				}
			}
			return id;
		}
		int level = 0;
		int id = 0;
		for (Entry<Integer, Integer> entry : buildings.entrySet()) {
			int filtered = Building.levelOf(entry.getValue());
			// Non-resource entries are matched by group through isSameGroup rather than by exact
			// type.
			if (type.isSameGroup(entry.getValue()) && level < filtered) {
				level = filtered;
				id = entry.getKey();
			}
		}
		return id;
	}

	public int getBoost(PolicyType policyType) {
		return state.getPolicies().getEffectValue(policyType);
	}

	public boolean hasEmbassy() {
		return getBuildingLevel(CityBuildingType.EMBASSY) > 0;
	}

	// BUFFS //

	public boolean hasBuff(ItemEffect e) {
		return getBuff(e) != null;
	}
	
	public ActiveItem getBuff(ItemEffect e) {
		ActiveItem item = buffs.get(e.getIndex());
		// An item that exists but is no longer active is treated the same as no item.
		return item == null || !item.isActive() ? null : item;
	}
	
	public int getBuffValue(ItemEffect e) {
		ActiveItem item = buffs.get(e.getIndex());
		return item == null || !item.isActive() ? 0 : item.getEffectValue();
	}

	public int getBuffExtra(ItemEffect e) {
		ActiveItem item = buffs.get(e.getIndex());
		// Returns the active buff's end time, or 0 when missing or inactive.
		return item == null || !item.isActive() ? 0 : item.getEndTime();
	}

	public void addBuff(Item item) {
		int slot = item.getEffect().getIndex();
		ActiveItem bi = new ActiveItem(state, item);
		
		// Drops and records removal of any buff already in this slot before the new one is stored
		// and marked.
		removeBuff(slot);
		buffs.put(slot, bi);

		markItem(PlayerDataKey.buffs, slot);
	}

	public void removeBuff(ItemEffect e) {
		int slot = e.getIndex();
		if (buffs.containsKey(slot)) {
			buffs.remove(slot);
			removeItem(PlayerDataKey.buffs, slot);
		}
	}

	public void removeBuff(int slot) {
		if (buffs.containsKey(slot)) {
			buffs.remove(slot);
			removeItem(PlayerDataKey.buffs, slot);
		}
	}

	public boolean isCityProtected() {
		// True only while an active PROTECT_CITY buff reports an end time above 0.
		return getBuffExtra(PROTECT_CITY) > 0;
	}

	public void setProductionBoost(Resources productionBoost) {
		this.productionBoost = productionBoost;
		markAll(PlayerDataKey.productionBoost);
		// Each stock gets the tile boost for its own resource type, applied at the current count.
		int now = state.getCount();
		for (ResourceBuilding stock : resourceBuildings.values()) {
			stock.setTileBoost(productionBoost.getAmount(stock.getResourceType().getType().getResource()), now);
		}
	}

	/**
	 * The update methods below push changed VIP, research, policy and reserve bonuses into every
	 * existing stock.
	 */
	public void applyResourceBoost() {
		// The VIP value is computed once and applied to every stock.
		int vipBoost = VipAdvantage.getValue(state.getGame().getVipLevel(), AdvantageType.BOOST_RESOURCE_PRODUCTION);
		for (ResourceBuilding stock : resourceBuildings.values()) {
			stock.setVipBoost(vipBoost, state.getCount());
		}
	}

	public void updateResourceProduction() {
		for (ResourceBuilding stock : resourceBuildings.values()) {
			// Research value is looked up per stock by its resource's category, as in putBuilding.
			stock.setResearchBoost(
					state.getResearch().getResearchValue(
							stock.getResourceType().getType().getResource().getCategory()),
					state.getCount());
		}
	}

	public void updateBoosts() {
		for (ResourceBuilding stock : resourceBuildings.values()) {
			ResourceType type = stock.getResourceType().getType().getResource();
			int policyBoost = getBoost(BOOST_RESOURCE_PRODUCTION)
					+ getBoost(PolicyType.fromResource(type));
			stock.setPolicyBoost(policyBoost, state.getCount());
		}
	}

	public void updateReserveCapacity() {
		for (ResourceBuilding stock : resourceBuildings.values()) {
			// The same reserve research value goes to every stock.
			stock.setLimitBoost(state.getResearch().getResearchValue(BuildingType.INCREASE_RESOURCE_RESERVE_CAPACITY), state.getCount());
		}
	}

	public int getBuildingYield(CityBuildingType type) {
		int level = getBuildingLevel(type);
		// Effect values 1, 2 and 3 of the building at the type's current level back these three
		// getters; level 0 gives 0 or the alternate.
		return level == 0 ? 0 : Building.fromTypeAndLevel(type, level).getEffectValue1();
	}

	public int getBuildingLevelOrZero(CityBuildingType type) {
		return getBuildingLevelOr(type, 0);
	}

	public int getBuildingLevelOr(CityBuildingType type, int alternate) {
		int level = getBuildingLevel(type);
		// Returns effect value 2 at the current level, not the level itself;
		// getBuildingLevelOrZero passes 0 as the alternate.
		return level == 0 ? alternate : Building.fromTypeAndLevel(type, level).getEffectValue2();
	}

	public int getBuildingBonus(CityBuildingType type) {
		int level = getBuildingLevel(type);
		return level == 0 ? 0 : Building.fromTypeAndLevel(type, level).getEffectValue3();
	}

	// CITY PROPERTY //

	public int getMaxResourceAmount() {
		// Capacity checked by collectResources before any stock is consumed.
		return CityProperty.forLevel(getBuildingLevel(FORTRESS)).maxResourceAmount;
	}

	public int getMaxResourceBuilding() {
		return CityProperty.forLevel(getBuildingLevel(FORTRESS)).maxResourceBuilding;
	}

	public int getResourceFields() {
		return CityProperty.forLevel(getBuildingLevel(FORTRESS)).resourceFields;
	}

	// Misc

	public int recalcPower() {
		// Rebuilt from scratch over both maps, then marked so the new total is tracked.
		power = 0;
		for (Integer bid : buildings.values()) {
			power += Building.fromId(bid).getPower();
		}
		for (ResourceBuilding stock : resourceBuildings.values()) {
			power += stock.getResourceType().getPower();
		}
		markAll(PlayerDataKey.power);
		return power;
	}

	private void countBuildings() {
		// Recreated on every call, so counts never accumulate across calls.
		buildingCounts = new int[CityBuildingType.values().length];
		for (Entry<Integer, ResourceBuilding> entry : state.getCity().getResourceBuildings().entrySet()) {
			buildingCounts[entry.getValue().getResourceType().getType().ordinal()]++;
		}
		// A construction in progress, not instant and at level 1 adds one to its type, so a new
		// building under construction already takes a slot against the limit.
		if (construction.isInProgress() && !construction.isInstant() && construction.getField().getLevel() == 1) {
			buildingCounts[construction.getField().getType().ordinal()]++;
		}
	}

	public boolean canBuild(CityBuildingType type) {
		// Non-resource types are never limited here; resource types stop at the fortress-level
		// limit.
		return !type.hasResource() || getBuiltCount(type) < getMaxResourceBuilding();
	}

	public int getBuiltCount(CityBuildingType type) {
		countBuildings();
		// Resource types return the counted stocks; other types return getBuildingYield instead.
		return type.hasResource() ? buildingCounts[type.ordinal()] : getBuildingYield(type);
	}

	public boolean isFullyBuilt() {
		boolean result = false;
		int fortressLevel = getBuildingLevel(FORTRESS);
		for (Entry<Integer, ResourceBuilding> entry : state.getCity().getResourceBuildings().entrySet()) {
			Building building = entry.getValue().getResourceType();
			// Only HOUSE stocks are checked; any house below the fortress level makes the result
			// false.
			if (building.getType() != HOUSE) {
				continue;
			}
			if (building.getLevel() < fortressLevel) {
				return result;
			}
		}

		// This call also refreshes buildingCounts through getBuiltCount, which the loop below
		// reads, so it must stay before that loop.
		if (!canBuild(CityBuildingType.HOUSE)) {
			return true;
		}
		int required = CityProperty.forLevel(fortressLevel).resourceFields;
		int gotResourceBuildings = 0;
		// Relies on the resource types running from HOUSE to the last CityBuildingType ordinal.
		for (int i = CityBuildingType.HOUSE.ordinal(); i < CityBuildingType.values().length; i++) {
			gotResourceBuildings += buildingCounts[i];
		}
		// For example, with resourceFields 10 the city counts as fully built when the counted
		// resource buildings, including a new one under construction, total exactly 10.
		return gotResourceBuildings == required;
	}

}
