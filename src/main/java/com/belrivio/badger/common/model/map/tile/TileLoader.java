/*
 * Reads the tile table from data/tile.json, sorts it by key and fills TileRecord's static lookup
 * lists in one pass over the rows. Capitals are grouped by terrain, villages by specialty and
 * plantations by resource type, and camps go in a single list, with each record stored at position
 * level - 1. Missing per-type sections get empty defaults, villages are linked to their record,
 * and each specialty receives the id of its level-one row. The array returned is the one kept in
 * TileRecord.all.
 */
package com.belrivio.badger.common.model.map.tile;

import com.belrivio.badger.common.MessageException;
import com.belrivio.badger.common.ResourceType;
import com.belrivio.badger.common.UncheckedException;
import com.belrivio.badger.common.model.IdentifiedData;
import com.belrivio.badger.common.model.Loader;
import com.belrivio.badger.common.model.map.Terrain;
import com.belrivio.badger.common.serialization.BadgerUtils;

import java.util.ArrayList;

/**
 * Builds the per-type lookup lists used by TileRecord. Each list is indexed by level - 1.
 */
final class TileLoader implements Loader<IdentifiedData[]> {
	@Override
	public IdentifiedData[] load() {
		TileRecord.all = BadgerUtils.readJson(TileRecord[].class, "data/tile.json");
		// prepare special collections for faster search
		BadgerUtils.sortByKey(TileRecord.all);
		// One list per enum constant, so every terrain, specialty and resource type has a list
		// even when it has no rows.
		TileRecord.capitals = new ArrayList[Terrain.values().length];
		for (int i = 0; i < TileRecord.capitals.length; i++) TileRecord.capitals[i] = new ArrayList<>();
		TileRecord.villages = new ArrayList[VillageSpecialty.values().length];
		for (int i = 0; i < TileRecord.villages.length; i++) TileRecord.villages[i] = new ArrayList<>();
		TileRecord.plants = new ArrayList[ResourceType.values().length];
		for (int i = 0; i < TileRecord.plants.length; i++) TileRecord.plants[i] = new ArrayList<>();
		TileRecord.camps = new ArrayList<>();
		for (TileRecord tile : TileRecord.all) {
			switch (tile.type) {
				case CAPITAL: {
					if (tile.capital == null) tile.capital = new TileDefinition();
					if (tile.getCapital().getTerrain() != null) {
						int index = tile.getCapital().getTerrain().getIndex();
						// ArrayList.set fails unless the list already holds level entries, so
						// padList runs first; a later row with the same terrain and level replaces
						// the earlier one.
						BadgerUtils.padList(TileRecord.capitals[index], tile.level);
						TileRecord.capitals[index].set(tile.level - 1, tile);
					}
					break;
				}
				case VILLAGE: {
					if (tile.village == null)
						 tile.village = new Village();
					tile.getVillage().setParent(tile);
					if (tile.village.getSpecialty() != null) {
						ArrayList<TileRecord> list = TileRecord.villages[tile.getVillage().getSpecialty().getIndex()];
						BadgerUtils.padList(list, tile.level);
						list.set(tile.level - 1, tile);
						// Only the level-one row sets the specialty's value, so the enum carries
						// that row's id.
						if (tile.level == 1)
							tile.village.getSpecialty().setValue(tile.id);
					}
					break;
				}
				case BARBARIAN_CAMP: {
					if (tile.camp == null) tile.camp = new DefenderData();
					tile.camp.validate(tile);
					BadgerUtils.padList(TileRecord.camps, tile.level);
					TileRecord.camps.set(tile.level - 1, tile);
					break;
				}
				case INFLUENCER: {
					if (tile.influencer == null)
						tile.influencer = new TileBuff();
					break;
				}
				case PLANTATION: {
					if (tile.plantation == null) tile.plantation = new ResourceBoost();
					// Checked before the row is filed, so an over-limit plantation aborts the
					// whole load.
					if (tile.plantation.amount > 596523)
						throw new MessageException("INVALID DATA - TOO MANY RESOURCES ON TILE: can be overflow during calculation");
					if (tile.getPlantation().resourceType != null) {
						ArrayList<TileRecord> list = TileRecord.plants[tile.getPlantation().resourceType.index()];
						BadgerUtils.padList(list, tile.level);
						list.set(tile.level - 1, tile);
					}
					break;
				}
				// A site row in the data aborts the whole load.
				case SITE:
					// no data
					throw new UncheckedException("No special data should exist for site tile");
				default:
					throw new UncheckedException();
			}
		}
		return TileRecord.all;
	}
}
