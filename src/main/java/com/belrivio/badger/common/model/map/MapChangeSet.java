package com.belrivio.badger.common.model.map;

import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.serialization.Dictionary;
import com.belrivio.badger.common.serialization.ListItem;
import com.belrivio.badger.common.serialization.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A serialized update for one map block: a version, plus either a full tile list or a map of
 * changed tiles keyed by packed coordinates.
 */
public class MapChangeSet {

	@SerializedName(value = "v")
	public int version;
	@SerializedName(value = "w")
	@ListItem(value = Tile.class)
	public ArrayList<Tile> tileList;

	/**
	 * MapBlock reads this only when tileList is null, and unpacks each key with Tile.unpackX and
	 * Tile.unpackY.
	 */
	@SerializedName(value = "d")
	@Dictionary(value = {Integer.class, Tile.class})
	public HashMap<Integer, Tile> tileMap;
}
