/*
 * Describes one region in the alliance's region list. It pairs a sector with a region id and
 * derives from them the packed map coordinates, the tile record, and an icon path that depends on
 * the level and on the conquest state.
 */
package com.belrivio.badger.alliance.model;

import com.belrivio.badger.GameContext;
import com.belrivio.badger.common.model.map.MapSector;
import com.belrivio.badger.common.model.map.tile.Tile;
import com.belrivio.badger.common.model.map.tile.TileRecord;

public class RegionConquestItem {
	public int regionId;
	public MapSector region;

	public int getHonor(){
		// Returns the sector's x and y packed into one int by Tile.packCoords; the views send this
		// value with MOVE_TO_WORLD_MAP_CLICKED.
		return Tile.packCoords(region.getX(), region.getY());
	}
	public TileRecord getTerritoryType(){
		// Looks up by the regionId field, not by region.getId().
		return TileRecord.findById(regionId);
	}

	public String getIconPath(){
		String result = "images_ext/icon/mark_alliance00";
		// Reads the session's alliance upgrade at call time, so a session with a player and
		// alliance is required. Conquered regions get "6" and others "7", for example
		// mark_alliance006_2.png at level 2.
		result += GameContext.getSession().getPlayer().getAlliance().getAlliance().getUpgrade().isRegionConquered(region.getId()) ? "6" : "7";
		result += "_" + getTerritoryType().getLevel();
		result += ".png";
		return result;
	}
}
