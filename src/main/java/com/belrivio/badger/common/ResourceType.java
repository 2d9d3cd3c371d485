/*
 * Enumerates the five resources, each tied to an add effect, a production effect, a building
 * category and an unlock level, and maps each one to its localized name and icon paths. It also
 * totals a player's resource buildings: totalAmount sums capacities, and getBreakdown sums six
 * boost sources into a map that amountForScope reads from. Both walk the city's resource buildings
 * and keep only those whose building type resolves back to this constant.
 */
package com.belrivio.badger.common;

import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.BuildingType;
import com.belrivio.badger.common.model.item.ItemEffect;
import com.belrivio.badger.common.model.player.PlayerState;
import com.belrivio.badger.common.model.player.ResourceBuilding;

import java.util.HashMap;
import java.util.Map;

public enum ResourceType {
	// order matters: fromIndex() and index() rely on the ordinal
	SILVER(ItemEffect.ADD_SILVER, ItemEffect.PRODUCTION_SILVER, BuildingType.GOVERNING, 0),
	FOOD(ItemEffect.ADD_FOOD, ItemEffect.PRODUCTION_FOOD, BuildingType.FERTILIZER, 0),
	WOOD(ItemEffect.ADD_WOOD, ItemEffect.PRODUCTION_WOOD, BuildingType.LOGGING, 6),
	STONE(ItemEffect.ADD_STONE, ItemEffect.PRODUCTION_STONE, BuildingType.MASONRY, 11),
	ORE(ItemEffect.ADD_ORE, ItemEffect.PRODUCTION_ORE, BuildingType.SMELTING, 16);

	ResourceType(ItemEffect addItem, ItemEffect productionItem, BuildingType category, int unlockLevel) {
		this.addType = addItem;
		this.productionType = productionItem;
		this.category = category;
		this.unlockLevel = unlockLevel;
	}

	/**
	 * Reverses index(), so fromIndex(2) gives WOOD; an index outside 0 to 4 throws
	 * ArrayIndexOutOfBoundsException, and values() builds a new array on each call.
	 */
	public static ResourceType fromIndex(int i) {
		return ResourceType.values()[i];
	}

	public int index() {
		return this.ordinal();
	}

	public String getDisplayName() {
		// Each switch in these getters covers all five constants, so the default throw is reached
		// only if a constant is added without a matching case.
		switch (this) {
		case SILVER:
			return Localizer.translate("ui", "resource.silver");
		case FOOD:
			return Localizer.translate("ui", "resource.food");
		case WOOD:
			return Localizer.translate("ui", "resource.wood");
		case STONE:
			return Localizer.translate("ui", "resource.stone");
		case ORE:
			return Localizer.translate("ui", "resource.ore");
		default:
			throw new UncheckedException("invalid resource type");
		}
	}

	public String getIconPath() {
		switch (this) {
		case SILVER:
			return "images_ext/item_icon/silver.jpg";
		case FOOD:
			return "images_ext/item_icon/food.jpg";
		case WOOD:
			return "images_ext/item_icon/wood.jpg";
		case STONE:
			return "images_ext/item_icon/stone.jpg";
		case ORE:
			return "images_ext/item_icon/ore.jpg";
		default:
			throw new UncheckedException("invalid resource type");
		}

	}

	public String getMarkIcon() {
		switch (this) {
		case SILVER:
			return "images_ext/icon/mark_coin.png";
		case FOOD:
			return "images_ext/icon/mark_food.png";
		case WOOD:
			return "images_ext/icon/mark_wood.png";
		case STONE:
			return "images_ext/icon/mark_stone.png";
		case ORE:
			return "images_ext/icon/mark_iron.png";
		default:
			throw new UncheckedException("invalid resource type");
		}
	}

	public String getSmallMarkIcon() {
		switch (this) {
		case SILVER:
			return "images_ext/icon/mark_coin004.png";
		case FOOD:
			return "images_ext/icon/mark_food003.png";
		case WOOD:
			return "images_ext/icon/mark_wood003.png";
		case STONE:
			return "images_ext/icon/mark_stone003.png";
		case ORE:
			return "images_ext/icon/mark_iron003.png";
		default:
			throw new UncheckedException("invalid resource type");
		}
	}

	public String getAltMarkIcon() {
		switch (this) {
		case SILVER:
			return "images_ext/icon/mark_coin003.png";
		case FOOD:
			return "images_ext/icon/mark_food002.png";
		case WOOD:
			return "images_ext/icon/mark_wood002.png";
		case STONE:
			return "images_ext/icon/mark_stone002.png";
		case ORE:
			return "images_ext/icon/mark_iron002.png";
		default:
			throw new UncheckedException("invalid resource type");
		}
	}

	public ItemEffect getProductionType() {
		return productionType;
	}

	public ItemEffect getAddType() {
		return addType;
	}

	public BuildingType getCategory() {
		return this.category;
	}

	public int getUnlockLevel() {
		return this.unlockLevel;
	}

	/**
	 * Adds up getCapacity of every city resource building that produces this resource; with no
	 * such building the result is 0.
	 */
	public int totalAmount(PlayerState player) {
		int sum = 0;
		for (Map.Entry<Integer, ResourceBuilding> kvp : player.getCity().getResourceBuildings().entrySet()) {
			ResourceBuilding stock = kvp.getValue();
			if (this == stock.getResourceType().getType().getResource()) {
				sum += stock.getCapacity();
			}
		}
		return sum;
	}

	/**
	 * The scope must be a key that getBreakdown fills, because a missing key gives null and
	 * unboxing it to int throws NullPointerException.
	 */
	public int amountForScope(PlayerState player, ResourceBuffType scope) {
		return getBreakdown(player).get(scope);
	}

	/**
	 * Builds a new map on each call with six per-source sums plus ALL as their total; two wood
	 * buildings with tile boosts 5 and 3 and no other boosts give TILE 8 and ALL 8.
	 */
	public HashMap<ResourceBuffType, Integer> getBreakdown(PlayerState player) {
		HashMap<ResourceBuffType, Integer> breakdown = new HashMap<>();
		int tSum = 0;
		int vSum = 0;
		int rSum = 0;
		int iSum = 0;
		int aSum = 0;
		int pSum = 0;

		for (Map.Entry<Integer, ResourceBuilding> kvp : player.getCity().getResourceBuildings().entrySet()) {
			ResourceBuilding stock = kvp.getValue();
			if (this != stock.getResourceType().getType().getResource()) {
				continue;
			}
			tSum += stock.getTileBoostValue();
			vSum += stock.getVipBoostValue();
			rSum += stock.getResearchBoostValue();
			pSum += stock.getPolicyBoostValue();
			// Only the item boost takes an argument, the player's getCount value, passed through
			// unchanged.
			iSum += stock.getItemBoostValue(player.getCount());
			aSum += stock.getAdvisorBoostValue();
		}

		breakdown.put(ResourceBuffType.TILE, tSum);
		breakdown.put(ResourceBuffType.VIP, vSum);
		breakdown.put(ResourceBuffType.RESEARCH, rSum);
		breakdown.put(ResourceBuffType.POLICY, pSum);
		breakdown.put(ResourceBuffType.ITEM, iSum);
		breakdown.put(ResourceBuffType.ADVISOR, aSum);
		breakdown.put(ResourceBuffType.ALL, tSum + vSum + rSum + pSum + iSum + aSum);
		return breakdown;
	}

	/**
	 * Set once by the constructor and only read by the getters.
	 */
	private ItemEffect addType;
	private ItemEffect productionType;
	private BuildingType category;
	private int unlockLevel;
}
