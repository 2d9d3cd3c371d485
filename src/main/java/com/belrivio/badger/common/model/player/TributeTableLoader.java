/*
 * Builds the item tribute table from data/villageItemTribute.json, with one map per Terrain value,
 * each mapping village level to item id. The table is stored in Village.itemTributeByTerrain
 * rather than returned; load returns null.
 */
package com.belrivio.badger.common.model.player;

import com.belrivio.badger.common.UncheckedException;
import com.belrivio.badger.common.model.IdentifiedData;
import com.belrivio.badger.common.model.Loader;
import com.belrivio.badger.common.model.map.Terrain;
import com.belrivio.badger.common.serialization.BadgerUtils;

import java.util.ArrayList;
import java.util.HashMap;

final class TributeTableLoader implements Loader<IdentifiedData[]> {

	@Override
	public IdentifiedData[] load() {
		ItemTributeData[] itemTributes = 
				BadgerUtils.readJson(ItemTributeData[].class, "data/villageItemTribute.json");
		ArrayList<HashMap<Integer, Integer>> map = new ArrayList<>();
		for (int i=0; i<Terrain.values().length; i++) {
			map.add(new HashMap<>());
		}
		for (ItemTributeData data : itemTributes) {
			// put returns the previous value, so a non-null result means the same terrain and
			// level appeared twice. getIndex must lie within the Terrain count.
			if (null != map.get(data.terrain.getIndex()).put(data.villageLevel, data.itemID)) {
				throw new UncheckedException("Duplicated terrain-level pair on item tribute");
			}
		}
		Village.itemTributeByTerrain = map;
		return null;
	}

}
