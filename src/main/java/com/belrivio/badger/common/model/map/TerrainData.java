package com.belrivio.badger.common.model.map;

import com.belrivio.badger.common.model.RawDataStructure;
import com.belrivio.badger.common.model.Resources;

/**
 * A raw terrain row: the Terrain it belongs to, its image key, whether it is interactive, and its
 * resource boost.
 */
class TerrainData implements RawDataStructure {

	Terrain key;
	String imageKey;
	boolean interaction;
	Resources boost;

	private TerrainData() {
	}
}
