package com.belrivio.badger.common.model.map.tile;

import com.belrivio.badger.common.i18n.Localizer;
import com.belrivio.badger.common.model.DataRegistry;
import com.belrivio.badger.common.model.IdentifiedData;
import com.belrivio.badger.common.model.map.Terrain;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Holds one tile row read from JSON, and in static fields the lookup lists that TileLoader builds
 * from all rows. Class initialization registers the loader with DataRegistry, and the static lists
 * stay null until its load runs. Lookups go by enum index, then by level - 1. Text getters build
 * keys under the terrain section of the localizer.
 */
public class TileRecord implements IdentifiedData {
	static {
		DataRegistry.register(new TileLoader()); // also prepare special collections for faster search
	}

	static TileRecord[] all;
	static ArrayList<TileRecord> camps;
	static ArrayList<TileRecord>[] capitals;
	static ArrayList<TileRecord>[] plants;
	static ArrayList<TileRecord>[] villages;

	public static TileRecord[] getAll() { return all; }
	public static TileRecord findById(int id) {
		return (TileRecord) DataRegistry.getById(id);
	}
	/**
	 * Unlike findVillage, a level past the end of the terrain's list throws
	 * IndexOutOfBoundsException from ArrayList.get.
	 */
	public static TileRecord findCapital(Terrain terrain, int level) {
		return capitals[terrain.getIndex()].get(level - 1);
	}
	/**
	 * Returns null when the specialty has fewer than level records; with three records, level 4
	 * gives null and level 2 reads index 1.
	 */
	public static TileRecord findVillage(VillageSpecialty specialty, int level) {
		ArrayList<TileRecord> list = villages[specialty.getIndex()];
		if (list.size() < level)
			return null;
		return list.get(Math.min(level, list.size()) - 1);
	}

	int id;
	private String textKey;
	Village village;
	TileBuff influencer;
	DefenderData camp;
	ResourceBoost plantation;
	int level;
	TileType type;
	private String imageKey;
	private String disabledImageKey;
	TileDefinition capital;

	@Override
	public int getId() {
		return id;
	}

	public String getName() {
		return Localizer.translate("terrain", String.format("%s.name", textKey));
	}

	public String getDialogTitle() {
		// The dialog title template receives the level and the translated name as arguments.
		return Localizer.translate("terrain", "dialog.title", level, getName());
	}

	public String getDescription() {
		return Localizer.translate("terrain", String.format("%s.desc", textKey));
	}

	public int getLevel() {
		return level;
	}

	public TileType getType() {
		return type;
	}

	public String getImageKey() {
		return imageKey;
	}

	public String getDisabledImageKey() {
		// Built once from imageKey and then cached, so "farm" becomes "farm_disabled".
		if (disabledImageKey == null)
			disabledImageKey = String.format("%s_disabled", imageKey);
		return disabledImageKey;
	}

	public String getTextKey() {
		return textKey;
	}

	public TileBuff getInfluencer() {
		return influencer;
	}

	public DefenderData getCamp() {
		return camp;
	}

	public ResourceBoost getPlantation() {
		return plantation;
	}

	public Village getVillage() {
		return village;
	}

	public TileDefinition getCapital() {
		return capital;
	}

	@Override
	public String toString() {
		return String.format(Locale.ROOT, "[%d] - %s(%d)", id, type, level);
	}
}
