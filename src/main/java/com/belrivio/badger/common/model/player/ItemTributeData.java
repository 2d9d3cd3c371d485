/*
 * One row of the item tribute table, read from JSON by TributeTableLoader: the item id given for a
 * terrain and village level.
 */
package com.belrivio.badger.common.model.player;

import com.belrivio.badger.common.model.RawDataStructure;
import com.belrivio.badger.common.model.map.Terrain;

class ItemTributeData implements RawDataStructure{
	Terrain terrain;
	int villageLevel;
	int itemID;

	private ItemTributeData() {}
}
