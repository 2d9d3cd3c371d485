/*
 * Holds a cost or stock of time, the five resources and item counts, and derives new bundles by
 * adding, scaling and reducing. Each reduce and scale call returns a new bundle and leaves this
 * one unchanged. The static time price table, read from JSON when the class loads, turns seconds
 * into cash.
 */
package com.belrivio.badger.common.model;

import com.belrivio.badger.common.ResourceType;
import com.belrivio.badger.common.UncheckedException;
import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.serialization.Dictionary;
import com.belrivio.badger.common.serialization.SerializedName;
import com.belrivio.badger.common.serialization.BadgerUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class ResourceBundle implements RawDataStructure, Cloneable {

	public static int TIME_RESOLUTION = 100;
	public static int RESOURCE_PER_CASH = 1000;

	/**
	 * Keyed by seconds; a repeated seconds key keeps the last price read.
	 */
	private static TreeMap<Integer, Integer> timePrice = new TreeMap<>();

	static {
		TimePrice[] prices = BadgerUtils.readJson(TimePrice[].class, "data/timePrice.json");
		for (TimePrice priceEntry : prices) {
			timePrice.put(priceEntry.sec, priceEntry.price);
		}
	}

	@SerializedName(value = "t")
	public int time;
	@SerializedName(value = "v")
	public int silver;
	@SerializedName(value = "f")
	public int food;
	@SerializedName(value = "w")
	public int wood;
	@SerializedName(value = "s")
	public int stone;
	@SerializedName(value = "o")
	public int ore;
	@Dictionary(value = {Integer.class, Integer.class})
	@SerializedName(value = "i")
	public HashMap<Integer, Integer> item;

	public static String getMarkTimeIconPath() {
		return "images_ext/icon/mark_time.png";
	}

	public static String getTimeCostLabel() {
		return Localizer.translate("ui", "cost.time");
	}

	/**
	 * The shallow clone would share the item map, so a new map is made and counts changed in the
	 * copy do not reach this bundle.
	 */
	public ResourceBundle copy() {
		try {
			ResourceBundle copy = (ResourceBundle) super.clone();
			if (item != null) {
				copy.item = new HashMap<>(item);
			}
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public Object clone() {
		return copy();
	}

	public void add(ResourceBundle other) {
		addScaled(other, 1);
	}

	/**
	 * Multiplies each field of other by stars before adding; an item key missing here starts at
	 * zero, and the item map is created only when other has items.
	 */
	public void addScaled(ResourceBundle other, int stars) {
		time += other.time * stars;
		silver += other.silver * stars;
		food += other.food * stars;
		wood += other.wood * stars;
		stone += other.stone * stars;
		ore += other.ore * stars;

		if (other.item != null) {
			if (item == null)
				item = new HashMap<>();
			for (Map.Entry<Integer, Integer> e : other.item.entrySet()) {
				int k = e.getKey();
				int oldValue = BadgerUtils.unboxOrZero(item.get(k));
				int addValue = e.getValue() * stars;
				int newValue = oldValue + addValue;
				item.put(k, newValue);
			}
		}
	}

	//region time price cache
	public static int getTimePrice(int seconds) {
		int cash = 0;
		if (seconds > 0) {
			Map.Entry<Integer, Integer> prev = timePrice.floorEntry(seconds);
			Map.Entry<Integer, Integer> next = timePrice.higherEntry(seconds);
			if (prev != null) {
				int cashMinSteps = BadgerUtils.scaleCeil(seconds, prev.getValue(), prev.getKey());
				if (next != null) {
					int cashSteps = Math.min(cashMinSteps, next.getValue());
					cash = cashSteps;
				} else
					cash = cashMinSteps;
			}
		}
		return cash;
	}
	//endregion

	public static int getCashForResource(int resourcePrice) {
		return BadgerUtils.ceilDiv(resourcePrice, RESOURCE_PER_CASH);
	}

	/**
	 * Subtracts one flat amount from food, wood, stone and ore, floored at 0; silver is kept; time
	 * is divided by 100 plus the reduction percent through scaleCeil.
	 */
	public ResourceBundle reduceStock(int levelReductionPercent, int customResourceCost) {

		ResourceBundle tmp = copy();

		tmp.food = Math.max(tmp.food - customResourceCost, 0);
		tmp.wood = Math.max(tmp.wood - customResourceCost, 0);
		tmp.stone = Math.max(tmp.stone - customResourceCost, 0);
		tmp.ore = Math.max(tmp.ore - customResourceCost, 0);
		tmp.silver = silver;
		tmp.time = BadgerUtils.scaleCeil(time, 100, 100 + levelReductionPercent);
		return tmp;
	}

	/**
	 * Like reduceStock but subtracts each resource, silver included, by its own amount.
	 */
	public ResourceBundle reduceBy(int levelReductionPercent, Resources amount) {

		ResourceBundle tmp = copy();

		tmp.food = Math.max(tmp.food - amount.food, 0);
		tmp.wood = Math.max(tmp.wood - amount.wood, 0);
		tmp.stone = Math.max(tmp.stone - amount.stone, 0);
		tmp.ore = Math.max(tmp.ore - amount.ore, 0);
		tmp.silver = Math.max(tmp.silver - amount.silver, 0);
		tmp.time = BadgerUtils.scaleCeil(time, 100, 100 + levelReductionPercent);

		return tmp;
	}

	public ResourceBundle reduceItems(int levelReductionPercent, int customResourceCost, int customItemCost) {

		ResourceBundle tmp = reduceStock(levelReductionPercent, customResourceCost);

		// The map belongs to the copy from reduceStock, so editing its entries leaves this
		// bundle's items unchanged.
		if (tmp.item != null) {
			for (Map.Entry<Integer, Integer> e : tmp.item.entrySet()) {
				e.setValue(BadgerUtils.clampInt(e.getValue() - customItemCost, 0, Integer.MAX_VALUE));
			}
		}

		return tmp;
	}

	public ResourceBundle scale(int scalar) {
		ResourceBundle bundle = new ResourceBundle();
		bundle.food = food * scalar;
		bundle.wood = wood * scalar;
		bundle.stone = stone * scalar;
		bundle.ore = ore * scalar;
		bundle.silver = silver * scalar;
		bundle.time = time * scalar;
		// An empty item map is not carried over, so the result's item field stays null.
		if (item != null && item.size() > 0) {
			bundle.item = new HashMap<>(item);
			for (Map.Entry<Integer, Integer> e : bundle.item.entrySet()) {
				e.setValue(e.getValue() * scalar);
			}
		}
		return bundle;
	}

	public int getAmount(ResourceType type) {
		switch (type) {
			case FOOD:
				return this.food;
			case WOOD:
				return this.wood;
			case ORE:
				return this.ore;
			case SILVER:
				return this.silver;
			case STONE:
				return this.stone;
		}
		// Reached for any type outside these five; a null type fails earlier, in the switch.
		throw new UncheckedException("invalid resource type");
	}
}
