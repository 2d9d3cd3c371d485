package com.belrivio.badger.common.model.map;

import com.belrivio.badger.common.UncheckedException;
import com.belrivio.badger.common.model.IdentifiedData;
import com.belrivio.badger.common.model.Loader;
import com.belrivio.badger.common.serialization.BadgerUtils;

/**
 * Reads data/terrain.json, attaches each row to the Terrain constant named by its key, then throws
 * if any constant got no row. It returns null, so its effect lies in Terrain itself.
 */
final class TerrainLoader implements Loader<IdentifiedData[]> {

	@Override
	public IdentifiedData[] load() {
		return this.loadTerrain();
	}

	public IdentifiedData[] loadTerrain() {
		for(TerrainData data : BadgerUtils.readJson(TerrainData[].class, "data/terrain.json")) {
			// A later row with the same key replaces an earlier one.
			data.key.data = data;
		}
		Terrain[] terrains = Terrain.values();
		for(Terrain terrain : terrains) {
			if(terrain.data == null) {
				throw new UncheckedException(String.format("No detail data for [%s] in terrain.json", terrain.toString()));
			}
		}
		return null;
	}
}
