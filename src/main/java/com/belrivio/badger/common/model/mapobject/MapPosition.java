/*
 * Base for anything placed on a map tile: tileId packs the coordinates that Tile.unpackX and
 * unpackY decode, and tileSubId names the TileRecord that getTile looks up once.
 */
package com.belrivio.badger.common.model.mapobject;

import com.belrivio.badger.common.serialization.Flags;
import com.belrivio.badger.common.serialization.SerializedName;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.model.map.tile.TileRecord;

public abstract class MapPosition {

	@SerializedName(value = "tid")
	protected int tileId;
	@SerializedName(value = "tsd")
	protected int tileSubId;

	@Flags
	private TileRecord tile;

	public int getX() {
		return Tile.unpackX(tileId);
	}

	public int getY() {
		return Tile.unpackY(tileId);
	}
	
	/**
	 * Cached after the first lookup, so a later change to tileSubId does not refresh it.
	 */
	public TileRecord getTile() {
		if (tile == null) {
			tile = TileRecord.findById(tileSubId);
		}
		return tile;
	}
	
	public int getTileId() {
		return tileId;
	}

	public int getTileSubId() {
		return tileSubId;
	}


}
