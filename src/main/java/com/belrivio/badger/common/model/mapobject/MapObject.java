/*
 * Holds one object on the map: owner, resources, warehouse figures, troop and reinforcement
 * stacks, transport amounts and daily or weekly done flags, each bound to a short serialized key.
 * Coordinates come from the inherited packed tileId, and the object's kind is derived from state.
 */
package com.belrivio.badger.common.model.mapobject;

import com.belrivio.badger.common.serialization.Dictionary;
import com.belrivio.badger.common.serialization.Flags;
import com.belrivio.badger.common.serialization.ListItem;
import com.belrivio.badger.common.serialization.SerializedName;
import com.belrivio.badger.common.model.Resources;
import com.belrivio.badger.common.model.army.TroopStack;
import com.belrivio.badger.common.model.map.tile.Tile;

import java.util.ArrayList;
import java.util.HashMap;

public class MapObject extends MapPosition {
	@Flags
	private MapObjectType type;

	/**
	 * Derives the kind from state as an ordinal, so state 0 is CITY and 3 is TILE_BARBARIAN. The
	 * result is cached on the first call, so later changes to state are not reflected, and a state
	 * outside 0 to 3 throws.
	 */
	public MapObjectType getType() {
		if (type == null) {
			type = MapObjectType.values()[state];
		}
		return type;
	}

	@SerializedName(value = "st")
	public int state;
	@SerializedName(value = "user")
	public String owner;

	@SerializedName(value = "res")
	public Resources resources;
	@SerializedName(value = "mwh")
	public int maxWarehouse;
	@SerializedName(value = "cwh")
	public int currentWarehouse;

	@ListItem(TroopStack.class)
	@SerializedName(value = "tp")
	public ArrayList<TroopStack> troops;

	@ListItem(TroopStack.class)
	@SerializedName(value = "rf")
	public ArrayList<TroopStack> reinforcements;
	
	@SerializedName(value = "d_tra")
	public boolean dailyTransported;
	
	@Dictionary({Integer.class, Integer.class})
	@SerializedName(value = "tr")
	public HashMap<Integer, Integer> transportAmounts;

	@SerializedName(value = "d_t")
	public boolean dailyTributed;
	
	@SerializedName(value = "d_w")
	public boolean weeklyRewarded;

	@SerializedName(value = "d_rf")
	public boolean dailyRefreshed;

	@SerializedName(value = "d_r")
	public boolean dailyRewarded;
	
	@Override
	public int getX() {
		return Tile.unpackX(tileId);
	}

	@Override
	public int getY() {
		return Tile.unpackY(tileId);
	}

}
