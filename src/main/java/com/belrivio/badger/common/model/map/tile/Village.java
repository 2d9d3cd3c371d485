package com.belrivio.badger.common.model.map.tile;

import com.belrivio.badger.common.model.RawDataStructure;
import com.belrivio.badger.common.model.ResourceBundle;

/**
 * Holds a village tile's specialty, cost and two effect values, and finds the next level's data
 * through TileRecord.findVillage using its parent record's level.
 */
public class Village implements RawDataStructure {
	private TileRecord parent;
	private VillageSpecialty specialty;
	private ResourceBundle cost;
	private int effectInterval;
	private int effectValue1;
	private int effectValue2;

	/**
	 * TileLoader sets this for every village row, and getNextTile needs it.
	 */
	void setParent(TileRecord parent) {
		this.parent = parent;
	}

	public VillageSpecialty getSpecialty() {
		return specialty;
	}
	public ResourceBundle getCost() {
		return cost;
	}

	/**
	 * Reads the cost of the next level's record, not this one.
	 */
	public ResourceBundle getNextCost() {
		TileRecord nextTile = getNextTile();
		return nextTile == null ? null : nextTile.getVillage().cost;
	}

	public int getNextSilver() {
		ResourceBundle nextCost = getNextCost();
		return nextCost == null ? 0 : nextCost.silver;
	}

	public int getNextTime() {
		ResourceBundle nextCost = getNextCost();
		return nextCost == null ? 0 : nextCost.time;
	}

	/**
	 * Looks up level + 1 of the same specialty; at the top level this is null, which makes
	 * getNextCost null and getNextSilver and getNextTime 0.
	 */
	public TileRecord getNextTile() {
		return TileRecord.findVillage(specialty, parent.getLevel() + 1);
	}

	public int getEffectInterval() {
		return effectInterval;
	}
	public int getEffectValue1() {
		return effectValue1;
	}
	public int getEffectValue2() {
		return effectValue2;
	}

	/**
	 * The tribute before the embassy bonus: the item count for an item tribute, else the amount.
	 */
	public int getTributeAmount() {
		return getSpecialty() == VillageSpecialty.TRIBUTE_ITEM ? effectValue2 : effectValue1;
	}
}
