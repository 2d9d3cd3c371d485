package com.belrivio.badger.common.model.map;

import com.belrivio.badger.common.model.RawDataStructure;
import com.belrivio.badger.common.model.map.tile.VillageSpecialty;

/**
 * A unit slot's position and its VillageSpecialty type, which MapSector.hasActiveUnit checks for
 * tribute types.
 */
public class UnitSlot implements RawDataStructure {

	private int x;
	private int y;
	// short field name is the raw data key
	private VillageSpecialty t;

	public VillageSpecialty getType() {
		return this.t;
	}

	public int getX() {
		return this.x;
	}

	public int getY() {
		return this.y;
	}
}
