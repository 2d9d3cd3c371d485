/*
 * Tracks a village's alliance membership, acquired gifts, tribute timing and resources waiting at
 * the market, on top of CityModel. Joining and leaving change allianceId and reset the
 * alliance-bound fields, and each change is followed by a markAll or markItem call on its
 * PlayerDataKey. Tribute methods resolve the alliance's tribute building through getBuilding and
 * time it against tributeAcquireTime and state.getCount(). Item tributes read the static
 * itemTributeByTerrain table; the static block registers TributeTableLoader with DataRegistry, and
 * that loader is the only code that assigns the table.
 */
package com.belrivio.badger.common.model.player;

import com.belrivio.badger.common.ErrorCode;
import com.belrivio.badger.common.ResourceType;
import com.belrivio.badger.common.UncheckedException;
import com.belrivio.badger.common.model.DataRegistry;
import com.belrivio.badger.common.model.CityBuildingType;
import com.belrivio.badger.common.model.PlayerDataKey;
import com.belrivio.badger.common.model.Resources;
import com.belrivio.badger.common.model.alliance.Alliance;
import com.belrivio.badger.common.model.event.EventLogger;
import com.belrivio.badger.common.model.map.Terrain;
import com.belrivio.badger.common.model.map.tile.TileRecord;
import com.belrivio.badger.common.serialization.Dictionary;
import com.belrivio.badger.common.serialization.Flags;
import com.belrivio.badger.common.serialization.SerializedName;
import com.belrivio.badger.common.serialization.BadgerUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Village extends CityModel {
	
	static {
		DataRegistry.register(new TributeTableLoader());
	}
	
	/**
	 * 0 means no alliance; hasAlliance and the checks in setAlliance and joinAlliance rely on
	 * that.
	 */
	@SerializedName(value = "id")
	private int allianceId;
	/**
	 * Alliance object for allianceId, set by setAlliance or joinAlliance; getBuilding dereferences
	 * it.
	 */
	@Flags
	private Alliance alliance;
	
	/**
	 * Time of leaving, keyed by alliance id.
	 */
	@Dictionary({Integer.class, Integer.class})
	@SerializedName(value = "lt")
	private HashMap<Integer, Integer> leftTimes;
	
	/**
	 * Gift key to the time the gift was acquired. addAcquiredGift prunes it and leaveAlliance
	 * empties it.
	 */
	@Dictionary({Long.class, Integer.class})
	@SerializedName(value = "a_gf")
	private HashMap<Long, Integer> acquiredGifts; 
	
	/**
	 * Time the last tribute was acquired; 0 after leaving an alliance.
	 */
	@SerializedName(value = "tt")
	private int tributeAcquireTime;
	
	/**
	 * May be null; getArrivedResources and addArrivedResources create an empty Resources on
	 * demand.
	 */
	@SerializedName(value = "arr")
	private Resources arrivedResources;

	@SerializedName(value = "rst")
	private int lastReportSharedTime;

	public boolean hasAlliance() {
		return allianceId != 0;
	}
	
	public int getAllianceId() {
		return allianceId;
	}

	public Alliance getAlliance() {
		return alliance;
	}

	/**
	 * Attaches the Alliance that matches the stored allianceId. With no alliance and a null
	 * argument it does nothing. A null argument while an id is set, an object while the id is 0,
	 * or differing ids all throw. It cannot change or clear membership.
	 */
	public void setAlliance(Alliance alliance) {
		if (alliance != null || allianceId != 0 ) {
			if (alliance == null || allianceId == 0 || allianceId != alliance.getId()) {
				throw new UncheckedException();
			}
			this.alliance = alliance;
		}
	}

	/**
	 * Throws if already a member of any alliance. The second test also rejects an alliance whose
	 * id is 0, which would otherwise read as no alliance.
	 */
	public void joinAlliance(Alliance alliance) {
		if (alliance == null) {
			throw new UncheckedException();
		}
		if (allianceId != 0 || allianceId == alliance.getId()) {
			throw ErrorCode.ALLI_ALREADY_ALLIANCE_MEMBER.toException();
		}
		this.alliance = alliance;
		this.allianceId = alliance.getId();
		markAll(PlayerDataKey.allianceID);
	}

	/**
	 * Does nothing without an alliance. Otherwise it records tick under the old id, which is why
	 * that runs before allianceId is cleared. It also zeroes tributeAcquireTime, which keeps
	 * isTributeReady false until a new time is set.
	 */
	public void leaveAlliance(int tick) {
		if (allianceId != 0) {
			
			leftTimes.put(allianceId, tick);
			markItem(PlayerDataKey.leftTimes, allianceId);
			acquiredGifts.clear();
			markAll(PlayerDataKey.acquiredGifts);
			
			tributeAcquireTime = 0;
			markAll(PlayerDataKey.tributeAcquireTime);
			
			allianceId = 0;
			alliance = null;
			markAll(PlayerDataKey.allianceID);
			arrivedResources = new Resources();
			markAll(PlayerDataKey.arrivedResource);
		}
	}
	
	public boolean hasAcquiredGift(long key) {
		return acquiredGifts.containsKey(key);
	}

	// Keeps every gift from olderThan on, plus at most OLD_LIMIT entries in total with the newest older ones.
	public boolean addAcquiredGift(long key, int time, int olderThan) {
		// Example: with 15 gifts at or after olderThan and 10 older ones, the 5 newest older ones
		// are kept to reach 20, and the new key then makes 21. With 20 or more recent gifts, no
		// older ones survive.
		int OLD_LIMIT = 20;
		
		HashMap<Long, Integer> dedication = new HashMap<>();
		ArrayList<Map.Entry<Long, Integer>> old = new ArrayList<>();
		for (Map.Entry<Long, Integer> entry : acquiredGifts.entrySet()) {
			if (entry.getValue() < olderThan) {
				old.add(entry);
			} else {
				dedication.put(entry.getKey(), entry.getValue());
			}
		}
		
		// Sorting newest first makes the capped loop below keep the most recent older gifts.
		Collections.sort(old, new GiftValueComparator(this));
		
		acquiredGifts.clear();
		
		acquiredGifts.putAll(dedication);
		
		for (Map.Entry<Long, Integer> entry: old) {
			if (acquiredGifts.size() >= OLD_LIMIT) {
				break;
			}
			acquiredGifts.put(entry.getKey(), entry.getValue());
		}
		
		// False when the key survived pruning; its time is still overwritten.
		boolean success = null == acquiredGifts.put(key, time);
		markAll(PlayerDataKey.acquiredGifts);
		return success;
	}

	public void setTributeAcquireTime(int time) {
		this.tributeAcquireTime = time;
		markAll(PlayerDataKey.tributeAcquireTime);
	}

	public void setLastReportSharedTime(int lastReportSharedTime) {
		this.lastReportSharedTime = lastReportSharedTime;
		markAll(PlayerDataKey.lastReportSharedTime);
	}

	/**
	 * More than 60 must pass: shared at 100, now 160 gives false and 161 gives true.
	 */
	public boolean canShareReport(int now) {
		return lastReportSharedTime + 60 < now;
	}

	/**
	 * Credits one tribute from the building behind tributeBuildingTileId according to its village
	 * specialty, then stamps tributeAcquireTime with state.getCount(), which restarts the interval
	 * in getTributeReadyTime. It does not check isTributeReady itself. A specialty outside the
	 * eight cases throws before the time is stamped.
	 */
	public void applyTribute(Terrain terrain, int tributeBuildingTileId) {
		// The embassy's level boosts resource tributes, its bonus boosts gold and crystal, and its
		// yield adds to item counts.
		int resourceTributeBoost = state.getCity().getBuildingLevel(CityBuildingType.EMBASSY);
		int goldTributeBoost = state.getCity().getBuildingBonus(CityBuildingType.EMBASSY);
		int itemTributeBoost = state.getCity().getBuildingYield(CityBuildingType.EMBASSY);
		
		
		TileRecord building = getBuilding(tributeBuildingTileId);
		switch (building.getVillage().getSpecialty()) {
		case TRIBUTE_FOOD: {
			
			int tribute = building.getVillage().getEffectValue1();
			// The rate is a percentage, so a level 5 embassy passes 105 over 100 to scaleFloor.
			resourceTributeBoost += 100;
			int rate = resourceTributeBoost;
			int amount = BadgerUtils.scaleFloor(tribute, rate, 100);
			state.getInventory().addResourceAmount(ResourceType.FOOD, amount);

			EventLogger.logAllianceRegionAcquireTribute(state, "f", 1, amount);
		} break;
		
		case TRIBUTE_WOOD: { 
			

			int tribute = building.getVillage().getEffectValue1();
			resourceTributeBoost += 100;
			int rate = resourceTributeBoost;
			int amount = BadgerUtils.scaleFloor(tribute, rate, 100);
			state.getInventory().addResourceAmount(ResourceType.WOOD, amount);
			
			EventLogger.logAllianceRegionAcquireTribute(state, "w", 2, amount);
		} break;
		
		case TRIBUTE_STONE: {
			

			int tribute = building.getVillage().getEffectValue1();
			resourceTributeBoost += 100;
			int rate = resourceTributeBoost;
			int amount = BadgerUtils.scaleFloor(tribute, rate, 100);
			state.getInventory().addResourceAmount(ResourceType.STONE, amount);
			
			EventLogger.logAllianceRegionAcquireTribute(state, "s", 3, amount);
		} break;
		
		
		case TRIBUTE_ORE: {
			int tribute = building.getVillage().getEffectValue1();
			resourceTributeBoost += 100;
			int rate = resourceTributeBoost;
			int amount = BadgerUtils.scaleFloor(tribute, rate, 100);
			state.getInventory().addResourceAmount(ResourceType.ORE, amount);
			
			EventLogger.logAllianceRegionAcquireTribute(state, "o", 4, amount);
		} break;
		
		
		case TRIBUTE_SILVER: {
			
			int tribute = building.getVillage().getEffectValue1();
			resourceTributeBoost += 100;
			int rate = resourceTributeBoost;
			int amount = BadgerUtils.scaleFloor(tribute, rate, 100);
			state.getInventory().addResourceAmount(ResourceType.SILVER, amount);
			
			EventLogger.logAllianceRegionAcquireTribute(state, "v", 0, amount);
		} break;
		
		case TRIBUTE_ITEM: {
			
			// The item id comes from itemTributeByTerrain for this terrain and the building's
			// level.
			int itemId = BadgerUtils.unboxOrZero(this.getTributeValueAt(terrain, tributeBuildingTileId));
			int amount = building.getVillage().getEffectValue2() + itemTributeBoost;
			state.getInventory().addItem(itemId, amount);
			
			EventLogger.logAllianceRegionAcquireTribute(state, "i", itemId, amount);
		} break;
		
		case TRIBUTE_GOLD: {
			

			int tribute = building.getVillage().getEffectValue1();
			// Same plus-100 percentage as the resources, but based on the embassy bonus.
			goldTributeBoost += 100;
			int rate = goldTributeBoost;
			int amount = BadgerUtils.scaleFloor(tribute, rate, 100);
			state.getInventory().addFreeCash(amount);
			
			EventLogger.logAllianceRegionAcquireTribute(state, "g", 5, amount);
		} break;

		case TRIBUTE_CRYSTAL: {
			

			int tribute = building.getVillage().getEffectValue1();
			goldTributeBoost += 100;
			int rate = goldTributeBoost;
			int amount = BadgerUtils.scaleFloor(tribute, rate, 100);
			state.getInventory().addCrystal(amount);
			
			EventLogger.logAllianceRegionAcquireTribute(state, "c", 6, amount);
		} break;
		
		
		default:
			throw new UncheckedException();
		}
		
		this.tributeAcquireTime = state.getCount();
		markAll(PlayerDataKey.tributeAcquireTime);
	}
	

	/**
	 * Maps the tile id through the alliance upgrade's tribute table to a TileRecord id, so an
	 * alliance must be set first. Other tribute methods treat a null result as no building.
	 */
	public TileRecord getBuilding(int tributeBuildingTileId) {
		return TileRecord.findById(
				alliance.getUpgrade().getTributeTsdID(tributeBuildingTileId));
	}

	/**
	 * The silver of the tribute building's cost; 0 when the lookup yields no building or no cost.
	 */
	public int getTributeCost(int tributeBuildingTileId) {
		TileRecord building = getBuilding(tributeBuildingTileId);
		return building == null || building.getVillage().getCost() == null ? 0 : building.getVillage().getCost().silver;
	}

	public int getTributeValue(Terrain terrain, TileRecord building) {
		
		return itemTributeByTerrain
			.get(terrain.getIndex())
			.get(building.getLevel());
	}

	/**
	 * Same lookup as getTributeValue, but the building is resolved from its tile id; gives 0 when
	 * none is found.
	 */
	public int getTributeValueAt(Terrain terrain, int buildingId) {
		
		return getBuilding(buildingId) == null ? 0 : itemTributeByTerrain
			.get(terrain.getIndex())
			.get(getBuilding(buildingId).getLevel());
	}
	

	/**
	 * Example: acquired at 1000 with an effect interval of 300, the ready time is 1300, so the
	 * tribute is ready from count 1301. A missing building yields Integer.MAX_VALUE as the ready
	 * time, so that comparison fails before the later null checks run.
	 */
	public boolean isTributeReady(int tributeBuildingTileId) {
		if (hasAlliance() == false)
			return false;
		TileRecord building = getBuilding(tributeBuildingTileId);
		return tributeAcquireTime != 0 && 
				getTributeReadyTime(tributeBuildingTileId) < state.getCount() &&
				building != null &&
				building.getVillage() != null && 
				building.getVillage().getSpecialty() != null && 
				building
					.getVillage()
					.getSpecialty()
					.isTribute();
	}

	
	public int getTributeReadyTime(int tributeBuildingTileId) {
		return getBuilding(tributeBuildingTileId) == null ? 
				Integer.MAX_VALUE :
				tributeAcquireTime + 
				getBuilding(tributeBuildingTileId).getVillage().getEffectInterval();
	}
	
	public int getMarketLevel() {
		return state.getCity().getBuildingLevel(CityBuildingType.MARKET);
	}

	/**
	 * Most one resource request may ask for: a market level's share of the fortress storage cap,
	 * the whole cap from level 10.
	 */
	public int getRequestLimit() {
		// Multiplying before dividing keeps the tenths: with a cap of 50000, market level 3 gives
		// 15000, and level 10 or above gives 50000.
		return state.getCity().getMaxResourceAmount() * Math.min(getMarketLevel(), 10) / 10;
	}
	
	/**
	 * Indexed by Terrain index; each map goes from village level to item id.
	 */
	static ArrayList<HashMap<Integer, Integer>> itemTributeByTerrain;

	public Resources getArrivedResources() {
		if(arrivedResources == null) {
			arrivedResources = new Resources();
		}
		return arrivedResources;
	}

	/** What waits at the market from now on (collecting leaves none). */
	public void setArrivedResources(Resources resources) {
		arrivedResources = resources;
		markAll(PlayerDataKey.arrivedResource);
	}

	/**
	 * Adds into the existing object rather than replacing it.
	 */
	public void addArrivedResources(Resources fromArmy) {
		if(arrivedResources == null) {
			arrivedResources = new Resources();
		}
		arrivedResources.add(fromArmy);
		markAll(PlayerDataKey.arrivedResource);
	}
	
}
