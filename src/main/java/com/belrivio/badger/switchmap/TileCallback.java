/*
 * Wraps a tile-fetch callback so that each server tile gets terrain from the local hex map and is
 * offered to WorldMap.registerSpecialTile before the wrapped callback sees it.
 */
package com.belrivio.badger.switchmap;

import com.belrivio.badger.api.Callback;
import com.belrivio.badger.api.ResultCallback;
import com.belrivio.badger.common.model.map.tile.Tile;

class TileCallback extends ResultCallback<Tile> {

	final WorldMap outer;


	TileCallback(WorldMap outer, Callback callback) {
		super(callback);
		this.outer = outer;
	}


	@Override
	public void onResult(Tile tile) {
		tile.setTerrain(outer.tiles.getTerrain(tile.getX(), tile.getY()));
		outer.registerSpecialTile(tile);
		super.onResult(tile);
	}

}
