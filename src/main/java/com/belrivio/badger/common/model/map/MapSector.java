package com.belrivio.badger.common.model.map;

import com.belrivio.badger.common.model.RawDataStructure;

/**
 * Raw data for one map sector: terrain, position, a count, points and unit slots, plus an id that
 * alone has a setter.
 */
public class MapSector implements RawDataStructure {

	// short field names are the raw data keys
	private Terrain c;
	private int x;
	private int y;
	private int l;
	private MapPoint[] i;
	private UnitSlot[] v;

	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getCount() {
		return l;
	}

	public Terrain getTerrain() {
		return c;
	}

	public UnitSlot[] getUnits() {
		return v;
	}

	public boolean hasActiveUnit() {
		// Stops at the first slot whose type is a tribute specialty; an empty array gives false.
		boolean active = false;
		for(int i = 0; i < this.v.length; ++i) {
			if(this.v[i].getType().isTribute()) {
				active = true;
				break;
			}
		}
		return active;
	}

	public MapPoint[] getPoints() {
		return i;
	}

	public boolean isEmpty() {
		// Decided by the count field alone, not by the arrays.
		return this.l == 0;
	}
}
